package dorvebex.games.turnBasedGames.connect4;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import dorvebex.games.turnBasedGames.base.GameMode;

public class ActivityMainMenu extends BaseActivity {
        
    public void InfoButton(View view) {
    	Intent i = new Intent(this, Informations.class);
    	startActivity(i);
	}
    
    public void SettingsButton(View view) {
    	super.showSettingsDialog(view);
    }
    
    public void StartMenu_1PlayerMode(View view) {
		Bundle oBundle = new Bundle();
		oBundle.putBoolean("recover", false);
		
    	Intent i = new Intent(this, ActivityMenu1P.class);
    	i.putExtras(oBundle);
    	startActivity(i);
	}
    
    /**
     * Start a 2 Players game on this device, human does not begin
     * @param view
     */
    public void StartMenu_2PlayersMode(View view) {
	    // ActivityGame forces humanBegin to true in two-player mode, so this false has no effect
	    // there.
	    Bundle bundle = new Bundle();
	    bundle.putInt("gameMode", GameMode.twoPlayers.ordinal());
	    bundle.putBoolean("humanBegin", false);
		Intent intent = new Intent(this, ActivityGame.class);
		intent.putExtras(bundle);
		startActivity(intent);
    }

    /**
     * Start second activity for 2 Players Bluetooth mode
     * @param view
     */
    public void StartMenu_2PlayersModeBT(View view) {
	    Bundle bundle = new Bundle();
	    bundle.putBoolean("recover", false);
	    bundle.putInt("gameMode", GameMode.bluetooth.ordinal());
	    bundle.putBoolean("humanBegin", false);
		Intent intent = new Intent(this, ActivityMenu2P_BT.class);
		intent.putExtras(bundle);
		startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_main);
		
		// If the adapter is null, then Bluetooth is not supported: remove BT icon !
		if (getBluetoothAdapter() == null) {
			LinearLayout oIconBT = (LinearLayout)findViewById(R.id.layoutIconBT);
			oIconBT.setVisibility(View.GONE);
		}
    }

    @Override
    protected void onDestroy() {
  		super.onDestroy();
  		TraceDispatch(); // Dispatch analytics traces
    }

	@Override
	protected void onResume() {
		super.onResume();
		
    	// Reset board status in memory to avoid infinite 'resume' games
		try {
		    // Every return to the main menu clears the saved board. ActivityMenu1P.onResume starts
		    // a game whenever this value is non-empty, so leaving it set would relaunch that game
		    // again and again.
		    SharedPreferences oPrefs = getSharedPreferences("restore", MODE_PRIVATE);
			SharedPreferences.Editor oEditor = oPrefs.edit();
			oEditor.putString("board", "");
			oEditor.commit();
		}
		catch(Exception e) { }
	}

}
