/*
 * Lets the player set the CPU level from 0 to 100 with a seek bar or plus and minus buttons,
 * choose who starts, and launch ActivityGame in single-player mode with those settings as extras.
 * setLevel keeps the field, the percent label and the seek bar in step, and the bar's change
 * events and the plus and minus steps all go through it. onResume launches a game at once when the
 * "restore" preferences hold a non-empty "board" string.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import dorvebex.games.turnBasedGames.base.GameMode;

import java.util.Random;

/**
 * Select CPU strength and start a single-player game.
 */
public class ActivityMenu1P extends BaseActivity implements SeekBar.OnSeekBarChangeListener {  
	/**
	 * Its range is set to 0..100 in onCreate, matching the level's percent range.
	 */
	SeekBar m_oSeekBarLevel=null;
	RadioButton m_radio_human, m_radio_android;
	short m_nLevel = 100;
	int m_nLevelDelta = 0;
    static Handler m_handler = new Handler();
    Runnable m_runContinuously = new LevelRepeatRunnable(this);
	View.OnTouchListener onPlusMinusTouchListener = new LevelButtonTouchListener(this);
	/**
	 * When true, onPause stops method tracing.
	 */
	static boolean s_bTraceLog = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_menu1p);
	
		m_oSeekBarLevel = (SeekBar)findViewById(R.id.seekbar_level);

		m_oSeekBarLevel.setMax(100);
        m_oSeekBarLevel.setOnSeekBarChangeListener(this);
		// Must follow the lookup of the seek bar, because setLevel writes to it.
		setLevel(m_nLevel);
	
		// default values
        m_radio_human = (RadioButton)findViewById(R.id.radio_start_human);
        m_radio_android = (RadioButton)findViewById(R.id.radio_start_android);

        Button b;
        
        b = (Button)findViewById(R.id.btnMinusLevel);
        b.setOnTouchListener(onPlusMinusTouchListener);
        b = (Button)findViewById(R.id.btnPlusLevel);
        b.setOnTouchListener(onPlusMinusTouchListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
  	}
	
	@Override
	protected void onResume() {
		Log.i("1P", "onResume");
		super.onResume();
        SharedPreferences oPrefs = getSharedPreferences("restore", MODE_PRIVATE);
        // A non-empty "board" counts as a pending game and starts one with the current start
        // choice and level; ActivityMainMenu empties this key in its onResume.
        String board = oPrefs.getString("board", "");
        if(board!=null && !board.isEmpty()) {
        	// There is a pending game !
        	StartNewGame(null);
        }
	}
	
	void changeLevel(int delta) {
		// Only the sign counts: any positive delta is one step up, any negative one step down,
		// zero does nothing.
		if(delta>0) plusLevel(null);
		else if(delta<0) minusLevel(null);
	}
	
	@Override
	protected void onPause() {
		if (s_bTraceLog) {
			Debug.stopMethodTracing();
		}
		super.onPause();
	}
	
	protected boolean getHumanBegin() {
		if(m_radio_human.isChecked()) return true;
		if(m_radio_android.isChecked()) return false;
		// With neither radio button checked, the first player is chosen at random.
		return (new Random()).nextBoolean();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (m_oSeekBarLevel == seekBar){
        	// setLevel sets the bar to the value it already has, so no further change event
        	// follows.
        	setLevel((short)progress);
        }
	}
	
	  @Override
	  public void onStartTrackingTouch(SeekBar seekBar) {
	  }
	 
	  @Override
	  public void onStopTrackingTouch(SeekBar seekBar) {
	  }
	
	void minusLevel(View view)
	{
		// Clamped so a minus press at 0 stays at 0; plusLevel likewise stops at 100.
		setLevel((short)Math.max(0, m_nLevel-1));
	}

	void plusLevel(View view)
	{ 
		setLevel((short)Math.min(100, m_nLevel+1));
	}
	
	 void setLevel(short nLevel)
	 {
		 m_nLevel = nLevel;
		 TextView t = (TextView)findViewById(R.id.label_level_value);
		 // Pads to a width of three: 5 shows as "  5 %", 42 as " 42 %", 100 as "100 %".
		 String s = (m_nLevel==100) ? "100" : ((m_nLevel<10)?"  ":" ") + String.valueOf(m_nLevel);
		 t.setText(s + " %");
		 m_oSeekBarLevel.setProgress(m_nLevel);
	 }
	
	/**
	 * Start new 1 player game
	 * @param view
	 */
	public void StartNewGame(View view) {
		boolean bHumanBegin = getHumanBegin();
		
	    Bundle bundle = new Bundle();
	    bundle.putInt("gameMode", GameMode.singlePlayer.ordinal());
	    bundle.putBoolean("humanBegin", bHumanBegin);
	    bundle.putShort("nLevel", m_nLevel);
		Intent intent = new Intent(this, ActivityGame.class);
		intent.putExtras(bundle);
		// Request code 0; onActivityResult is empty, so the result ActivityGame sets is not used.
		startActivityForResult(intent, 0);
	}

}
