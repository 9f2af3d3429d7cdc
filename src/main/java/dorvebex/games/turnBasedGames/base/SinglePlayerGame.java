/*
 * Plays a human against the engine, reusing RestorableGame to replay saved moves. The engine's
 * level sets both deep thinking and the time budget for each computer move. Each applied move
 * hands the turn on. On the computer's turn, makeComputerMove asks the engine for a move list and
 * either applies a move at once or schedules a MovePoller on m_handlerPollingCPUMove. Only one
 * poller is kept in m_runPollingCPUMove, and pausing, undoing and exiting cancel it. undoMove
 * rewinds the board history, move history and engine state together.
 */
package dorvebex.games.turnBasedGames.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.GameState;
import dorvebex.games.turnBasedGames.GameMove;
import dorvebex.games.turnBasedGames.MoveCommand;

import java.util.Arrays;

public abstract class SinglePlayerGame extends RestorableGame {

	Handler m_handlerPollingCPUMove = new Handler();
	MovePoller m_runPollingCPUMove = null ;
	protected boolean 	m_bDeepThinking = false ;
	// time expressed in milliseconds
	protected int 		m_nMaxTimePerMove = 5000 ;
	
	
	public SinglePlayerGame(Context oContext, GameEngine oEngine, int nTimePerMove, GameGUI oGUI, GameState oBoardDescription) {
        super(oContext, GameMode.singlePlayer, oEngine, oGUI, oBoardDescription);
		m_bDeepThinking = false ;
		// Deep thinking is enabled at level 100 or above.
		if ((oEngine.getLevel() >= 100)) {
			m_bDeepThinking = true ;
		}
		double nTmpPerc = (double) oEngine.getLevel() / 100 ;
		// The budget is nTimePerMove times the cube of level/100, with a floor of 400 ms: for
		// 10000 ms, level 50 gives 1250, level 100 gives 10000, and level 20 gives 80, raised to
		// 400.
		m_nMaxTimePerMove = (int)Math.max(400 , nTmpPerc * (nTimePerMove * nTmpPerc * nTmpPerc)) ;
	}
	
	@Override
	protected void applyInfoAfterMove(int nResult) {
	}
	
	@Override
	public int applyMove() {
        int nResult = super.applyMove();
        // After a move that returns non-zero, play passes to the side now on turn. A human turn
        // only sets up the engine through setComputing; a computer turn calls
        // makeComputerMove(-1), which uses the full budget and may in turn call applyMove again.
        if (nResult!=0) {
            if (isFirstHumanTurn()) {
            	m_oEngine.setComputing(m_bDeepThinking, true) ;
            } else {
            	makeComputerMove(-1);
            }
        }
		return nResult ;
	}

	@Override
	protected boolean callMeAtEndOfConstructor(Bundle savedInstanceState) {
		// If the base class reports true, nothing more is started. Otherwise, if the computer
		// moves first, it gets three quarters of the budget, e.g. 3750 of 5000 ms.
		if ((super.callMeAtEndOfConstructor(savedInstanceState))) return true ;
		if(!isFirstHumanTurn()) {
			makeComputerMove(m_nMaxTimePerMove*3/4);
		}
		return false ;
	}

	@Override
	public void exits() {
		// Cancelling the poller stops a pending computer move from landing after the game closes.
		try {
			if (m_runPollingCPUMove!=null) {
				m_runPollingCPUMove.cancel();
				m_runPollingCPUMove = null;
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
		}
	}



	@Override
	protected boolean isHumanTurn() {
		return m_oGUICommon.isFirstHumanTurn() ;
	}

	protected void makeComputerMove(int nWaitTime) {
		int nBestOrFirst ;
		// A non-positive wait means the full m_nMaxTimePerMove; a positive wait is kept as given.
		// Both branches fill m_lMoveList the same way.
		if (nWaitTime <= 0) {
			// if wait time is not hard coded, then look for the best move but as long as allowed (m_nMaxTimePerMove)
			nWaitTime = m_nMaxTimePerMove ;
			nBestOrFirst = m_oEngine.computeMoveList(m_lMoveList) ;
		} else {
			// if wait time is hard coded then get a move, any move after waiting that 
			nBestOrFirst = m_oEngine.computeMoveList(m_lMoveList) ;
		}
		try {
			// A result of 1 applies the engine's move directly, 0 or less clears the current move
			// as a pass, and anything larger is handed to a MovePoller.
			if (nBestOrFirst <= 1) {
				if (nBestOrFirst == 1) {
					try {
						// The 500 ms pause runs on the calling thread before the engine's move is
						// applied.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						Log.w(getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
					}
					// "real" move
					m_oGUICommon.setCurrentMove((GameMove) m_oEngine.getMove().clone());
					m_bPassMove = false;
				} else {
					// pass move
					m_oGUICommon.getCurrentMove().clear() ;
				}
				applyMove();
			} else {
				m_oEngine.setComputing(true, false) ;
				// Dropping the earlier poller's pending post keeps only one poller scheduled.
				if (m_runPollingCPUMove != null) m_handlerPollingCPUMove.removeCallbacks(m_runPollingCPUMove);
				m_runPollingCPUMove = new MovePoller(this, nWaitTime, nBestOrFirst);
				// The first poll comes after at most one second: a 3750 ms budget polls first at
				// 1000 ms, a 400 ms budget at 400 ms.
				m_handlerPollingCPUMove.postDelayed(m_runPollingCPUMove, Math.min(nWaitTime, 1000L));
			}
		} catch (CloneNotSupportedException e) {
			Log.e(getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
		}
	}

	@Override
	protected abstract void passMove() ;

	
	@Override
	public void setPause(boolean bOnPause) {
		// Pausing cancels the pending computer move; resuming restarts it with the full budget if
		// the computer has the turn.
		if (bOnPause) {
			if (m_runPollingCPUMove != null) { 
				m_runPollingCPUMove.cancel();
				m_runPollingCPUMove = null;
			}
		} else {
			if ((m_eGameMode == GameMode.singlePlayer)&&(!isFirstHumanTurn())) {
				makeComputerMove(-1);
			}
		}
	}
	
	@Override
	public void undoMove() {
		if (m_runPollingCPUMove != null) { 
			m_runPollingCPUMove.cancel();
			m_runPollingCPUMove = null;
		}
		m_oEngine.setComputing(false, false) ;
		// On the human's turn, two plies are undone (the computer's reply and the human's move);
		// on the computer's turn, one. The loop keeps going past that count while the restored
		// position yields no moves from computeMoveList, as long as history remains.
		int nPlies = (isFirstHumanTurn() ? 2 : 1) ;
		int nMoves = 0;
		for (byte i=0; (((i<nPlies) || (nMoves==0)) && (m_oGameHistory.size()>0)); i++) {
			m_bEndedGame = false;
			GameState oDesc = m_oGameHistory.removeLast() ;
			// A null history entry still uses up one pass of the loop but changes nothing.
			if (oDesc==null) continue;
			m_oGUICommon.MoveHistory().removeElementAt(
					m_oGUICommon.MoveHistory().size()-1
				);
			--m_nPlies;
			setBoardDesc( oDesc);
			// Each undone ply flips the turn and resyncs the engine with the restored board.
			setFirstHumanTurn(!isFirstHumanTurn());
			m_oGUICommon.getCurrentMove().clear();
			m_oEngine.setBoard(this.getBoardDesc(), MoveCommand.UndoMove.ordinal());
			nMoves = m_oEngine.computeMoveList(m_lMoveList);
			drawPosition();
			try {
				// The short pause lets each intermediate position be seen as it is drawn.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Log.w(getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
			}
		}
		drawPosition();
		// As in applyMove, play then passes to whichever side now has the turn.
		if (isFirstHumanTurn()) {
			m_oEngine.setComputing(m_bDeepThinking, true) ;
		} else {
			makeComputerMove(-1);
		}
	}
}
