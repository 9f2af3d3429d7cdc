/*
 * Lazily created singleton that assembles a Connect Four game view. It builds the player bar, the
 * board view that draws on it and a 6-by-7 board, then wraps them in a game class chosen by mode.
 * Single player gets Connect4Game, two players on one device get Connect4GameScreen, and Bluetooth
 * gets Connect4TwoPlayerGUI, the only mode that receives the connection manager.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.os.Bundle;
import android.util.Log;

import dorvebex.games.turnBasedGames.BarButton;
import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.base.BoardView;
import dorvebex.games.turnBasedGames.base.GameMode;
import dorvebex.games.turnBasedGames.bluetooth.BluetoothConnectionManager;

public class GameGUIFactory {
	
	static GameGUIFactory s_oInstance = null;

	protected GameGUIFactory(){	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	static GameGUIFactory instance() 
	{
		if (s_oInstance == null) 
			s_oInstance = new GameGUIFactory();
		return s_oInstance;
	}
	
	BoardView getTwoPlayerGUI(ActivityGame activity, GameEngine engine, boolean bHumanBegin, GameMode gameMode, Bundle savedInstanceState, long nidOnlineMatch, String[] vsNames, int[] vColors, BluetoothConnectionManager connectionManager)
	{
		/* create the device specific game layout */
		Connect4GameGUI bar = new Connect4GameGUI(activity, vsNames, vColors, false);
		/* Handle undo bar button */
		bar.showButton(BarButton.eUndo, gameMode != GameMode.bluetooth);
		Connect4BoardView gui = new Connect4BoardView(bHumanBegin, bar);
		// Rows come first, then columns. These are BoardCell's statics (6 and 7), the same values
		// BoardCell.isValid checks against, so changing them there keeps the board and move
		// validation in step.
		Connect4Board	board = new Connect4Board(BoardCell.s_nNRows, BoardCell.s_nNCols);
		BoardView oSurfaceView;
		switch (gameMode) {
		case singlePlayer:
			oSurfaceView = new Connect4Game(activity, engine, 3000,
					gui, board, savedInstanceState);
			break;
		case twoPlayers:
			oSurfaceView = new Connect4GameScreen(activity, engine,
					gui, board, savedInstanceState);
			break;
		case bluetooth:
			oSurfaceView = new Connect4TwoPlayerGUI(activity, engine,
					gui, board, savedInstanceState, connectionManager);
			break;
		// Any mode without a case is logged and returns null, so callers must handle a null view.
		default:
			Log.e("GetTwoPlayeGUI", "game mode " + gameMode.toString()
					+ "unavailable");
			oSurfaceView = null;
		}
		return oSurfaceView;
	}
}
