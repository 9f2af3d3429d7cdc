/*
 * Runs the menu screen for a two-player game over Bluetooth: it makes the device discoverable,
 * scans for nearby devices, lists them, and runs a shared connection manager that accepts incoming
 * connections. It also shows the dialogs used to offer, receive, refuse or fail a game, then
 * launches ActivityGame with the player names and who moves first. The usual flow is that onStart
 * calls refreshDevices, which either asks the user for discoverability (answered in
 * onActivityResult) or goes straight to enabling the server and calling discoverDevices. Scan
 * results reach m_lWrappedDevices through DeviceDiscoveryReceiver, and refreshDevicesList redraws
 * the list. The manager and both message handlers are static, so they outlive a single instance;
 * onCreate rebinds the handlers to the newest activity.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import dorvebex.games.turnBasedGames.GameSettings;
import dorvebex.games.turnBasedGames.base.GameMode;
import dorvebex.games.turnBasedGames.bluetooth.BluetoothConnectionManager;
import dorvebex.games.turnBasedGames.bluetooth.DeviceDiscoveryReceiver;
import dorvebex.games.turnBasedGames.bluetooth.DeviceListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class ActivityMenu2P_BT extends BaseActivity {
  /**
   * Shared by every instance of this activity and built lazily by ConnectionManager(). Releasing
   * the back key sets it to null, so the next call builds a new manager.
   */
  static 		BluetoothConnectionManager	s_BTConnectionManager=null;
	/**
	 * receivedGameOfferDialog sets the two start flags and startNewGame reads them.
	 * m_bBackKeyPressed links onKeyDown to onKeyUp, so only a back press that began on this screen
	 * closes it.
	 */
	boolean		m_bRandomStart=false,m_bYouBegin=false,m_bBackKeyPressed=false;
	/**
	 * Kept so the refusal and connection-failure dialogs can dismiss a pending offer before they
	 * show.
	 */
	Dialog 		m_createGameDialog;
	DeviceListAdapter	m_devicesAdapter;
	private ListView	m_lvDevices;
	/**
	 * This one list is filled by DeviceDiscoveryReceiver and displayed by DeviceListAdapter, and
	 * discoverDevices clears it before each scan.
	 */
	ArrayList	m_lWrappedDevices = new ArrayList();
	/**
	 * Request code for the discoverability request; onActivityResult acts only on this code.
	 */
	static final 	int REQUEST_ENABLE_BT = 0x2711;
	/**
	 * Ensures the receiver is registered and unregistered at most once each, because Android
	 * throws when asked to unregister a receiver that is not registered.
	 */
	private boolean m_bRegisteredReceiver=false;
	static IncomingMessageHandler s_HandlerPrepareGame;
	static GameProposalHandler	  s_HandlerConnected;
	BluetoothAdapter  m_BluetoothAdapter;
	static boolean	s_bTraceLog = false;


	/////////////////////////////////////////////////////////////////////////////////
	private void cannotEnableBluetooth(){

		// Closes the screen without any message; onCreate uses it when no usable adapter is found.
		finish();
	}

	/////////////////////////////////////////////////////////////////////////////////
	private void dialogCannotEnableBlueTooth(){
		// The dialog cannot be cancelled, so the OK button is the only way out of it.
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
			.setCancelable(false)
			.setMessage(getString(R.string.problemCannotEnableBlueTooth))
			.setPositiveButton(R.string.ok, new FinishActivityListener(this))
			.show();

	}
	
	//******************************************************************************
	//******************************************************************************
	//******************************************************************************
	public static BluetoothConnectionManager getConnectionManager(){

		return s_BTConnectionManager;
	}

	/***********************************************************************************/
	@SuppressLint("InlinedApi")
	private synchronized void registerUnregisterReceiver(boolean bRegister){
		// The receiver listens for found devices, UUID results and the start and end of discovery.
		if(bRegister && !m_bRegisteredReceiver){
			IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			intentFilter.addAction(BluetoothDevice.ACTION_UUID);
			intentFilter.addAction("android.bleutooth.device.action.UUID");
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			
			registerReceiver(m_Receiver, intentFilter);
			m_bRegisteredReceiver=true;
		}
		if(!bRegister && m_bRegisteredReceiver){
			m_bRegisteredReceiver=false;

			// The flag is cleared before unregistering, so a second call does nothing even if this
			// one throws.
			unregisterReceiver(m_Receiver);
		}
	}    
	

	/***********************************************************************************/
	protected BluetoothConnectionManager ConnectionManager(){
		// Created lazily and shared by every instance. onCreate hands it each new s_HandlerConnected.
		if(s_BTConnectionManager==null){
			// The manager takes the package name, the UUID string from resources, the adapter and
			// whichever connected handler is current at construction time.
			s_BTConnectionManager = new BluetoothConnectionManager(
					getPackageName(),
					getSBTUUID(),
					m_BluetoothAdapter,
					s_HandlerConnected
				);
		}
		
		return s_BTConnectionManager;
	}

	/***********************************************************************************/
	protected void cannotConnectToDeviceDialog(){
		
		// Any open offer dialog is dismissed first, so the failure message never sits on top of
		// it.
		if(m_createGameDialog!=null){
			m_createGameDialog.dismiss();
			m_createGameDialog = null;
		}
		
		// This dialog cannot be cancelled, so the user has to acknowledge the failure with OK.
		AlertDialog.Builder	builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
			.setTitle(R.string.cannotCommunicateToDevice)
			.setMessage(R.string.cannotCommunicateToDeviceMsg)
			.setCancelable(false)
			.setPositiveButton(R.string.ok, new DismissConnectionDialogListener(this));

		builder.create().show();
	}
	
	/***********************************************************************************/
	public void createGameDialog(BluetoothDevice device){

		// Called only to fill in the username field; its return value is not used here.
		getMyUsername();
		
		// You suggest to start <name>
		AlertDialog.Builder	builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
			.setTitle(R.string.create_game);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent because the AlertDialog supplies the container once setView is
		// called.
		final View layout = inflater.inflate(R.layout.dialog_createonlinegame, null);

		final RadioButton rbYouBegin = (RadioButton) layout.findViewById(R.id.radio_start_you);
		final RadioButton rbOpponentBegin = (RadioButton) layout.findViewById(R.id.radio_start_opponent);
		final RadioButton rbStartRandom = (RadioButton) layout.findViewById(R.id.radio_start_random);

		builder.setView(layout);
		// The listener gets the three radio buttons, the target device and the layout, so it can
		// read the chosen start rule when the offer button is pressed.
		builder.setPositiveButton(R.string.offerGame, new StartGameDialogListener(this, rbYouBegin, rbOpponentBegin, rbStartRandom, device, layout));

		// show() returns the dialog, which is kept so later refusal or failure dialogs can close
		// it.
		m_createGameDialog = builder.show();
	}	
	
	
	/***********************************************************************************/
	void discoverDevices(){
		
		// Any scan in progress is cancelled, so the list is cleared and refilled from a single
		// fresh scan.
		if(m_BluetoothAdapter.isDiscovering())
			m_BluetoothAdapter.cancelDiscovery();
		
		m_lWrappedDevices.clear();
		
		// Redraws the now empty list, so devices from an earlier scan disappear at once.
		refreshDevicesList(null);
		// The receiver is registered before startDiscovery, so the discovery-started event and
		// early results are not missed.
		registerUnregisterReceiver(true);
		m_BluetoothAdapter.startDiscovery();
	}
	
	/***********************************************************************************/
	void enableRefreshButton(boolean bEnable){
		Button btnRefresh;
		ProgressBar pbRefreshing;

		// Failures, such as a view missing from the layout, are logged and otherwise ignored.
		try{
			btnRefresh = (Button) findViewById(R.id.btnRefreshDevices);
			// The button and the progress bar swap places: true shows the button and hides the
			// bar, and false does the opposite. INVISIBLE keeps their space in the layout.
			btnRefresh.setVisibility(bEnable ? View.VISIBLE : View.INVISIBLE);
			pbRefreshing = (ProgressBar) findViewById(R.id.pbRefreshingDevices);
			pbRefreshing.setVisibility(!bEnable ? View.VISIBLE : View.INVISIBLE);
		}catch(Exception e){
			Log.e(getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
		}
	}
	
	/***********************************************************************************/
	UUID getBTUUID(){
		// UUID.fromString throws IllegalArgumentException if the resource string is not a valid
		// UUID.
		return UUID.fromString(getSBTUUID());
	}
	
	/***********************************************************************************/
	String getMyUsername(){
		String sUsername;
		EditText etUsername;
		
		// Falls back to a generated name when the stored one is null or empty. The result is
		// written into etUsername, which fires the UsernameWatcher added in onCreate.
		sUsername = GameSettings.getUsernameLocal();
		if(sUsername==null || sUsername.length()==0)
			sUsername = GameSettings.generateRandomUsername();
		etUsername = (EditText) findViewById(R.id.etUsername);
		etUsername.setText(sUsername);
		
		return sUsername;
	}

	/***********************************************************************************/
	String getSBTUUID(){
		return getString(R.string.bluetooth_connect4_uuid);
	}

	/***********************************************************************************/
	@Override
	protected void onActivityResult(int requestCode,
	       int resultCode, Intent data){
		
		// Only the discoverability request is handled; the game activity started with code 0 falls
		// through and nothing happens.
		switch(requestCode){
		case REQUEST_ENABLE_BT:
			// For a discoverability request, RESULT_CANCELED means the user declined. Acceptance
			// returns the granted duration as the result code, for example 300.
			if(resultCode == RESULT_CANCELED){
				dialogCannotEnableBlueTooth();
			}else{
				discoverDevices();
				// Discovery starts before the server is enabled, the same order refreshDevices
				// uses when the device is already discoverable.
				ConnectionManager().enableServer();
			}
			break;
		}
	}

	/***********************************************************************************/
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The layout is set inside the base class, so findViewById works from here on.
		super.onCreate(savedInstanceState, R.layout.activity_menu2p_bt);

		// New handlers bound to this instance replace the ones from any earlier instance. A
		// manager that already exists gets the new connected handler; otherwise
		// ConnectionManager() picks it up when it builds one.
		s_HandlerPrepareGame = new IncomingMessageHandler(this);
		s_HandlerConnected	= new GameProposalHandler(this);
		if(s_BTConnectionManager!=null)
			s_BTConnectionManager.setConnectedHandler(s_HandlerConnected);
		
		m_lvDevices = (ListView) findViewById(R.id.lvDevices);
		// deviceClickListener is a field initializer, so it already exists when onCreate runs.
		m_lvDevices.setOnItemClickListener(deviceClickListener);

		// the adapter may be missing or in an error state: leave the activity
        try{
        	m_BluetoothAdapter = getBluetoothAdapter();
    		// Returning here skips building m_Receiver, so the rest of the screen is never set up
    		// without an adapter.
    		if(m_BluetoothAdapter == null || m_BluetoothAdapter.getState()==BluetoothAdapter.ERROR){
    			cannotEnableBluetooth();
    			return;
    		}
        }catch(Exception e){
			cannotEnableBluetooth();
            return;
        }

        EditText et = (EditText) findViewById(R.id.etUsername);
        et.addTextChangedListener(new UsernameWatcher(this));
        // The receiver shares the device list and reports through the callback; it is registered
        // later by registerUnregisterReceiver.
        m_Receiver = new DeviceDiscoveryReceiver(getBTUUID(), m_lWrappedDevices, new DeviceListCallbackImpl(this));
        
        // Starts with the refresh button showing and the progress bar hidden.
        enableRefreshButton(true);
    }

	/***********************************************************************************/
	@Override
	protected void onDestroy() {
	  super.onDestroy();
	}

	/***********************************************************************************/
    /* Handle the back button
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bHandled = false;
        
        // Only the first back press (repeat count 0) is recorded, and the key is consumed so the
        // base class does not act on it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	m_bBackKeyPressed = true;
            bHandled = true;
        }else{
        	bHandled = super.onKeyDown(keyCode, event);
        }
        return bHandled;
    }


	/***********************************************************************************/
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        
        // Acts only when the matching key-down was seen on this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && m_bBackKeyPressed) {
        	m_bBackKeyPressed = false;
        	try{
	        	if(s_BTConnectionManager!=null){
	        		// The static is cleared before destroy runs, so no later call can reach the
	        		// destroyed manager. Exceptions from destroy are ignored so that finish still
	        		// runs.
	        		BluetoothConnectionManager temp = s_BTConnectionManager;
	        		s_BTConnectionManager = null;
	        		temp.destroy();
	        	}
        	}catch(Exception e){}
        	finish();
        }
        
        return super.onKeyUp(keyCode, event);
    }

	/***********************************************************************************/
	@Override
	protected void onPause(){
		// Leaving the foreground stops listening for discovery and turns the server off; onResume
		// turns both back on.
		registerUnregisterReceiver(false);
		// A manager that back has already destroyed is not built again here.
		if(s_BTConnectionManager!=null)
			s_BTConnectionManager.disableServer();
		super.onPause();
	}
    
	/***********************************************************************************/
	@Override
	protected void onResume() {
		TextView tv;

		super.onResume();
		getMyUsername();
		tv = (TextView) findViewById(R.id.deviceID);
		// Shows the local adapter name and address next to the username.
		tv.setText(" " + m_BluetoothAdapter.getName() + " (" + m_BluetoothAdapter.getAddress() + ")");

		// The server is re-enabled only while the device is discoverable and no game connection
		// exists. This call may also build the manager.
		if(m_BluetoothAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE && ConnectionManager().getGameConnection()==null)
			ConnectionManager().enableServer();
		registerUnregisterReceiver(true);
	}
	
	/***********************************************************************************/
	@Override
	protected void onStart() {
		super.onStart();
		// Each start re-checks discoverability and rescans; null stands for the button view the
		// layout would pass.
		refreshDevices(null);
	}

	/***********************************************************************************/
	@Override
	protected void onStop() {
		try{					// onStart and onStop does not necessarily bracket all the activity life.
								// so the m_bluetoothAdapter may not be initialized
			if(m_BluetoothAdapter!=null)
				m_BluetoothAdapter.cancelDiscovery();
			// Discovery has been cancelled, so the refresh button is shown again instead of the
			// progress bar.
			enableRefreshButton(true);
		}catch(Exception e){}
		super.onStop();
	}
	
	/***********************************************************************************/
	protected void opponentRefuseGameDialog(){
		
		if(m_createGameDialog!=null){
			m_createGameDialog.dismiss();
			m_createGameDialog = null;
		}
		
		AlertDialog.Builder	builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
			.setTitle(R.string.opponentRefuseGame)
			.setMessage(R.string.opponentRefuseGameMsg)
			.setPositiveButton(R.string.ok, new CloseDialogListener(this))
			.setOnCancelListener(new CancelConnectionOnCancelListener(this));

		builder.create().show();
	}	
	
	

	/***********************************************************************************/
	public void receivedGameOfferDialog(boolean bYouStart, boolean bRandom, String sOpponentName){
		String sDeviceInfo, sMessage1, sMessage2;
		Spanned sMessage;
		
		// You received a request <name> wants to start.
		if( sOpponentName==null || sOpponentName.length() == 0)
			sOpponentName = "Opponent";
		// These are stored so startNewGame uses the proposer's start rule if the user accepts.
		m_bYouBegin=bYouStart;
		m_bRandomStart = bRandom;

		// An acknowledgement goes over the existing game connection before the user has answered.
		ConnectionManager().getGameConnection().sendMessage("<PG> RECEIVED GAME PROPOSAL");
		// One listener handles both Yes and No and is told which button was pressed.
		GameProposalDialogListener proposalDialogListener = new GameProposalDialogListener(this, sOpponentName);

		BluetoothDevice btd = (BluetoothDevice) ConnectionManager().getGameConnection().getRemoteDevice();
		// The device name, when it is known, and the address, joined by one space, fill the second
		// placeholder of deviceOfferGame.
		sDeviceInfo = btd.getName() != null ? btd.getName().trim() + " " : "";
		sDeviceInfo += btd.getAddress().trim();
		sMessage1 = String.format(getString(R.string.deviceOfferGame), sOpponentName, sDeviceInfo);
		// Random start takes priority; otherwise m_bYouBegin picks the you-start or the
		// opponent-start text.
		sMessage2 = m_bRandomStart ? getString(R.string.offeredGameRandomStart) : (m_bYouBegin ? getString(R.string.offeredGameYouStart) : getString(R.string.offeredGameOpponentStart));
		// The two resource texts are joined and parsed as HTML, so they can carry markup.
		sMessage = Html.fromHtml(sMessage1.concat(sMessage2));

		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
			.setTitle(R.string.offeredGame)
			.setMessage(sMessage)
			.setPositiveButton(R.string.yes, proposalDialogListener)
			.setNegativeButton(R.string.no, proposalDialogListener)
			.setOnCancelListener(new CancelConnectionListener(this))
		.show();
	}
	
	/***********************************************************************************/
	private AdapterView.OnItemClickListener deviceClickListener = new DeviceClickListener(this);

	/***********************************************************************************/
	public synchronized void refreshDevices(View view) {
		Intent discoverableIntent;
		
		// If the device is not discoverable, the user is asked for 300 seconds of discoverability
		// and onActivityResult continues the flow. Otherwise the server is enabled and the scan
		// starts at once.
		if(m_BluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE){
	       discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
	       discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
	       startActivityForResult(discoverableIntent, REQUEST_ENABLE_BT);
		}else{
			ConnectionManager().enableServer();
			discoverDevices();
		}
	}

	

	/***********************************************************************************/
	public synchronized void refreshDevicesList(View view){

		getMyUsername();
		
		// The adapter is built once on the first call and bound to the shared list; later calls
		// only notify it of changes.
		if(m_devicesAdapter==null){
			m_devicesAdapter = new DeviceListAdapter(this, m_lWrappedDevices);
			m_lvDevices.setAdapter(m_devicesAdapter);
		}else{
			DeviceListAdapter adapter = (DeviceListAdapter)m_lvDevices.getAdapter();
			adapter.notifyDataSetChanged();
		}
	}

	
	/***********************************************************************************/
	/* Method: startNewGame

	*/
	public void startNewGame(String sOpponentName){
		/*
		 * 1 - create the bundle
		 * 2 - create the intent
		 */
	    Bundle b = new Bundle();
	    
		String  sUsernameMe;
		
		// Produces the local player's label as the "you" string, a colon and a space, then the
		// username.
		sUsernameMe = getString(R.string.you) + ": " + getMyUsername();
		try{
			if(sOpponentName==null ||sOpponentName.trim().length()==0)
				sOpponentName = getString(R.string.opponent);
			else{
			  String sMyPrefix = getString(R.string.you) + ": ";
			  String sOpponentPrefix = getString(R.string.opponent) + ": ";
			  // A remote name that carries the local "you" prefix is relabelled: "<you>: Ann"
			  // becomes "<opponent>: Ann". An empty name or any exception gives the plain opponent
			  // string.
			  if(sOpponentName.startsWith(sMyPrefix)){
				  sOpponentName = sOpponentPrefix + sOpponentName.substring(sMyPrefix.length());
			  }
			}
		}catch(Exception e){
			sOpponentName = getString(R.string.opponent);
		}
		
    	b.putInt("gameMode", GameMode.bluetooth.ordinal());
    	b.putBoolean("humanBegin", m_bYouBegin);
    	// Whoever begins takes the first slot. If m_bYouBegin is true, namePlayer1 is the local
    	// label and namePlayer2 is the opponent; if false, they are the other way round.
    	String	sNamePlayer1 = m_bYouBegin ? sUsernameMe : sOpponentName;
    	String	sNamePlayer2 = !m_bYouBegin ? sUsernameMe : sOpponentName;
    	b.putString("namePlayer1", sNamePlayer1);
    	b.putString("namePlayer2", sNamePlayer2);
    	Intent i = new Intent(this, ActivityGame.class);
    	i.putExtras(b);

		// stop the server before starting the game activity
    	ConnectionManager().disableServer();
  
    	// Started with request code 0, which onActivityResult does not handle.
    	startActivityForResult(i, 0);
	}


	/***********************************************************************************/
	private BroadcastReceiver m_Receiver;
}
