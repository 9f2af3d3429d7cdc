/*
 * Handles the continue button of the resign dialog by only closing the dialog, so the game goes
 * on; errors from cancel are ignored.
 */
package dorvebex.games.turnBasedGames.base;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ContinuePlayClickListener implements OnClickListener {
	final BoardView game;
	private final Dialog dlg;

	ContinuePlayClickListener(final BoardView game, final Dialog dlgParam) {
		this.game = game;
		dlg = dlgParam;
	}

	@Override
	public void onClick(View v) {
		try {
			dlg.cancel();
		} catch (Exception ex) {
		}
	}
}
