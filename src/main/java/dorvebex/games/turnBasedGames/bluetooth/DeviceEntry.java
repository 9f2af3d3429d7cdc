package dorvebex.games.turnBasedGames.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * A found device, marked once it is known to offer the game's service.
 */
public class DeviceEntry {
	public BluetoothDevice device;
	public boolean bOffersGame = false;

	public DeviceEntry(BluetoothDevice device_) {
		device = device_;
	}
}
