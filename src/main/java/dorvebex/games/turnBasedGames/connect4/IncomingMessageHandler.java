/*
 * Parses game-preparation messages received over Bluetooth for the menu activity. Each message
 * carries a byte array that is decoded to text. Only text starting with "<PG> " is acted on.
 * Proposals open the offer dialog, ACCEPTGAME starts the game and REFUSEGAME resets the
 * connection. The activity is held weakly, and messages are dropped once it is gone.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class IncomingMessageHandler extends Handler
{
	WeakReference activityRef;
	
	IncomingMessageHandler(ActivityMenu2P_BT activity_)
	{
		activityRef = new WeakReference( activity_ );
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		ActivityMenu2P_BT activity = (ActivityMenu2P_BT) activityRef.get();
		if (activity == null)
		{
			String context = "s_PrepareGameHandler";
			try {
				context = getClass().getSimpleName();
			} catch (Exception e) {}
			Log.e(context ,"activity is not referenced");
			return;
		}
		
		// The whole array is decoded with the platform default charset, so any extra bytes in the
		// buffer become part of the text.
		final byte [] readBuf = (byte[]) msg.obj;
	    // construct a string from the bytes in the buffer	    
	    String readMessage = new String(readBuf);
	    
	    if ( readMessage.startsWith( "<PG> ") )		//game preparation messages start with <PG>
	    {
	    	// the message header is removed before passing the rest on
	    	if (readMessage.startsWith("<PG> PROPOSEGAME YOUBEGIN") )
	    		activity.receivedGameOfferDialog(true, false, readMessage.replaceFirst("<PG> PROPOSEGAME YOUBEGIN", ""));
	    	else if (readMessage.startsWith("<PG> PROPOSEGAME YOUDONOTBEGIN"))
	    		activity.receivedGameOfferDialog(false, false, readMessage.replaceFirst("<PG> PROPOSEGAME YOUDONOTBEGIN", ""));
	    	else if (readMessage.startsWith("<PG> PROPOSEGAME RANDOM_YOUBEGIN"))
	    		activity.receivedGameOfferDialog(true, true, readMessage.replaceFirst("<PG> PROPOSEGAME RANDOM_YOUBEGIN", ""));
	    	else if (readMessage.startsWith("<PG> PROPOSEGAME RANDOM_YOUDONOTBEGIN"))
	    		activity.receivedGameOfferDialog(false, true, readMessage.replaceFirst("<PG> PROPOSEGAME RANDOM_YOUDONOTBEGIN", ""));
	    	else if (readMessage.startsWith( "<PG> ACCEPTGAME" ) )
	    	{
	    		// The proposer's waiting dialog is closed and the field cleared, so a later
	    		// message does not dismiss it a second time.
	    		if (activity.m_createGameDialog != null)
	    		{
	    			activity.m_createGameDialog.dismiss();
	    			activity.m_createGameDialog = null;
	    		}
	    		
	    		// Acceptance disables the server before starting, whereas refusal below re-enables
	    		// it.
	    		activity.ConnectionManager().disableServer();
	    		activity.startNewGame( readMessage.replaceFirst("<PG> ACCEPTGAME", "") );
	    	}
	    	else if (readMessage.startsWith("<PG> REFUSEGAME"))
	    	{
	    		if (activity.m_createGameDialog != null)
	    		{
	    			activity.m_createGameDialog.dismiss();
	    			activity.m_createGameDialog = null;
	    		}
	    		
	    		// Refusal informs the user, then cancels the connection and re-enables the server,
	    		// the same reset the refusing side performs in GameProposalDialogListener.
	    		activity.opponentRefuseGameDialog();
	    		activity.ConnectionManager().cancelGameConnection();
	    		activity.ConnectionManager().enableServer();
	    	}
	    }

	    // Runs after the text is processed, for every message, including those without the "<PG> "
	    // header.
	    super.handleMessage(msg);
	}
}
