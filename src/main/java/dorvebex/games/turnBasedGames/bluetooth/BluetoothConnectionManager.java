/*
 * Keeps at most one game link to another phone. enableServer runs a daemon thread that accepts
 * incoming RFCOMM sockets, and connect opens an outgoing socket on its own daemon thread. Both
 * paths end in connected, which closes any earlier GameConnection, wraps the new socket and then
 * tells the handler only a what code. Callers then fetch the channel through getGameConnection.
 * The server fields and the connection are guarded by the object lock.
 */
package dorvebex.games.turnBasedGames.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import dorvebex.games.turnBasedGames.base.MessageChannel;

import java.io.IOException;
import java.util.UUID;

/**
 * Listens for and makes the RFCOMM connection to the other phone. Each new connection becomes the
 * game connection, and the connected handler is told with what 0 (a peer connected to us), 1 (our
 * connect succeeded) or 2 (our connect failed).
 */
public class BluetoothConnectionManager {

	public static final int kPEER_CONNECTED = 0, kCONNECTED = 1, kCONNECT_FAILED = 2;

	final String m_sName;
	final UUID m_uuid;
	final BluetoothAdapter m_adapter;
	/**
	 * Volatile because the connect thread reads it outside the lock, and setConnectedHandler may
	 * replace it from another thread.
	 */
	volatile Handler m_connectedHandler;
	BluetoothServerSocket m_serverSocket = null;
	Thread m_serverThread = null;
	GameConnection m_gameConnection = null;

	public BluetoothConnectionManager(String sName, String sUuid, BluetoothAdapter adapter, Handler connectedHandler) {
		m_sName = sName;
		m_uuid = UUID.fromString(sUuid);
		m_adapter = adapter;
		m_connectedHandler = connectedHandler;
	}

	/**
	 * Does nothing while a server thread exists. If listening fails, nothing is started, so a
	 * later call tries again.
	 */
	public synchronized void enableServer() {
		if (m_serverThread != null)
			return;
		try {
			m_serverSocket = m_adapter.listenUsingRfcommWithServiceRecord(m_sName, m_uuid);
		} catch (IOException e) {
			Log.e(getClass().getSimpleName(), "listen: " + e);
			return;
		}
		// The thread keeps its own reference, since disableServer nulls the field while accept may
		// still be blocked.
		final BluetoothServerSocket serverSocket = m_serverSocket;
		m_serverThread = new Thread("BT server") {
			@Override
			public void run() {
				try {
					// Closing the server socket makes accept throw, which ends the loop. An
					// IOException from connected, while building the GameConnection, ends it too.
					while (!isInterrupted())
						connected(serverSocket.accept(), kPEER_CONNECTED);
				} catch (IOException e) {
					// closed by disableServer()
				}
			}
		};
		m_serverThread.setDaemon(true);
		m_serverThread.start();
	}

	public synchronized void disableServer() {
		if (m_serverThread == null)
			return;
		try {
			m_serverSocket.close();
		} catch (IOException e) {
		}
		m_serverThread.interrupt();
		m_serverThread = null;
		m_serverSocket = null;
	}

	public void connect(final BluetoothDevice device) {
		Thread thread = new Thread("BT connect") {
			@Override
			public void run() {
				// Discovery is cancelled first, as Android advises before an RFCOMM connect, since
				// a running scan slows it.
				m_adapter.cancelDiscovery();
				try {
					BluetoothSocket socket = device.createRfcommSocketToServiceRecord(m_uuid);
					socket.connect();
					connected(socket, kCONNECTED);
				} catch (IOException | SecurityException e) {
					Log.e(getClass().getSimpleName(), "connect: " + e);
					m_connectedHandler.obtainMessage(kCONNECT_FAILED).sendToTarget();
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The new connection is stored before the handler is told, so a handler that calls
	 * getGameConnection finds it.
	 */
	synchronized void connected(BluetoothSocket socket, int what) throws IOException {
		cancelGameConnection();
		m_gameConnection = new GameConnection(socket);
		m_connectedHandler.obtainMessage(what).sendToTarget();
	}

	public void setConnectedHandler(Handler connectedHandler) {
		m_connectedHandler = connectedHandler;
	}

	public synchronized MessageChannel getGameConnection() {
		return m_gameConnection;
	}

	public synchronized void cancelGameConnection() {
		if (m_gameConnection != null) {
			m_gameConnection.close();
			m_gameConnection = null;
		}
	}

	public void destroy() {
		disableServer();
		cancelGameConnection();
	}
}
