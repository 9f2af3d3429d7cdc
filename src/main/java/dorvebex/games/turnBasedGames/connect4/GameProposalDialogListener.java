/*
 * Answers a received game proposal. The positive button accepts and starts the game with the
 * stored state text. The negative button refuses, drops the connection and re-enables the server.
 * Any other button value does nothing and leaves the dialog open.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.DialogInterface;

class GameProposalDialogListener implements DialogInterface.OnClickListener {

	final ActivityMenu2P_BT activity;
	private final String _gameState;
	
	GameProposalDialogListener(ActivityMenu2P_BT activity_, String gameState)
	{
		activity = activity_;
		_gameState = gameState;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:	
			// Sent before starting locally. On the proposing side the ACCEPTGAME branch of
			// IncomingMessageHandler dismisses its create-game dialog and starts its game with the
			// rest of this text, a space plus the username.
			activity.ConnectionManager().getGameConnection().sendMessage("<PG> ACCEPTGAME " + activity.getMyUsername());
			activity.startNewGame(_gameState);
			dialog.dismiss();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			activity.ConnectionManager().getGameConnection().sendMessage("<PG> REFUSEGAME");
			activity.ConnectionManager().cancelGameConnection();
			activity.ConnectionManager().enableServer();
			dialog.dismiss();
			break;
		}
	}
}
