/*
 * Confirms the connection-error dialog by closing it and asking the hosting context, as
 * GameViewCallbacks, to quit the game.
 */
package dorvebex.games.turnBasedGames.base;

import android.content.DialogInterface;

import dorvebex.games.turnBasedGames.GameViewCallbacks;

class QuitDialogListener implements DialogInterface.OnClickListener {
	
	final BluetoothGame game ;
	
	QuitDialogListener(BluetoothGame game) {
		this.game = game ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		((GameViewCallbacks)game.getContext()).quitGame(null, false);
	}
}
