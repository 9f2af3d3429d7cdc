/*
 * When a dialog is cancelled, drops the pending game connection held by the activity's connection
 * manager and then re-enables the server.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.DialogInterface;

/**
 * Cancels the connection with the currently connecting device.
 */
class CancelConnectionOnCancelListener implements DialogInterface.OnCancelListener {
	final ActivityMenu2P_BT activity;
	
	CancelConnectionOnCancelListener(ActivityMenu2P_BT activity_) {
		activity = activity_;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.ConnectionManager().cancelGameConnection();
		activity.ConnectionManager().enableServer();
	}
}
