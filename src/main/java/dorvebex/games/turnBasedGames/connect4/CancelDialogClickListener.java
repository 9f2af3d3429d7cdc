/*
 * Dialog button handler that cancels the dialog it belongs to, so any cancel listener attached to
 * that dialog also runs.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.DialogInterface;

/**
 * Used to cancel a currently shown dialog.
 */
class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	
	CancelDialogClickListener(BaseActivity activity_) {
		activity = activity_;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
    }
}
