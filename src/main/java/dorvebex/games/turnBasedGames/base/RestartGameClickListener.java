/*
 * Handles the restart button of the end-of-game dialog by passing the stored callbacks and the
 * board's current end-game dialog to restartGame; errors are ignored.
 */
package dorvebex.games.turnBasedGames.base;

import android.view.View;
import android.view.View.OnClickListener;

import dorvebex.games.turnBasedGames.GameViewCallbacks;

class RestartGameClickListener implements OnClickListener {
	final BoardView game;
	private final GameViewCallbacks context;

	RestartGameClickListener(final BoardView game, final GameViewCallbacks contextParam) {
		this.game = game;
		context = contextParam;
	}

	@Override
	public void onClick(View v) {
		try {
			game.restartGame(context, game.m_endGameDialog);
		} catch (Exception ex) {
		}

	}
}
