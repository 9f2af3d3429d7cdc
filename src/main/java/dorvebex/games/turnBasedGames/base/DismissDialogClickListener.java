package dorvebex.games.turnBasedGames.base;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the end-game dialog and clears the field, leaving the finished board on screen.
 */
class DismissDialogClickListener implements OnClickListener {
	final BoardView outerThis;

	DismissDialogClickListener(final BoardView parent) {
		outerThis = parent;
	}

	@Override
	public void onClick(View v) {
		try {
			outerThis.m_endGameDialog.cancel();
			outerThis.m_endGameDialog = null;
		} catch (Exception e) {
		}
	}
}
