package dorvebex.games.turnBasedGames.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import dorvebex.games.turnBasedGames.base.MessageChannel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The game connection over a Bluetooth socket. Each message travels as its length (4 bytes) and
 * its bytes, so it reaches the peer whole, however the stream splits or joins them. Messages that
 * arrive before a receiver is set wait for it.
 */
class GameConnection implements MessageChannel {

	static final String kCONNECTION_ERROR = "<!> CONNECTION_ERROR";

	final BluetoothSocket m_socket;
	final DataOutputStream m_out;
	final Thread m_reader;
	Handler m_handler = null;
	int m_nWhat = 0;
	boolean m_bClosed = false;
	final List<byte[]> m_lPending = new ArrayList<byte[]>();

	GameConnection(BluetoothSocket socket) throws IOException {
		m_socket = socket;
		m_out = new DataOutputStream(socket.getOutputStream());
		final DataInputStream in = new DataInputStream(socket.getInputStream());
		m_reader = new Thread("BT reader") {
			@Override
			public void run() {
				try {
					while (true) {
						byte[] message = new byte[in.readInt()];
						in.readFully(message);
						deliver(message, false);
					}
				} catch (IOException e) {
					deliver(kCONNECTION_ERROR.getBytes(), true);
				}
			}
		};
		m_reader.setDaemon(true);
		m_reader.start();
	}

	/**
	 * Nothing is delivered after close() or after the last message, the connection error.
	 */
	synchronized void deliver(byte[] message, boolean bLast) {
		if (m_bClosed)
			return;
		m_bClosed = bLast;
		if (m_handler == null)
			m_lPending.add(message);
		else
			m_handler.obtainMessage(m_nWhat, message).sendToTarget();
	}

	@Override
	public Object getRemoteDevice() {
		return m_socket.getRemoteDevice();
	}

	@Override
	public synchronized void sendMessage(String sMessage) {
		try {
			byte[] message = sMessage.getBytes();
			m_out.writeInt(message.length);
			m_out.write(message);
			m_out.flush();
		} catch (IOException e) {
			Log.e(getClass().getSimpleName(), "send: " + e);
		}
	}

	@Override
	public synchronized void setReceiverHandler(Handler handler, int nWhat) {
		m_handler = handler;
		m_nWhat = nWhat;
		for (byte[] message : m_lPending)
			m_handler.obtainMessage(m_nWhat, message).sendToTarget();
		m_lPending.clear();
	}

	synchronized void close() {
		m_bClosed = true;
		m_reader.interrupt();
		try {
			m_socket.close();
		} catch (IOException e) {
		}
	}
}
