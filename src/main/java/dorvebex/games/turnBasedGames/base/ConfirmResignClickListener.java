package dorvebex.games.turnBasedGames.base;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Resigning ends the game and passes result 0 and cause 0 to winnerDialog once the board is
 * redrawn.
 */
class ConfirmResignClickListener implements OnClickListener {
	final BoardView outerThis;
	private final Dialog dlg;

	ConfirmResignClickListener(final BoardView parent, final Dialog dlgParam) {
		outerThis = parent;
		dlg = dlgParam;
	}

	@Override
	public void onClick(View v) {

		try {
			dlg.cancel();
			outerThis.m_bEndedGame = true;
			outerThis.drawPosition();
			outerThis.winnerDialog(0, 0);
		} catch (Exception ex) {
		}

	}
}
