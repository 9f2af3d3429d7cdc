package dorvebex.games.turnBasedGames.base;

import android.content.Context;
import android.os.Bundle;

import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.GameState;
import dorvebex.games.turnBasedGames.MoveCommand;

/**
 * Abstract class with common settings for 2 players games.
 *
 */
public abstract class TwoPlayerGame extends BoardView {
	
	public TwoPlayerGame(Context oContext, GameEngine oEngine, GameGUI oGUI, GameState oBoardDesc) {
		super(oContext, GameMode.twoPlayers, oEngine, oGUI, oBoardDesc);
	}
	
	@Override
	protected boolean callMeAtEndOfConstructor(Bundle savedInstanceState) {
		return super.callMeAtEndOfConstructor(savedInstanceState);
	}

	@Override
	protected boolean isHumanTurn() {
		// Both sides are human, so every turn is a human turn.
		return true;
	}

	@Override
	protected void applyInfoAfterMove(int nResult) {}

	@Override
	protected abstract void passMove();
	
	@Override
	public void undoMove() {
		// Undo plies until the engine's move list computation returns a non-zero result
		boolean done=false;
		// Undo stops early when the history is empty. A null history entry is popped without
		// undoing anything, and the loop goes on.
		while(!done) {
			if(m_oGameHistory.size()==0) break;
			// Undo last reset from a resign
			m_bEndedGame = false;

			// Restore old position on the board before last input
			GameState newBoard = m_oGameHistory.removeLast();
			if (newBoard != null) {
				m_oGUICommon.MoveHistory().removeElementAt(m_oGUICommon.MoveHistory().size() - 1);
				m_nPlies--;
				setBoardDesc(newBoard);

				// Each undone ply gives the turn back to the other player.
				setFirstHumanTurn(!isFirstHumanTurn());
				
				m_oGUICommon.getCurrentMove().clear();
				
				// The engine must hold the restored board before computeMoveList is called.
				m_oEngine.setBoard(getBoardDesc(), MoveCommand.UndoMove.ordinal());
	
				int nextMove = m_oEngine.computeMoveList(m_lMoveList);
			
				if (nextMove != 0) {
					done=true;
				}
				
				drawPosition();
			
				// wait for the OS/graphics to process the redraw
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
		// This also redraws when the history was already empty.
		drawPosition();
	}
	
	@Override
	public void exits() {}
	
	
}
