/*
 * Handles the refuse button of the draw-offer dialog: records that the offer was not accepted and
 * closes the dialog, and the game goes on.
 */
package dorvebex.games.turnBasedGames.base;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class RefuseDrawClickListener implements OnClickListener {
	final BoardView game;
	private final Dialog dlg;

	RefuseDrawClickListener(final BoardView game, final Dialog dlgParam) {
		this.game = game;
		dlg = dlgParam;
	}

	@Override
	public void onClick(View v) {

		try {
			game.m_bProposedDrawAccepted = false;
			dlg.cancel();
		} catch (Exception ex) {
		}
	}
}
