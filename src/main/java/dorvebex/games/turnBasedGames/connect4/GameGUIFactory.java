package dorvebex.games.turnBasedGames.connect4;

import android.os.Bundle;
import android.util.Log;

import dorvebex.games.turnBasedGames.BarButton;
import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.base.BoardView;
import dorvebex.games.turnBasedGames.base.GameMode;
import dorvebex.games.turnBasedGames.bluetooth.BluetoothConnectionManager;

/**
 * Builds the board view that matches the chosen game mode.
 */
public class GameGUIFactory {
	
	static GameGUIFactory s_oInstance = null;

	protected GameGUIFactory(){	}
	
	/**
	 * Lazily creates the single shared instance.
	 */
	static GameGUIFactory instance() 
	{
		if (s_oInstance == null) 
			s_oInstance = new GameGUIFactory();
		return s_oInstance;
	}
	
	BoardView getTwoPlayerGUI(ActivityGame activity_, GameEngine controller, boolean oPlayer1StartAsWhite, GameMode gameMode, Bundle savedInstanceState, long wTimeoutMs, String[] sLabels, int[] nLabelsPositions, BluetoothConnectionManager connectionManager)
	{
		/* create the device specific game layout */
		Connect4GameGUI barMgrThread = new Connect4GameGUI(activity_, sLabels, nLabelsPositions, false);
		/* Handle undo bar button */
		barMgrThread.showButton(BarButton.eUndo, gameMode != GameMode.bluetooth);
		Connect4BoardView boardGfx = new Connect4BoardView(oPlayer1StartAsWhite, barMgrThread);
		// These values match BoardCell's 6 rows and 7 columns. Change them together.
		Connect4Board	boardThread = new Connect4Board((byte) 6, (byte) 7);
		BoardView oSurfaceView;
		switch (gameMode) {
		case singlePlayer:
			oSurfaceView = new Connect4Game(activity_, controller, 3000,
					boardGfx, boardThread, savedInstanceState);
			break;
		case twoPlayers:
			oSurfaceView = new Connect4GameScreen(activity_, controller,
					boardGfx, boardThread, savedInstanceState);
			break;
		case bluetooth:
			oSurfaceView = new Connect4TwoPlayerGUI(activity_, controller,
					boardGfx, boardThread, savedInstanceState, connectionManager);
			break;
		default:
			Log.e("GetTwoPlayeGUI", "game mode " + gameMode.toString()
					+ "unavailable");
			// Unknown modes yield null, so callers must check the result.
			oSurfaceView = null;
		}
		return oSurfaceView;
	}
}
