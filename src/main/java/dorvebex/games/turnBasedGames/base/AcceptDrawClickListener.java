package dorvebex.games.turnBasedGames.base;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Ends the game as a draw. The result -1 marks a draw and the cause is 0, and the dialog is closed
 * before the winner dialog opens.
 */
class AcceptDrawClickListener implements OnClickListener {
	final BoardView outerThis;
	private final Dialog dlg;

	AcceptDrawClickListener(final BoardView parent, final Dialog dlgParam) {
		outerThis = parent;
		dlg = dlgParam;
	}

	@Override
	public void onClick(View v) {
		try {
			outerThis.m_bProposedDrawAccepted = true;
			dlg.cancel();

			outerThis.m_bEndedGame = true;
			outerThis.drawPosition();
			outerThis.winnerDialog(-1, 0);
		} catch (Exception ex) {
		}
	}
}
