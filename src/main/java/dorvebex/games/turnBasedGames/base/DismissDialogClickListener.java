/*
 * Closes the end-of-game dialog and clears the board's reference to it, leaving the finished board
 * on screen; errors are ignored.
 */
package dorvebex.games.turnBasedGames.base;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener {
	final BoardView game;

	DismissDialogClickListener(final BoardView game) {
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		try {
			game.m_endGameDialog.cancel();
			game.m_endGameDialog = null;
		} catch (Exception e) {
		}
	}
}
