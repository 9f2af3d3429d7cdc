/*
 * Handles the exit button of the end-of-game dialog: cancels and forgets the dialog, then asks the
 * GameViewCallbacks to quit with null and false; errors are swallowed.
 */
package dorvebex.games.turnBasedGames.base;

import android.view.View;
import android.view.View.OnClickListener;

import dorvebex.games.turnBasedGames.GameViewCallbacks;

class QuitGameClickListener implements OnClickListener {
	final BoardView game;
	private final GameViewCallbacks context;

	QuitGameClickListener(final BoardView game, final GameViewCallbacks contextParam) {
		this.game = game;
		context = contextParam;
	}

	@Override
	public void onClick(View v) {
		try {
			game.m_endGameDialog.cancel();
			game.m_endGameDialog = null;
			context.quitGame(null, false);
		} catch (Exception e) {
		}
	}
}
