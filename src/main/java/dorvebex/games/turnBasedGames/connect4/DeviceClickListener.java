/*
 * Handles a tap in the Bluetooth device list and opens the create-game dialog for the tapped
 * device.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import dorvebex.games.turnBasedGames.bluetooth.DeviceEntry;

class DeviceClickListener implements AdapterView.OnItemClickListener {
	final ActivityMenu2P_BT activity;
	
	DeviceClickListener(ActivityMenu2P_BT activity_) {
		activity = activity_;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view,
			int position, long id) {
		// The tapped position indexes m_lWrappedDevices directly, so that list must stay in the
		// same order as the items the adapter shows.
		final BluetoothDevice device = ((DeviceEntry) activity.m_lWrappedDevices.get(position)).device;
		activity.createGameDialog(device);
	}
}
