/*
 * Dialog button handler that cancels the dialog rather than dismissing it, so any cancel listener
 * attached to that dialog also runs.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.DialogInterface;

/**
 * Used to close a currently shown dialog.
 * 
 */
class CloseDialogListener implements DialogInterface.OnClickListener {
	final ActivityMenu2P_BT activity;
	
	CloseDialogListener(ActivityMenu2P_BT activity_) {
		activity = activity_;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
    }
}
