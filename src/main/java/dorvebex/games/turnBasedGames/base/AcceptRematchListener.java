/*
 * Accepts an opponent's rematch proposal by telling the opponent so, closing both dialogs and
 * starting a new game through the hosting context.
 */
package dorvebex.games.turnBasedGames.base;

import android.content.DialogInterface;

import dorvebex.games.turnBasedGames.GameViewCallbacks;

class AcceptRematchListener implements DialogInterface.OnClickListener {
	
	final BluetoothGame game ;
	
	AcceptRematchListener(BluetoothGame game) {
		this.game = game ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		// The opponent's GameMessageHandler reacts to this message by starting its own new game.
		game.m_connection.sendMessage("<PLAY> ACCEPT_REMATCH") ;
		game.cancelEndGameDialog() ;
		((GameViewCallbacks)game.getContext()).startNewGame(null);
	}
}
