/*
 * Dialog button handler that finishes the Bluetooth menu activity whichever button was pressed,
 * without looking at the dialog or the button value.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.DialogInterface;

/**
 * Finishes the activity.
 */
class FinishActivityListener implements DialogInterface.OnClickListener {
	final ActivityMenu2P_BT activity;
	
	FinishActivityListener(ActivityMenu2P_BT activity_) {
		activity = activity_;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
