package dorvebex.games.turnBasedGames.connect4;

import android.util.Log;

import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.GameMove;
import dorvebex.games.turnBasedGames.GameState;

import java.util.ArrayList;

/**
 * The 'C/C++' native access. Use explicit 'byte's for the java-C++ inter-language calls.
 * Use System.loadLibrary to pre-load the native library used by the engine.
 * 
 */
/********************************************************************************/
public class Connect4Engine implements GameEngine{
	
	short m_nLevel;
	static {
		System.loadLibrary("connect4Engine");
	}
	
	private final native int  internalCheckWinDrawLose(boolean bCheckOwner);
	@Override
	public final int checkWinDrawLose(boolean bCheckOwner){
		
		return internalCheckWinDrawLose(bCheckOwner);
	}	
	
	/*! Method: internalGetBestMove
	 *  Asks the native engine for a move.
	 *  
	 *  \param bIsBGCheck: determines if this is called to compute a move for the human or for checking if the game is won for some player. 
	 *  \return The move encoded in a short: row in the high byte, column in the low byte; negative when there is no move
	 */
	private native short  internalGetBestMove(boolean bIsBGCheck);
	
	public final native short[]			 internalComputeMoveList();
	
	@Override
	public final native void		 changePlayerToMove();
	
	/***********************************************************************************/
	public Connect4Engine(String sNativeLibPath){

		// With no level given, the default is 100, the top of the allowed range.
		this((short) 100, sNativeLibPath);
	}

	/***********************************************************************************/
	private native void createNativeEngine(String sNativeLibPath);

	/***********************************************************************************/
	public Connect4Engine(short nLevel, String sNativeLibPath) {
		this.m_nLevel = nLevel;

		// The level is clamped to 0..100 before the native engine sees it, e.g. 150 becomes 100
		// and -5 becomes 0.
		if(m_nLevel>100)
			m_nLevel = 100;
		if(m_nLevel<0)
			m_nLevel = 0;

		// The native engine must exist before setLevel is called.
		createNativeEngine(sNativeLibPath);		
		setLevel(m_nLevel);
	}

	/***********************************************************************************/
	private native void runEngine();
	@Override
	public void run(){

		try{
			runEngine();
		}catch(Exception e){
			Log.e(getClass().getSimpleName(), e.getMessage());
			throw new Error(e.getMessage());
		}
		Log.i("java engine run", "exit");
	}

	/***********************************************************************************/
	@Override
	public native void exits();
	
	/***********************************************************************************/
	@Override
 	public native void setBoard(GameState board, int nCommand);
	
	@Override
	public native void setComputing(boolean bComputing, boolean bBackground);
	private native void setLevel(int nLevel);
	@Override
	public native void setPause(boolean bPause, boolean bLockSync);
	
	/***********************************************************************************/
	GameMove commonPostGetMove(short shMoveBit){
		BoardCell piece = null;
		
		if(shMoveBit>=0){
			byte	row, col;
	
			// The high byte is the row and the low byte the column, e.g. 0x0203 gives row 2,
			// column 3. A negative value means no move and yields null.
			row = (byte) ((shMoveBit >> 8) & 0xff);
			col = (byte) ((shMoveBit) & 0xff);
			
			piece = new BoardCell(col, row);
		}
	
		return piece;
	}
	
	/**
	 * Get the move list from the engine.
	 * @param vResults The ArrayList that will hold the move list
	 * @return The number of found moves
	 */
	/**********************************************************************************/
	@Override
	public int computeMoveList(ArrayList vResults){
		int		nFound=0;
		short	pnMoves[];
		GameMove	piece;
	
		vResults.clear();
		pnMoves = internalComputeMoveList();
		if(pnMoves==null)
			return nFound;
		// Element 0 is the end index, so moves sit at 1..pnMoves[0]-1. For example, {4, a, b, c}
		// yields 3 moves.
		for(short i=1, nLen=pnMoves[0]; i<nLen; i++, nFound++){
			piece = commonPostGetMove(pnMoves[i]);
			vResults.add(piece);
		}
		
		return nFound;
	}

	/**********************************************************************************/
	@Override
	public GameMove getBestMoveIfPresent(){
		short	shMoveBit=0;
	 	GameMove		 piece=null;
	
		try{
			// Errors are logged and null is returned, whereas getMove escalates them to Error.
			shMoveBit = internalGetBestMove(false);
			piece = commonPostGetMove(shMoveBit);
		}catch(Exception e){
			Log.e(getClass().getSimpleName(), e.getMessage());
		}

		return piece;
	}

	/**********************************************************************************/
	@Override
	public int getLevel(){
		
		return m_nLevel;
	}

	/**********************************************************************************/
	@Override
	public GameMove getMove(){
		short	shMoveBit=0;

		try{
			// Passes true, unlike getBestMoveIfPresent, and rethrows any failure as Error.
			shMoveBit = internalGetBestMove(true);
			return commonPostGetMove(shMoveBit);
		}catch(Exception e){
			Log.e(getClass().getSimpleName(), e.getMessage());
			throw new Error(e.getMessage());
		}
	}

}
