/*
 * Stores a Connect4 board as a flat byte array in row-major order, where -1 marks an empty cell
 * and non-negative values are pieces. GetPiece and SetPiece map a cell at (row, col) to index
 * row*cols+col. clone copies the array so the copy can be changed on its own, and getWinnerCoords
 * scans the array for four equal pieces in a line.
 */
package dorvebex.games.turnBasedGames.connect4;

import dorvebex.IntVector2;
import dorvebex.games.turnBasedGames.GameState;

/********************************************************************************/
public class Connect4Board extends GameState {
	/**
	 * Row and column counts are bytes, and the array holds rows*cols cells.
	 */
	byte	m_vnBoard[], m_nNRows, m_nNCols;

	/********************************************************************************/
	public Connect4Board(){

	}

	/********************************************************************************/
	public Connect4Board(byte nNumRows, byte nNumCols){

		m_nNRows = nNumRows;
		m_nNCols = nNumCols;
		
		// For a 6 by 7 board this is 42 cells, and cell (2,3) sits at index 2*7+3 = 17.
		m_vnBoard = new byte[m_nNRows * m_nNCols];
		for(byte nRow=0; nRow<m_nNRows; nRow++)
			for(byte nCol=0; nCol<m_nNCols; nCol++)
			  m_vnBoard[nRow * m_nNCols + nCol] = -1;
	}

	/********************************************************************************/
	public byte[] GetBoard() {

		return m_vnBoard;
	}
	
	/********************************************************************************/
	public byte GetPiece(byte nRow, byte nCol) {

		// There is no bounds check of its own; a row or column out of range either reaches a
		// different cell or throws ArrayIndexOutOfBoundsException.
		return m_vnBoard[nRow * m_nNCols + nCol];
	}

	/********************************************************************************/
	public void SetPiece(byte nRow, byte nCol, byte nPiece) {

		m_vnBoard[nRow * m_nNCols + nCol] = nPiece;
	}

	/********************************************************************************/
	@Override
	public Object clone() throws CloneNotSupportedException {
		Connect4Board oClone;

		oClone = (Connect4Board) super.clone();
		
		oClone.m_nNRows = this.m_nNRows;
		oClone.m_nNCols = this.m_nNCols;

		// A new array is filled cell by cell, so changes to the clone do not reach this board.
		oClone.m_vnBoard = new byte[this.m_nNRows * this.m_nNCols];
		for( byte nCnt=0; nCnt < this.m_nNRows * this.m_nNCols; nCnt++)
			oClone.m_vnBoard[nCnt] = this.m_vnBoard[nCnt];
	
		return oClone;
	}
	
	/***********************************************************************************/
	// returns the first and last cell of a line of four equal pieces, or null
	public IntVector2[] getWinnerCoords() {

	  // Each occupied cell is tried as a line start in four forward directions: down, right,
	  // down-right and up-right. Every line of four has an end cell from which one of these
	  // directions covers it.
	  for(int nRow=0; nRow<m_nNRows; nRow++)
		for(int nCol=0; nCol<m_nNCols; nCol++){
		  byte nPiece = m_vnBoard[nCol + nRow*m_nNCols];
		  // only non-empty cells can start a line
		  if(nPiece>=0){
			// vertical
			int nLen=0, nBase=nRow, nLimit=nBase+4;
			// nLimit caps the count at four, so a longer run still reports exactly four cells. For
			// example, a column 0 run from row 1 to row 5 stops with nLen 4 and returns (0,1) and
			// (0,4).
			for(int nRowNext=nRow; nRowNext<m_nNRows && m_vnBoard[nCol + nRowNext*m_nNCols]==nPiece && nRowNext<nLimit; nRowNext++, nLen++);
			// IntVector2 values are built as (column, row).
			if(nLen==4)
			  return new IntVector2[]{
				new IntVector2(nCol,nBase),
				new IntVector2(nCol,nRow + nLen-1),					
			};
	 
			// horizontal
			nLen=0; nBase=nCol; nLimit=nBase+4;
			for(int nColNext=nCol; nColNext<m_nNCols && m_vnBoard[nColNext + nRow*m_nNCols]==nPiece && nColNext<nLimit; nColNext++, nLen++);
			if(nLen==4)
				// winning streak found
			  return new IntVector2[]{
				new IntVector2(nBase,nRow),
				new IntVector2(nCol + nLen-1,nRow),					
			};
	 
			//diagonal down right
			nLen=0;
			// Row and column grow together, and the column limit caps the count at four.
			for( int nColNext=nCol, nRowNext=nRow; nColNext<m_nNCols && nRowNext < m_nNRows && m_vnBoard[nColNext+nRowNext*m_nNCols]==nPiece && nColNext<nCol+4; nColNext++, nRowNext++, nLen++);
			if(nLen==4)
			  return new IntVector2[]{
				new IntVector2(nCol,nRow),
				new IntVector2(nCol + nLen-1,nRow + nLen-1),					
			};
	 
			//diagonal up right
			nLen=0;
			// Rows shrink while columns grow, and the row >= 0 test keeps the scan inside the
			// board.
			for(int nColNext=nCol, nRowNext=nRow; nColNext<m_nNCols && nRowNext >=0 && m_vnBoard[nColNext+nRowNext*m_nNCols]==nPiece && nColNext<nCol+4; nColNext++, nRowNext--, nLen++);
			if(nLen==4)
			  return new IntVector2[]{
				new IntVector2(nCol,nRow),
				new IntVector2(nCol + nLen-1,nRow - (nLen-1)),					
			};
		}
		}
		// Reached only when no cell starts a line of four in any direction.
		return null;
	}
}
