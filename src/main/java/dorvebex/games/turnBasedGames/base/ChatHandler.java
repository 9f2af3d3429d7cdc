/*
 * A message handler tied to a BluetoothGame that passes every message on to the default Handler
 * behaviour without acting on it.
 */
package dorvebex.games.turnBasedGames.base;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler {
	
	final BluetoothGame game ;
	
	ChatHandler(BluetoothGame game)  {
		this.game = game ;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}}
