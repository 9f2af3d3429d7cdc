package dorvebex.games.turnBasedGames.base;

import android.os.Handler;
import android.os.Message;

import dorvebex.games.turnBasedGames.GameViewCallbacks;

/**
 * Dispatches text messages from the game connection by exact string match; unrecognized messages
 * are ignored.
 */
class GameMessageHandler extends Handler {
	
	final BluetoothGame game ;

	GameMessageHandler(BluetoothGame game) {
		this.game = game ;	
	}
	
	@Override
	public void handleMessage(Message msg) {
		byte[] obj = (byte[])msg.obj ;
		String szMessage = new String(obj);
		
		if (szMessage.startsWith("<!> ")) {
			if (szMessage.equalsIgnoreCase("<!> CONNECTION_ERROR")) {
				// connection error
				game.connectionErrorDialog();
			}
		} else if (szMessage.startsWith("<PLAY> ")) {
			if (szMessage.startsWith("<PLAY> MOVE ")) {
				// received a move from the network
				String str = szMessage.substring("<PLAY> MOVE ".length()) ;
				// The received move overwrites the shared current move and is rotated like on the
				// sending side before being applied as the opponent's move.
				game.m_oGUICommon.getCurrentMove().setFromString(str) ;
				if (game.m_oGUICommon.isFirstHumanBegin()) game.m_oGUICommon.getCurrentMove().rotate(game.getObj2RotateMove()) ;
		    	game.applyMove() ;
			} else if (szMessage.equals("<PLAY> LEAVE")) {
				// the opponent left the game
				game.opponentLeaveDialog();
			} else if (szMessage.equals("<PLAY> REMATCH")) {
				// The opponent proposes a rematch
				game.opponentProposeRematchDialog() ;
			} else if (szMessage.equals("<PLAY> ACCEPT_REMATCH")) {
				// the opponent accepts my request for a rematch
				game.cancelEndGameDialog() ;
				((GameViewCallbacks)game.getContext()).startNewGame(null);
			} else if (szMessage.equals("<PLAY> REFUSE_REMATCH")) {
				// the opponent refuses my request for a rematch
				game.opponentRefuteRematchDialog() ;
			}
		}
		super.handleMessage(msg);
	}}
