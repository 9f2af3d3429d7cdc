/*
 * A game view that, when built from a saved Bundle, replays the saved move list before the base
 * class finishes its end-of-constructor work.
 */
package dorvebex.games.turnBasedGames.base;

import android.content.Context;
import android.os.Bundle;

import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.GameState;

public abstract class RestorableGame extends BoardView {

	public RestorableGame(Context oContext, GameMode eMode, GameEngine oEngine, GameGUI oGUI, GameState oBoardDescription) {
        super(oContext, eMode, oEngine, oGUI, oBoardDescription);
	}
	
	@Override
	protected boolean callMeAtEndOfConstructor(Bundle savedInstanceState) {
		// A null bundle means a fresh game, so nothing is replayed.
		if(savedInstanceState!=null) {
    		applyMoveList(recoverMoves(savedInstanceState)) ;    			
		}
		return super.callMeAtEndOfConstructor(savedInstanceState) ;
	}

	@Override
	protected abstract void passMove() ;
}
