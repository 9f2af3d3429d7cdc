/*
 * Handles the accept button of the draw-offer dialog: records acceptance on the board, closes the
 * dialog, marks the game ended, redraws and shows the result as a draw.
 */
package dorvebex.games.turnBasedGames.base;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class AcceptDrawClickListener implements OnClickListener {
	final BoardView game;
	private final Dialog dlg;

	AcceptDrawClickListener(final BoardView game, final Dialog dlgParam) {
		this.game = game;
		dlg = dlgParam;
	}

	@Override
	public void onClick(View v) {
		try {
			game.m_bProposedDrawAccepted = true;
			dlg.cancel();

			game.m_bEndedGame = true;
			game.drawPosition();
			game.winnerDialog(-1, 0);
		} catch (Exception ex) {
		}
	}
}
