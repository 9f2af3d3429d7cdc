/*
 * Runs one Connect 4 match screen. onCreate takes the mode, who begins, the level and the player
 * names from a saved state or the launching intent, then calls startNewGame, which starts a fresh
 * engine on its own thread and puts a board view from the GUI factory into the board holder. reset
 * tears these down in a fixed order (engine, then its thread, then the view) and runs before each
 * new game, on quitting and on destroy. The engine is paused in onStop and unpaused in onResume,
 * and the back key quits through a confirmation dialog.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.GameViewCallbacks;
import dorvebex.games.turnBasedGames.bluetooth.BluetoothConnectionManager;
import dorvebex.games.turnBasedGames.base.GameMode;

import java.util.Arrays;

public class ActivityGame extends BaseActivity implements GameViewCallbacks {

	/**
	 * Null between a reset and the next startNewGame, which is why the lifecycle methods check it
	 * before use.
	 */
	GameEngine m_oEngine = null;
	boolean m_bHumanBegin = true;
	/**
	 * CPU strength in percent, 0 to 100; it also appears in the CPU's default name.
	 */
	short m_nLevel = 100;
	/**
	 * Stays -1 unless the extras carry a "nidOnlineMatch" value.
	 */
	long m_nidOnlineMatch = -1;
	/**
	 * Index 0 names the player who moves first, index 1 the other; extras fill it only in online
	 * or Bluetooth mode.
	 */
	String[] m_vsNames = new String[2];
	// With neither extras nor a saved state, the mode is the one a missing "gameMode" extra gives.
	GameMode m_eGameMode = GameMode.twoPlayers;

	/**
	 * Set only in Bluetooth mode; quitGame checks it for null before sending a leave message.
	 */
	BluetoothConnectionManager m_connManager_BT;
	/**
	 * Set by a first back key-down, so a back key-up quits only when its press began in this
	 * activity.
	 */
	boolean m_bBackKeyPressed = false;
	/**
	 * Joined by reset after the engine is told to exit, so no old engine thread outlives a new
	 * game.
	 */
	Thread m_engineThread = null;
	
	@Override
	public void showSettingsDialog(View view) {
		super.showSettingsDialog(view);		
	}
	
	@Override
	public void startNewGame(Bundle bundle) {
		try {
			// Any Throwable from tracing is swallowed so that a tracing failure cannot stop a game
			// from starting.
			TraceEvent("NewGame", "Mode:" + m_eGameMode.toString() + " Lev:" + m_nLevel);
		} catch(Throwable e) {
		
		}
		
		// Clears the previous engine, thread and view first; without this a second engine thread
		// would run beside the new one.
		reset();
		
		int anColors[] = {Color.WHITE, Color.BLACK};

		m_oEngine = new Connect4Engine(m_nLevel, null);
		m_engineThread = new Thread(m_oEngine);
		// One step below normal priority, so the search competes less with the thread that draws
		// the board.
		m_engineThread.setPriority(Thread.NORM_PRIORITY - 1);
		m_engineThread.start();
		// bundle is the view state saved under "GameStatus" when the activity is recreated, and
		// null for a fresh game.
		m_oGameView = GameGUIFactory.instance().getTwoPlayerGUI(this, m_oEngine, m_bHumanBegin, m_eGameMode,
					bundle, m_nidOnlineMatch, m_vsNames, anColors, m_connManager_BT);

		FrameLayout oBoardHolder = (FrameLayout)findViewById(R.id.board_holder);
		// Removing the old board view first keeps the holder to a single board.
		oBoardHolder.removeAllViews();
		oBoardHolder.addView(m_oGameView);
	}
	
	@Override
	public void quitGame(View view, boolean bConfirm) {
		// With confirmation only the dialog is shown; the listener decides what happens next, and
		// the quitting itself is in the other branch.
		if (bConfirm) {
			QuitGameDialogListener oQuitGameListener = new QuitGameDialogListener(this);
			new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
				.setTitle(R.string.confirm_quit)
				.setPositiveButton(R.string.yes, oQuitGameListener)
				.setNegativeButton(R.string.no, oQuitGameListener)
				.show();
		} else {
			// Stops the engine and joins its thread before finish, so no search keeps running
			// after the screen closes.
			reset();
			setResult(Activity.RESULT_OK, new Intent());
			// "<PLAY> LEAVE" is sent only when a game connection exists, but the connection is
			// cancelled in either case.
			if(m_eGameMode==GameMode.bluetooth && m_connManager_BT!=null) {
				if(m_connManager_BT.getGameConnection()!=null)
					m_connManager_BT.getGameConnection().sendMessage("<PLAY> LEAVE");
				m_connManager_BT.cancelGameConnection();
				}
			finish();
		}
	}
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Full screen without title bar
	    requestWindowFeature(Window.FEATURE_NO_TITLE);  
		// Window features are requested before super.onCreate, which is given the layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState, R.layout.activity_game);
		

		Bundle savedGame = null;
	 	   	   
		//Read intents and parameters
		Bundle oBundle = getIntent().getExtras();
		// A saved state wins over the extras; the stored mode is an ordinal, so it must match the
		// order of GameMode's values.
		if (savedInstanceState != null) {
			savedGame = savedInstanceState.getParcelable("GameStatus");
			m_bHumanBegin = savedInstanceState.getBoolean("bHumanBegin");
			m_eGameMode   = GameMode.values()[savedInstanceState.getInt("eGameMode")];
			m_nLevel = savedInstanceState.getShort("nLevel");
		}
		else if (oBundle != null) {
			// A missing "gameMode" gives twoPlayers, and in that mode the human always begins
			// whatever "humanBegin" says.
			m_eGameMode   = GameMode.values()[oBundle.getInt("gameMode", GameMode.twoPlayers.ordinal())];
			m_bHumanBegin = (m_eGameMode == GameMode.twoPlayers) ? true : oBundle.getBoolean("humanBegin", true);
			m_nLevel      = oBundle.getShort("nLevel", (short)100);
		}
		
		// Names and match id are not saved in onSaveInstanceState, so they are read from the
		// extras even when restoring.
		if (oBundle != null) {
			// online game or bt
			if ((m_eGameMode == GameMode.online) || (m_eGameMode == GameMode.bluetooth)) {
				m_vsNames[0] = oBundle.getString("namePlayer1");
				m_vsNames[1] = oBundle.getString("namePlayer2");
			}
			m_nidOnlineMatch = oBundle.getLong("nidOnlineMatch", -1);
		}
	
		// Only Bluetooth gets a connection manager; online just logs an error and leaves the field
		// unset.
		switch(m_eGameMode) {
		case singlePlayer:
		case twoPlayers:
			m_connManager_BT=null;
			break;
		case bluetooth:
			m_connManager_BT = ActivityMenu2P_BT.getConnectionManager();
			break;
		case online:
			Log.e("online game", "not implemented");
			break;
		default:
			break;
		}
		
		// Example: single player, CPU first, level 40 gives index 0 the Android name followed by
		// "(40%)" and index 1 the unique-human name.
		if(m_vsNames[0]==null || m_vsNames[1]==null) {
			// Default player names
			m_vsNames[0] = getString(R.string.PlayerHuman1);
			m_vsNames[1] = getString(R.string.PlayerHuman2);
			if (m_eGameMode == GameMode.singlePlayer) {
				m_vsNames[m_bHumanBegin ? 0 : 1] = getString(R.string.PlayerUniqueHuman);
				m_vsNames[m_bHumanBegin ? 1 : 0] = getString(R.string.PlayerAndroid) + "(" + m_nLevel + "%)";
			}
		}

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // savedGame is null unless the saved state held "GameStatus".
        startNewGame(savedGame);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the engine and frees the view even when the activity is destroyed without
		// quitGame.
		reset();
	}
	
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent oEvent) {
		boolean bProcessed = true;
		// Only the first back press is consumed here; repeated back key-downs go to the
		// superclass.
		if ((nKeyCode == KeyEvent.KEYCODE_BACK) && (oEvent.getRepeatCount() == 0)) {
			m_bBackKeyPressed = true;
		}
		else {
			bProcessed = super.onKeyDown(nKeyCode, oEvent);
		}
		return bProcessed;
	}

	@Override
	public boolean onKeyUp(int nKeyCode, KeyEvent oEvent) {
		if ((nKeyCode == KeyEvent.KEYCODE_BACK) && m_bBackKeyPressed) {
			m_bBackKeyPressed = false;
			quitGame(null, true);
		}
		return super.onKeyUp(nKeyCode, oEvent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
        if (m_oEngine != null) {
    		// Undoes the pause that onStop sets while the screen is hidden.
    		m_oEngine.setPause(false, false);
        }
	}

    @Override
    protected void onSaveInstanceState(Bundle oState) {
        super.onSaveInstanceState(oState);
        if (m_oGameView != null) {
        	// The view state is stored only when a view exists, so onCreate may read back a null
        	// "GameStatus".
        	oState.putParcelable("GameStatus", m_oGameView.onSaveInstanceState());
        }
    	oState.putBoolean("bHumanBegin", m_bHumanBegin );
    	oState.putInt("eGameMode",m_eGameMode.ordinal());
    	oState.putShort("nLevel",m_nLevel);
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (m_oEngine != null) {
			// Pausing keeps the engine from searching while the activity is not visible.
			m_oEngine.setPause(true, true);
		}
	}

	/**
	 * The engine is told to exit before the join, because join blocks until the engine thread's
	 * run returns.
	 */
	private void reset() {
		if (m_oEngine != null) {
			m_oEngine.exits();
			m_oEngine = null;
		}
		
		if(m_engineThread!=null) {
			try {
				// Runs on the calling thread and waits for the engine thread; an interruption is
				// logged and the reference is cleared anyway.
				m_engineThread.join();
			} catch (InterruptedException e) {
				Log.e(getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
			}
			m_engineThread = null;
		}
		
		if (m_oGameView != null) {
			m_oGameView.exits();
			m_oGameView = null;
		}
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Chat, draw offers, resigning and setEndedGame do nothing in this activity.
	 */
	@Override
	public void chat() {
	}

	@Override
	public String getExitString() {
		return getString(R.string.exit);
	}

	@Override
	public String getGoBackToGameString() {
		return getString(R.string.goBackToGame);
	}

	@Override
	public String getRestartString() {
		return getString(R.string.restart);
	}

	@Override
	public String getStringDraw() {
		return getString(R.string.draw);
	}

	@Override
	public void setEndedGame() {
	}

	@Override
	public void undoMove() {
		// Undo goes to the board view, which does the work; nothing happens between reset and the
		// next game.
		if (m_oGameView != null) {
			m_oGameView.undoMove();
		}
	}

	@Override
	public void userOfferDraw() {
	}

	@Override
	public void userResign() {
	}

	/**
	 * Icon, piece count and turn updates from the view are ignored here.
	 */
	public void SetIcons(Bitmap oIcon1, Bitmap oIcon2) {
	}

	public void SetNPieces(int[] anNPieces) {
	}

	public void SetHumanTurn(boolean bHumanTurn) {
	}

	/**
	 * These labels come from resources, not from m_vsNames.
	 */
	@Override
	public String getPlayerHuman1String() {
		return getString(R.string.PlayerHuman1);
	}

	@Override
	public String getPlayerHuman2String() {
		return getString(R.string.PlayerHuman2);
	}

	@Override
	public String getPlayerLoseWithComputerString() {
		return getString(R.string.playerLoseWithComputer);
	}

	@Override
	public String getPlayerWinIn2PlayerModeString() {
		return getString(R.string.playerWinIn2PlayerMode);
	}

	@Override
	public String getPlayerWinWithComputerString() {
		return getString(R.string.playerWinWithComputer);
	}
	
}
