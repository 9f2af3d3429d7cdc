/*
 * Abstract base for the game's activities. Every onCreate loads a fresh Connect4Settings into a
 * static field and optionally starts method tracing, and every onPause saves those settings. It
 * also provides the options menu with its settings dialog, an HTML rules dialog, and a helper that
 * finds the Bluetooth adapter. The tracing hooks have empty bodies.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import dorvebex.games.turnBasedGames.base.BoardView;

/********************************************************************************/
public abstract class BaseActivity extends Activity {
  /**
   * Left null here and not assigned anywhere in this class.
   */
  protected BoardView m_oGameView=null;
  /**
   * Static, so every activity shares one settings object, and each onCreate replaces it with a new
   * one built from the current activity.
   */
  protected static Connect4Settings m_preferences=null;
  /**
   * When true, commonOnCreate starts method tracing named after the concrete class.
   */
  static boolean s_bTraceLog = false;
  
  static final String GetAnalyticsCode() {
  	  return "UA-XXXXXXXX-X";
  }
  
  /***********************************************************************************/
  public void ShowRules(View view) {
	String  sTitle;

	sTitle = getResources().getString(R.string.rulesTitle);
    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
    // The title is wrapped in HTML for larger coloured text, and the rules resource is parsed as
    // HTML as well.
    builder.setTitle(Html.fromHtml("<big><font color=aqua>"+sTitle+"</big></font>"));
    builder.setMessage(Html.fromHtml(getResources().getString(R.string.rules)));
    builder.setCancelable(true);
    // The dialog can be cancelled, so Back closes it as well as OK.
    builder.setPositiveButton(R.string.ok, new CancelDialogClickListener(this));
    builder.create().show();
  }


  /***********************************************************************************/
  boolean TraceLog(){
    return s_bTraceLog;
  }

  /***********************************************************************************/
  public BluetoothAdapter getBluetoothAdapter(){
	  BluetoothAdapter bluetoothAdapter = null;
	  try{
		  // getDefaultAdapter exists from Android 2.0 (Eclair) on. It returns null on older
		  // systems, on devices without Bluetooth, or when the call throws, so callers must check
		  // for null.
		  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
			  bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	  }catch(Exception e){
	      Log.e("ActivityCommon.getBluetoothAdapter(", e.toString());
	  }
	  
	  return bluetoothAdapter;
  }

  /***********************************************************************************/
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Settings are created before commonOnCreate in both variants, so tracing and subclasses can
    // read them.
    m_preferences = new Connect4Settings(this);
    commonOnCreate();
  }

  /***********************************************************************************/
  public void onCreate(Bundle savedInstanceState, int iResLayout) {
    super.onCreate(savedInstanceState);
    m_preferences = new Connect4Settings(this);
    // The layout is set before commonOnCreate, so a subclass can call findViewById as soon as
    // super.onCreate returns.
    setContentView(iResLayout);
    commonOnCreate();
  }

  /***********************************************************************************/
  private void commonOnCreate(){
    TraceStartup();
    if(s_bTraceLog){
      // The trace takes its name from the runtime subclass, so each activity writes its own trace.
      Debug.startMethodTracing(getClass().getSimpleName());
    }
    
  }
  
  /***********************************************************************************/
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    //pass menu parameter as parameter to inflate method
    inflater.inflate(R.menu.menu, menu);
    // Returning true shows the inflated menu.
    return true;
  }

  /***********************************************************************************/
  @Override
  protected void onDestroy() {
	  // The tracing hook runs before the platform tears the activity down.
	  TraceFinish();
	  super.onDestroy();
  }
  
  /***********************************************************************************/
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch(item.getItemId()){
      case R.id.settings:
        // Only the settings item is handled here; every other item goes to the base Activity.
        showSettingsDialog(null);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /***********************************************************************************/
  @Override
  protected void onPause() {
    // Relies on onCreate having set m_preferences; saving on every pause keeps settings changes
    // persisted.
    m_preferences.savePreferences();
    super.onPause();
  }

  /***********************************************************************************/
  @Override
  protected void onResume() {
	  super.onResume();
	  TracePageView();
  }
  
  /***********************************************************************************/
  @Override
  protected void onStart() {
	super.onStart();
  }
  
  /***********************************************************************************/
  protected void showSettingsDialog(View view){
    // A plain Dialog built with the options layout; Back or the OK button closes it.
    Dialog dialog = new Dialog(this);
    CheckBox cb;
    
    dialog.setTitle(R.string.settings);
    dialog.setContentView(R.layout.dialog_options);
    
    dialog.setCancelable(true);
    
    cb = (CheckBox) dialog.findViewById(R.id.cbUseVibration);
    // Each checkbox starts from the current static setting, and its listener applies changes as
    // the user toggles it.
    cb.setChecked(Connect4Settings.isVibration());
    cb.setOnClickListener(new VibrationCheckListener(this));

    cb = (CheckBox) dialog.findViewById(R.id.cbUseSoundFX);
    cb.setChecked(Connect4Settings.isSoundFX());
    cb.setOnClickListener(new SoundFxCheckListener(this));

    Button button = (Button) dialog.findViewById(R.id.ok);
    // OK closes the dialog; the checkbox listeners have already applied the changes.
    button.setOnClickListener(new DismissDialogClickListener(this, dialog));

    dialog.show();
  }

  
  /*
   * Trace management hooks.
   */
  static boolean s_bTracker = true;

  /***********************************************************************************/
  private void TraceStartup(){
  }
  
  /***********************************************************************************/
  private void TraceFinish(){
  }
  
  /***********************************************************************************/
  void TraceDispatch(){
  }
  
  /***********************************************************************************/
  public void TracePageView(){
  }

  /***********************************************************************************/
  public void TraceEvent(String sCategory, String sAction){
  }

}
