/*
 * Represents one Connect Four move as a column and row pair stored in bytes, checked against the
 * static 6-row by 7-column board size, and converts to and from text of the form "column-row". A
 * cleared cell holds -1 in both fields, which isValid rejects.
 */
package dorvebex.games.turnBasedGames.connect4;

import dorvebex.games.turnBasedGames.GameMove;

public class BoardCell extends GameMove
{
	static byte s_nNRows = 6;
	static byte s_nNCols = 7;
	
	byte m_column;
	byte m_row;
	
	public BoardCell()
	{
		clear();
	}
	
	public BoardCell(int column, int row)
	{
		m_column = (byte)column;
		m_row = (byte)row;
	}
	
	@Override
	public void clear()
	{
		m_row = m_column = -1;
	}
	
	@Override
	public Object clone()
	{
		return new BoardCell(m_column, m_row);
	}
	
	@Override
	public boolean isValid()
	{
		return m_column >= 0 && m_row >= 0 && m_column < s_nNCols && m_row < s_nNRows;
	}
	
	@Override
	public void rotate(Object rotation)
	{	
	}
	
	@Override
	public boolean setFromString(String in)
	{
		boolean bError = false;
		
		// For "3-5" the parts are "3" and "5", giving column 3 and row 5. Text without exactly one
		// dash leaves both fields unchanged and returns false.
		String[] cells = in.trim().split("-");
		if (cells.length == 2)
		{
			m_column = (byte)Integer.parseInt(cells[0].trim());
			m_row = (byte)Integer.parseInt(cells[1].trim());
		}
		else
		{
			bError = true;
		}
		
		return !bError;
	}
	
	@Override
	public String toString()
	{
		String sRet = "";
		
		sRet += m_column;
		sRet += "-";
		sRet += m_row;
		
		return sRet;
	}
}
