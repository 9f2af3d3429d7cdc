/*
 * Handles connection results for the Bluetooth menu. The activity is held only through a weak
 * reference, and messages are logged and dropped once it has been collected. On either connected
 * code, incoming data is routed to the activity's static preparation handler. The side that
 * initiated the connection also sends a PROPOSEGAME message. Any other message code shows the
 * cannot-connect dialog.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

import dorvebex.games.turnBasedGames.base.MessageChannel;
import dorvebex.games.turnBasedGames.bluetooth.BluetoothConnectionManager;

class GameProposalHandler extends Handler
{
	WeakReference activityRef;
	
	GameProposalHandler(ActivityMenu2P_BT activity_)
	{
		activityRef = new WeakReference( activity_ );
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		ActivityMenu2P_BT activity = (ActivityMenu2P_BT) activityRef.get();
		if (activity == null)
		{
			String context = "HandlerConnected";
			try {
				// Uses the class name as the log tag, keeping the fixed tag if that lookup fails.
				context = getClass().getSimpleName();
			} catch (Exception e) {}
			Log.e(context ,"activity is not referenced");
			return;
		}
		
		super.handleMessage(msg);
		
		// A peer connecting only routes incoming data to the preparation handler; our own connect
		// also sends the proposal. Any other value shows the connection failure dialog.
		switch (msg.what)
		{
		case BluetoothConnectionManager.kPEER_CONNECTED:
			if (activity.ConnectionManager().getGameConnection() != null)
				activity.ConnectionManager().getGameConnection().setReceiverHandler(ActivityMenu2P_BT.s_HandlerPrepareGame, 0);
			break;
		case BluetoothConnectionManager.kCONNECTED:
			/* send the game proposal to the connected device */
			MessageChannel connection = activity.ConnectionManager().getGameConnection();
			if (connection != null)
			{
				connection.setReceiverHandler(ActivityMenu2P_BT.s_HandlerPrepareGame, 0);
				// The begin flag is worded for the receiver. If m_bYouBegin is true and the start
				// is not random, "YOUDONOTBEGIN" is sent, and IncomingMessageHandler turns that
				// into receivedGameOfferDialog(false, false, ...) on the other device.
				if (!activity.m_bRandomStart)				
				{
					if (activity.m_bYouBegin)
						connection.sendMessage("<PG> PROPOSEGAME YOUDONOTBEGIN " + activity.getMyUsername());
					else
						connection.sendMessage("<PG> PROPOSEGAME YOUBEGIN " + activity.getMyUsername());	
				}
				else
				{
					if (activity.m_bYouBegin)
						connection.sendMessage("<PG> PROPOSEGAME RANDOM_YOUDONOTBEGIN " + activity.getMyUsername());
					else
						connection.sendMessage("<PG> PROPOSEGAME RANDOM_YOUBEGIN " + activity.getMyUsername());
				}
			}
			else
			{
				// Without a connection the proposal cannot be sent, so the failure dialog is shown
				// instead.
				Log.w("connection null", "ConnectionManager().getGameConnection() return null, cannot send game proposal");
				activity.cannotConnectToDeviceDialog();
			}
			
			break;
			// Covers every other message code, so any result besides the two connected codes ends
			// in the failure dialog.
			default:				
				activity.cannotConnectToDeviceDialog();
		}
	}
}
