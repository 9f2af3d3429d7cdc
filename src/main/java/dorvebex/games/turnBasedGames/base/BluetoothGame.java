/*
 * Runs a two-player game in which the opponent's moves arrive as text messages over a Bluetooth
 * game connection, and local moves are sent back the same way. The constructor registers a
 * GameMessageHandler on that connection, so incoming move, leave, rematch and error messages call
 * back into applyMove and the dialog methods here. A local move is sent from applyMove only while
 * isFirstHumanTurn() holds. Leave, rematch and connection-error events are shown as non-cancelable
 * dialogs, and their button listeners send the reply or quit the game.
 */
package dorvebex.games.turnBasedGames.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;

import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.GameState;
import dorvebex.games.turnBasedGames.GameMove;
import dorvebex.games.turnBasedGames.GameViewCallbacks;
import dorvebex.games.turnBasedGames.bluetooth.BluetoothConnectionManager;
import dorvebex.resource.StringIds;
import dorvebex.resource.StyleIds;

// two players game over a Bluetooth connection
public abstract class BluetoothGame extends BoardView {

	MessageChannel m_connection ;
	BluetoothConnectionManager m_connectionManager ;
	/**
	 * Set while the opponent-left dialog is up, so that a connection error that follows does not
	 * stack a second dialog; LeaveDialogListener clears it.
	 */
	boolean m_bOpponentLeaveDialog = false;

	/**
	 * Decodes raw byte messages from the game connection and dispatches them to this game.
	 */
	Handler m_GameHandler = new GameMessageHandler(this) ;
	
	Handler m_ChatHandler = new ChatHandler(this);
	

	public BluetoothGame(Context oContext, GameEngine oEngine, GameGUI oGUI, GameState oBoardDescription, BluetoothConnectionManager connectionManager) {
        super(oContext, GameMode.bluetooth, oEngine, oGUI, oBoardDescription);
        m_connectionManager = connectionManager ;
        m_connection = m_connectionManager.getGameConnection() ;
        // From here on, incoming game messages are delivered to m_GameHandler.
        m_connectionManager.getGameConnection().setReceiverHandler(m_GameHandler, 0) ;
	}

	@Override
	protected abstract void passMove() ;
	
	@Override
	protected void applyInfoAfterMove(int nResult) {
	}
	
	@Override
	protected boolean callMeAtEndOfConstructor(Bundle savedInstanceState) {
		return super.callMeAtEndOfConstructor(savedInstanceState);
	}

	/**
	 * Undo does nothing in a networked game, since the opponent's board would not follow.
	 */
	@Override
	public void undoMove() {
		
	}

	@Override
	public int applyMove() {
		// The turn is tested before super.applyMove, so it reflects who made this move, not who
		// plays next.
		if (isFirstHumanTurn()) publishMoveToNetwork();
		return super.applyMove();
	}

	protected void publishMoveToNetwork() {
		// Pass moves are not sent.
		if (!m_bPassMove) {
			GameMove oMove = null;
			try {
				oMove = (GameMove) m_oGUICommon.getCurrentMove().clone() ;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			} 
			// When the local player began, the move is rotated before sending; GameMessageHandler
			// applies the same rotation to received moves under the same condition, so each side
			// keeps its own board orientation.
			if (m_oGUICommon.isFirstHumanBegin()) oMove.rotate(getObj2RotateMove());
			String msg = "<PLAY> MOVE  " + oMove.toString() ;
			m_connection.sendMessage(msg);
		}
	}
	
	// in order to "rotate" right the move just before publishing it via network 
	protected abstract Object getObj2RotateMove() ;

	@Override
	public void exits() {
		super.exits();
	}
	
	
	@Override
	protected boolean isHumanTurn() {
		// The turn belongs to the human only when the GUI says it is the local first human's turn.
		return m_oGUICommon.isFirstHumanTurn();
	}

	
	protected void opponentLeaveDialog() {
		// The flag is set before the dialog is shown, so a connectionErrorDialog call made
		// meanwhile is suppressed.
		m_bOpponentLeaveDialog = true;
		AlertDialog.Builder oEndDialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), StyleIds.AlertDialogCustom));
		oEndDialog
			.setTitle(StringIds.opponentLeave)
			.setMessage(StringIds.opponentLeaveMsg)
			.setCancelable(false)
			.setPositiveButton(StringIds.ok, new LeaveDialogListener(this));
		
		oEndDialog.create().show() ;
	}
	
	protected void connectionErrorDialog() {
		// If the opponent already left, that dialog alone explains the situation.
		if (!m_bOpponentLeaveDialog) {
			AlertDialog.Builder oEndDialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), StyleIds.AlertDialogCustom));
			oEndDialog
				.setTitle(StringIds.connectionError)
				.setMessage(StringIds.connectionErrorMsg)
				.setCancelable(false)
				.setPositiveButton(StringIds.ok, new QuitDialogListener(this));
			
			oEndDialog.create().show() ;
			// The connection is dropped right away; quitting waits for the button in
			// QuitDialogListener.
			m_connectionManager.cancelGameConnection() ;
		}
	}
	
	@Override
	protected void restartGame(GameViewCallbacks oCallback , Dialog currentDialog) {
		// Nothing restarts locally here; the new game starts only when the opponent's
		// ACCEPT_REMATCH arrives in GameMessageHandler, and REFUSE_REMATCH leads to
		// opponentRefuteRematchDialog instead.
		m_connection.sendMessage("<PLAY> REMATCH") ;
	}
	
	/**
	 * OK accepts through AcceptRematchListener and No declines through RefuseRematchListener; each
	 * sends its answer to the opponent.
	 */
	protected void opponentProposeRematchDialog() {
		AlertDialog.Builder oEndDialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), StyleIds.AlertDialogCustom));
		oEndDialog
			.setTitle(StringIds.opponentProposeRematch)
			.setMessage(StringIds.opponentProposeRematchMsg)
			.setCancelable(false)
			.setPositiveButton(StringIds.ok, new AcceptRematchListener(this))
			.setNegativeButton(StringIds.no, new RefuseRematchListener(this));
		
		oEndDialog.create().show() ;
	}
	

	/**
	 * Informational only: the single button just closes the dialog.
	 */
	protected void opponentRefuteRematchDialog() {
		AlertDialog.Builder oEndDialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), StyleIds.AlertDialogCustom));
		oEndDialog
			.setTitle(StringIds.opponentRefuseRematch)
			.setMessage(StringIds.opponentRefuseRematchMsg)
			.setCancelable(false)
			.setPositiveButton(StringIds.ok, new DismissListener(this));
		
		oEndDialog.create().show() ;
	}
}
