/*
 * Interface: send string messages, get the remote device, set a receiver Handler.
 */
package dorvebex.games.turnBasedGames.base;

import android.os.Handler;

public interface MessageChannel {

	public Object getRemoteDevice();

	public void sendMessage(String sMessage);

	public void setReceiverHandler( Handler handler,int msg );

}
