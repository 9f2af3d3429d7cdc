/*
 * Confirms the opponent-left dialog: it closes the dialog, clears the game's leave flag so
 * connection errors can show again, and asks the context to quit.
 */
package dorvebex.games.turnBasedGames.base;

import android.content.DialogInterface;

import dorvebex.games.turnBasedGames.GameViewCallbacks;

class LeaveDialogListener implements DialogInterface.OnClickListener {
	
	final BluetoothGame game ;
	
	LeaveDialogListener(BluetoothGame game) {
		this.game = game ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		game.m_bOpponentLeaveDialog = false;
		((GameViewCallbacks)game.getContext()).quitGame(null, false);
	}
}
