/*
 * Declines an opponent's rematch proposal by closing the dialog and sending REFUSE_REMATCH, which
 * the opponent's GameMessageHandler turns into a refusal dialog.
 */
package dorvebex.games.turnBasedGames.base;

import android.content.DialogInterface;

class RefuseRematchListener implements DialogInterface.OnClickListener {
	
	final BluetoothGame game ;
	
	RefuseRematchListener(BluetoothGame game) {
		this.game = game ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		game.m_connection.sendMessage("<PLAY> REFUSE_REMATCH") ;	
	}
}
