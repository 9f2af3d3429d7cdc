/*
 * Drives the Bluetooth menu and game activities under Robolectric. Peer writes into and reads from
 * the shadow socket streams using the same length-prefixed framing as the game connection. Waiting
 * goes through until, which sleeps and idles the main looper, so reader threads and posted handler
 * work both advance. The connection manager is static and outlives the activities, so helpers
 * reach it through ActivityMenu2P_BT and shutManager tears it down after each test. Strings such
 * as "<PG> PROPOSEGAME YOUBEGIN Bob" are the messages the tests expect on the wire.
 */
package dorvebex.games.turnBasedGames.connect4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import dorvebex.games.turnBasedGames.GameSettings;
import dorvebex.games.turnBasedGames.base.GameMode;
import dorvebex.games.turnBasedGames.bluetooth.BluetoothConnectionManager;
import dorvebex.resource.DrawableIds;
import dorvebex.resource.ViewIds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Bluetooth menu and the Bluetooth game; the shadows' socket streams play the other phone. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	@Rule
	public GameTest.RunningClock clock = new GameTest.RunningClock();

	BluetoothAdapter adapter;
	BluetoothDevice peerDevice;
	/**
	 * Reassigned whenever a test connects again, so helpers and assertions share the current peer.
	 */
	Peer peer;

	/** the other phone's end of a socket, framed as the game connection frames */
	static class Peer {
		final DataOutputStream out;
		final DataInputStream in;

		/**
		 * Bytes written to out appear as our socket's input, and whatever our socket writes is
		 * read from in.
		 */
		Peer(BluetoothSocket ours) {
			out = new DataOutputStream(shadowOf(ours).getInputStreamFeeder());
			in = new DataInputStream(shadowOf(ours).getOutputStreamSink());
		}

		void send(String message) throws IOException {
			// writeBytes emits one byte per char, so the length prefix is right only for
			// single-byte text, which every test message is.
			out.writeInt(message.length());
			out.writeBytes(message);
			out.flush();
		}

		/** waits (running the main looper) until this phone has sent something */
		String receive() throws Exception {
			// Polls only for the first byte; readInt and readFully then block until the rest of
			// the frame arrives.
			until(() -> {
				try {
					return in.available() > 0;
				} catch (IOException e) {
					return false;
				}
			});
			byte[] message = new byte[in.readInt()];
			in.readFully(message);
			return new String(message);
		}
	}

	@Before
	public void devices() {
		// With the adapter already discoverable, the tests expect no discoverability request.
		// refusedDiscoverabilityClosesTheMenu sets SCAN_MODE_NONE to provoke one.
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		adapter.setName("Mine");
		shadowOf(adapter).setAddress("AA:BB:CC:DD:EE:FF");
		// This address and the name Peer recur in the expected row and dialog texts.
		peerDevice = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(peerDevice).setName("Peer");
	}

	@After
	public void shutManager() {
		// Without this, a server thread from one test would still be listening in the next.
		if (ActivityMenu2P_BT.s_BTConnectionManager != null)
			ActivityMenu2P_BT.s_BTConnectionManager.destroy();
		ActivityMenu2P_BT.s_BTConnectionManager = null;
	}

	static Object field(Object object, String name) throws Exception {
		// getDeclaredField looks only in the object's own class, not in its superclasses.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 300 rounds of a 10 ms sleep plus a looper idle, about three seconds, before the
		// final assert fails the test.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static AlertDialog newDialog(AlertDialog before) throws InterruptedException {
		// Waits until the latest dialog differs from the one seen before and is showing, so an
		// older dialog is never taken for the new one.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int button) {
		// Idling runs whatever the click posted before the caller asserts anything.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Typing Alice fires UsernameWatcher, which stores the name in GameSettings; proposals and
	 * acceptances carry that name.
	 */
	static ActivityController<ActivityMenu2P_BT> menuOfAlice() {
		ActivityController<ActivityMenu2P_BT> menu = Robolectric.buildActivity(ActivityMenu2P_BT.class).setup();
		((EditText) menu.get().findViewById(R.id.etUsername)).setText("Alice");
		return menu;
	}

	/** the other phone connects to this one's server */
	Peer incoming() throws Exception {
		BluetoothServerSocket server = (BluetoothServerSocket) field(ActivityMenu2P_BT.getConnectionManager(), "m_serverSocket");
		// The shadow server socket's deviceConnected supplies the socket that accept returns, so
		// the manager's server thread picks it up.
		Peer incoming = new Peer(shadowOf(server).deviceConnected(peerDevice));
		until(() -> ActivityMenu2P_BT.getConnectionManager().getGameConnection() != null);
		return incoming;
	}

	/** this phone's connect to the other phone has succeeded */
	static Peer outgoing() throws Exception {
		// Waits for the connect thread to finish and store its GameConnection.
		until(() -> ActivityMenu2P_BT.getConnectionManager().getGameConnection() != null);
		// Reads the connection's private socket so that Peer can talk through it.
		return new Peer((BluetoothSocket) field(ActivityMenu2P_BT.getConnectionManager().getGameConnection(), "m_socket"));
	}

	/** the other phone proposes, this one accepts: the game this phone starts */
	ActivityGame acceptedGame(String start) throws Exception {
		ActivityMenu2P_BT menu = menuOfAlice().get();
		peer = incoming();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// The peer opens with the proposal. The menu first acknowledges receipt, and only after
		// the positive click accepts, with the local name.
		peer.send("<PG> PROPOSEGAME " + start + " Bob");
		AlertDialog offer = newDialog(before);
		assertEquals("<PG> RECEIVED GAME PROPOSAL", peer.receive());
		click(offer, AlertDialog.BUTTON_POSITIVE);
		assertEquals("<PG> ACCEPTGAME Alice", peer.receive());
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameMode.bluetooth.ordinal(), game.getIntExtra("gameMode", -1));
		// The game activity is built from the intent that the menu started.
		return Robolectric.buildActivity(ActivityGame.class, game).setup().get();
	}

	@Test
	public void refusedDiscoverabilityClosesTheMenu() throws Exception {
		// With scan mode none, the menu asks to be made discoverable. Cancelling shows a dialog
		// whose confirmation finishes the menu.
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_NONE);
		ActivityMenu2P_BT menu = Robolectric.setupActivity(ActivityMenu2P_BT.class);
		Intent asked = shadowOf(menu).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, asked.getAction());
		shadowOf(menu).receiveResult(asked, Activity.RESULT_CANCELED, null);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		click(refused, AlertDialog.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void menuFindsDevicesKeepsTheNameAndOffersAGame() throws Exception {
		ActivityController<ActivityMenu2P_BT> controller = Robolectric.buildActivity(ActivityMenu2P_BT.class).setup();
		ActivityMenu2P_BT menu = controller.get();
		// The header shows the adapter's own name and address, with a leading space.
		assertEquals(" Mine (AA:BB:CC:DD:EE:FF)", ((TextView) menu.findViewById(R.id.deviceID)).getText().toString());
		((EditText) menu.findViewById(R.id.etUsername)).setText("Carol");
		// The watcher stores each edit at once, before any pause.
		assertEquals("Carol", GameSettings.getUsernameLocal());

		ListView devices = menu.findViewById(R.id.lvDevices);
		menu.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		menu.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peerDevice));
		shadowOf(Looper.getMainLooper()).idle();
		// While discovery runs, the refresh button is hidden and the progress bar is shown.
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.btnRefreshDevices).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.pbRefreshingDevices).getVisibility());
		View row = devices.getAdapter().getView(0, null, devices);
		assertEquals("Peer (00:11:22:33:44:55)", ((TextView) row.findViewById(ViewIds.tvDevice)).getText().toString());
		// Until a UUID answer arrives, the row shows the question mark.
		assertEquals(DrawableIds.questionmark, shadowOf(((ImageView) row.findViewById(ViewIds.ivIsOk)).getDrawable()).getCreatedFromResId());

		// The game's UUID from resources, reported for the peer as if the SDP fetch had finished.
		ParcelUuid[] services = {ParcelUuid.fromString(menu.getString(R.string.bluetooth_connect4_uuid))};
		menu.sendBroadcast(new Intent(BluetoothDevice.ACTION_UUID).putExtra(BluetoothDevice.EXTRA_DEVICE, peerDevice)
				.putExtra(BluetoothDevice.EXTRA_UUID, services));
		menu.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		row = devices.getAdapter().getView(0, null, devices);
		// Still one row: the UUID answer updated the existing entry.
		assertEquals(1, devices.getAdapter().getCount());
		assertEquals(DrawableIds.tick_ok_sign, shadowOf(((ImageView) row.findViewById(ViewIds.ivIsOk)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btnRefreshDevices).getVisibility());

		devices.performItemClick(row, 0, 0);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) offer.findViewById(R.id.radio_start_you)).setChecked(true);
		// Choosing that this phone starts goes out as YOUDONOTBEGIN, because the proposal is
		// worded for the receiving phone.
		click(offer, AlertDialog.BUTTON_POSITIVE);
		peer = outgoing();
		assertEquals("<PG> PROPOSEGAME YOUDONOTBEGIN Carol", peer.receive());
		peer.send("<PG> ACCEPTGAME Bob");
		until(() -> shadowOf(menu).peekNextStartedActivity() != null);
		Intent game = shadowOf(menu).getNextStartedActivity();
		// humanBegin follows the choice. The own name is prefixed with "You:", and the opponent's
		// name arrives with a leading space.
		assertTrue(game.getBooleanExtra("humanBegin", false));
		assertEquals("You: Carol", game.getStringExtra("namePlayer1"));
		assertEquals(" Bob", game.getStringExtra("namePlayer2"));

		// Refresh empties the list and starts a new discovery.
		menu.findViewById(R.id.btnRefreshDevices).performClick();
		assertEquals(0, devices.getAdapter().getCount());
		assertTrue(adapter.isDiscovering());

		controller.pause().stop().destroy();
		// Clearing the current setting shows that the recreated menu takes Carol from what was
		// saved, not from GameSettings' current value.
		GameSettings.setUsernameLocal(null);
		ActivityController<ActivityMenu2P_BT> againController = Robolectric.buildActivity(ActivityMenu2P_BT.class).setup();
		ActivityMenu2P_BT again = againController.get();
		assertEquals("Carol", ((EditText) again.findViewById(R.id.etUsername)).getText().toString());
		// A back press finishes the menu and drops the static manager, and destroying the menu
		// afterwards leaves it null.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(ActivityMenu2P_BT.getConnectionManager());
		assertTrue(again.isFinishing());
		againController.pause().stop().destroy();
		assertNull(ActivityMenu2P_BT.getConnectionManager());
	}

	@Test
	public void aRecreatedMenuSendsItsOwnOffer() throws Exception {
		// After recreation, the offer must still carry the typed name and reach the peer.
		ActivityMenu2P_BT menu = menuOfAlice().recreate().get();
		menu.createGameDialog(peerDevice);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) offer.findViewById(R.id.radio_start_you)).setChecked(true);
		click(offer, AlertDialog.BUTTON_POSITIVE);
		peer = outgoing();
		assertEquals("<PG> PROPOSEGAME YOUDONOTBEGIN Alice", peer.receive());
	}

	@Test
	public void proposalsRefusalsAndFailedConnections() throws Exception {
		ActivityController<ActivityMenu2P_BT> controller = menuOfAlice();
		ActivityMenu2P_BT menu = controller.get();
		// Each row holds the proposal word sent by the peer, the expected end of the offer text
		// and the expected humanBegin value.
		String[][] kinds = {{"YOUBEGIN", "You begin.", "true"}, {"YOUDONOTBEGIN", "Your opponent begins.", "false"},
				{"RANDOM_YOUBEGIN", "Who begins was drawn at random.", "true"}, {"RANDOM_YOUDONOTBEGIN", "Who begins was drawn at random.", "false"}};
		for (String[] kind : kinds) {
			peer = incoming();
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			peer.send("<PG> PROPOSEGAME " + kind[0] + " Bob");
			AlertDialog offer = newDialog(before);
			assertEquals("<PG> RECEIVED GAME PROPOSAL", peer.receive());
			String text = shadowOf(offer).getMessage().toString();
			// The offer names the proposer, then the device name and address, and ends with who
			// begins.
			assertTrue(text, text.contains("Bob (Peer 00:11:22:33:44:55) offers you a game.") && text.endsWith(kind[1]));
			click(offer, AlertDialog.BUTTON_POSITIVE);
			assertEquals("<PG> ACCEPTGAME Alice", peer.receive());
			assertEquals(Boolean.parseBoolean(kind[2]), shadowOf(menu).getNextStartedActivity().getBooleanExtra("humanBegin", false));
			// the game is over: back in the menu, which listens again
			ActivityMenu2P_BT.getConnectionManager().cancelGameConnection();
			controller.pause().resume();
		}

		// Without a device name, the offer shows only the address in the brackets.
		shadowOf(peerDevice).setName(null);
		peer = incoming();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		peer.send("<PG> PROPOSEGAME YOUBEGIN Bob");
		AlertDialog offer = newDialog(before);
		assertTrue(shadowOf(offer).getMessage().toString().contains("Bob (00:11:22:33:44:55) offers"));
		// Consumes the receipt acknowledgement so that the next receive returns the refusal.
		peer.receive();
		click(offer, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("<PG> REFUSEGAME", peer.receive());
		// Refusing also drops the connection.
		assertNull(ActivityMenu2P_BT.getConnectionManager().getGameConnection());

		menu.createGameDialog(peerDevice);
		// With no radio button changed, the proposal says the start is drawn at random.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		peer = outgoing();
		assertTrue(peer.receive().startsWith("<PG> PROPOSEGAME RANDOM_"));
		before = ShadowAlertDialog.getLatestAlertDialog();
		peer.send("<PG> REFUSEGAME");
		// A refusal from the peer shows this title and drops the connection.
		assertEquals("Game refused", shadowOf(newDialog(before)).getTitle().toString());
		assertNull(ActivityMenu2P_BT.getConnectionManager().getGameConnection());

		// Makes the shadow device throw SecurityException during the connect attempt, which the
		// manager reports as kCONNECT_FAILED.
		shadowOf(peerDevice).setShouldThrowSecurityExceptions(true);
		menu.createGameDialog(peerDevice);
		before = ShadowAlertDialog.getLatestAlertDialog();
		click(before, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Connection failed", shadowOf(newDialog(before)).getTitle().toString());

		// the connection is gone when the connected message is handled
		before = ShadowAlertDialog.getLatestAlertDialog();
		ActivityMenu2P_BT.s_HandlerConnected.obtainMessage(BluetoothConnectionManager.kCONNECTED).sendToTarget();
		assertEquals("Connection failed", shadowOf(newDialog(before)).getTitle().toString());
		// Also sent with no connection present; the looper idle makes sure its handling runs.
		ActivityMenu2P_BT.s_HandlerConnected.obtainMessage(BluetoothConnectionManager.kPEER_CONNECTED).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void movesCrossOnlyTheSideToMovePlaysAndRetryAsksForARematch() throws Exception {
		ActivityGame game = acceptedGame("YOUBEGIN");
		// The first piece in column 3 lands in row 5, and each later piece in that column takes a
		// row numbered one less.
		GameTest.play(game, 3);
		assertEquals("<PLAY> MOVE  3-5", peer.receive());
		// Touching column 0 while the peer is to move places nothing.
		GameTest.play(game, 0);
		assertEquals(1, GameTest.pieces(game));
		peer.send("<PLAY> MOVE  4-5");
		until(() -> GameTest.pieces(game) == 2);
		assertEquals(0, GameTest.board(game).GetPiece((byte) 5, (byte) 4));
		// Touching the bar leaves the board unchanged.
		GameTest.touchBar(game, 5);
		assertEquals(2, GameTest.pieces(game));

		for (int row = 4; row > 2; row--) {
			GameTest.play(game, 3);
			assertEquals("<PLAY> MOVE  3-" + row, peer.receive());
			peer.send("<PLAY> MOVE  4-" + row);
			// Each round adds two pieces, so row 4 leaves 4 on the board and row 3 leaves 6.
			int played = 12 - 2 * row;
			until(() -> GameTest.pieces(game) == played);
		}
		// The fourth piece in column 3, filling rows 5 to 2, wins for this phone.
		GameTest.play(game, 3);
		assertEquals("<PLAY> MOVE  3-2", peer.receive());
		assertEquals("The winner is\nYou: Alice", GameTest.endDialogResult());

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		android.app.Dialog end = ShadowDialog.getLatestDialog();
		// Retry on the end dialog asks the peer for a rematch.
		end.findViewById(R.id.btnRetry).performClick();
		assertEquals("<PLAY> REMATCH", peer.receive());
		peer.send("<PLAY> REFUSE_REMATCH");
		AlertDialog refused = newDialog(before);
		assertEquals("Rematch refused", shadowOf(refused).getTitle().toString());
		click(refused, AlertDialog.BUTTON_POSITIVE);

		end.findViewById(R.id.btnRetry).performClick();
		assertEquals("<PLAY> REMATCH", peer.receive());
		peer.send("<PLAY> ACCEPT_REMATCH");
		// Acceptance clears the board and reopens the game, which also closes the end dialog.
		until(() -> GameTest.pieces(game) == 0 && !game.m_oGameView.isEndedGame());
		assertFalse(end.isShowing());
	}

	@Test
	public void framedMessagesRematchProposalsAndTheOpponentLeaving() throws Exception {
		ActivityGame game = acceptedGame("YOUDONOTBEGIN");
		// The move's frame is split: the length and 5 bytes first, then the rest joined with a
		// whole REMATCH frame in a single write.
		byte[] move = "<PLAY> MOVE  2-5".getBytes();
		peer.out.writeInt(move.length);
		peer.out.write(move, 0, 5);
		peer.out.flush();
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing is applied while the frame is incomplete, because the reader is still blocked in
		// readFully.
		assertEquals(0, GameTest.pieces(game));
		java.io.ByteArrayOutputStream rest = new java.io.ByteArrayOutputStream();
		rest.write(move, 5, move.length - 5);
		DataOutputStream joined = new DataOutputStream(rest);
		joined.writeInt("<PLAY> REMATCH".length());
		joined.writeBytes("<PLAY> REMATCH");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		peer.out.write(rest.toByteArray());
		peer.out.flush();
		AlertDialog rematch = newDialog(before);
		// Both frames from the single write were delivered, the move first and then the rematch
		// request.
		assertEquals(1, GameTest.pieces(game));
		assertEquals("Rematch", shadowOf(rematch).getTitle().toString());
		click(rematch, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("<PLAY> REFUSE_REMATCH", peer.receive());
		assertEquals(1, GameTest.pieces(game));

		before = ShadowAlertDialog.getLatestAlertDialog();
		peer.send("<PLAY> REMATCH");
		click(newDialog(before), AlertDialog.BUTTON_POSITIVE);
		assertEquals("<PLAY> ACCEPT_REMATCH", peer.receive());
		// Accepting a rematch empties the board.
		assertEquals(0, GameTest.pieces(game));

		before = ShadowAlertDialog.getLatestAlertDialog();
		peer.send("<PLAY> LEAVE");
		AlertDialog left = newDialog(before);
		assertEquals("Opponent left", shadowOf(left).getTitle().toString());
		click(left, AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void quittingTellsTheOpponentAndABrokenLinkQuits() throws Exception {
		ActivityGame game = acceptedGame("YOUBEGIN");
		// Quitting asks for confirmation; confirming sends LEAVE and finishes the game.
		game.quitGame(null, true);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("<PLAY> LEAVE", peer.receive());
		assertTrue(game.isFinishing());

		ActivityGame broken = acceptedGame("YOUBEGIN");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Closing the peer's stream makes the reader fail, so the connection error message is
		// delivered.
		peer.out.close();
		AlertDialog error = newDialog(before);
		assertEquals("Connection error", shadowOf(error).getTitle().toString());
		// After the error, the manager no longer holds a game connection.
		assertNull(ActivityMenu2P_BT.getConnectionManager().getGameConnection());
		click(error, AlertDialog.BUTTON_POSITIVE);
		assertTrue(broken.isFinishing());
	}
}
