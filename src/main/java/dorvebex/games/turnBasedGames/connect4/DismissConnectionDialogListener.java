package dorvebex.games.turnBasedGames.connect4;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, cancels the game connection and re-enables the server.
 */
class DismissConnectionDialogListener implements DialogInterface.OnClickListener {
	final ActivityMenu2P_BT activity;
	
	DismissConnectionDialogListener(ActivityMenu2P_BT activity_) {
		activity = activity_;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unlike the cancel listener, this sends no refusal to the peer.
		dialog.dismiss();
		activity.ConnectionManager().cancelGameConnection();
		activity.ConnectionManager().enableServer();
    }
}
