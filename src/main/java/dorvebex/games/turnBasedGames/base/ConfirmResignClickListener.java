/*
 * Handles the confirm button of the resign dialog: closes it, marks the game ended, redraws and
 * shows the result with winner 0 and cause 0.
 */
package dorvebex.games.turnBasedGames.base;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ConfirmResignClickListener implements OnClickListener {
	final BoardView game;
	private final Dialog dlg;

	ConfirmResignClickListener(final BoardView game, final Dialog dlgParam) {
		this.game = game;
		dlg = dlgParam;
	}

	@Override
	public void onClick(View v) {

		try {
			dlg.cancel();
			game.m_bEndedGame = true;
			game.drawPosition();
			game.winnerDialog(0, 0);
		} catch (Exception ex) {
		}

	}
}
