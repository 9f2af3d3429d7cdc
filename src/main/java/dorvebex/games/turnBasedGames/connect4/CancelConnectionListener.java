package dorvebex.games.turnBasedGames.connect4;

import android.content.DialogInterface;

/**
 * Refuses the game and cancels the connection with the currently connecting device.
 */
class CancelConnectionListener implements DialogInterface.OnCancelListener {
	final ActivityMenu2P_BT activity;
	
	CancelConnectionListener(ActivityMenu2P_BT activity_) {
		activity = activity_;
	}
	@Override
	public void onCancel(final DialogInterface dialog) {
		// Sends the refusal before cancelling the connection, then listens for new connections
		// again.
		activity.ConnectionManager().getGameConnection().sendMessage("<PG> REFUSEGAME");
		activity.ConnectionManager().cancelGameConnection();
		activity.ConnectionManager().enableServer();
		dialog.dismiss();
	}
}
