package dorvebex.games.turnBasedGames.base;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Declining clears only the accept flag and closes the dialog, so play continues.
 */
class RefuseDrawClickListener implements OnClickListener {
	final BoardView outerThis;
	private final Dialog dlg;

	RefuseDrawClickListener(final BoardView parent, final Dialog dlgParam) {
		outerThis = parent;
		dlg = dlgParam;
	}

	@Override
	public void onClick(View v) {

		try {
			outerThis.m_bProposedDrawAccepted = false;
			dlg.cancel();
		} catch (Exception ex) {
		}
	}
}
