/*
 * Feeds the device list from discovery broadcasts. Discovery start and finish toggle the refresh
 * button, and ACTION_FOUND adds or updates a device's entry and asks for its service UUIDs. Any
 * other action is taken as the answer to that request and can mark the entry as offering the game.
 * Every change that touches the list is followed by refreshDevicesList.
 */
package dorvebex.games.turnBasedGames.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.List;
import java.util.UUID;

/**
 * Fills the device list from the discovery broadcasts, and marks the devices whose service UUIDs
 * hold the game's.
 */
public class DeviceDiscoveryReceiver extends BroadcastReceiver {

	final UUID m_uuid;
	final List<DeviceEntry> m_lDevices;
	final DeviceListCallback m_callback;

	public DeviceDiscoveryReceiver(UUID uuid, List lDevices, DeviceListCallback callback) {
		m_uuid = uuid;
		m_lDevices = lDevices;
		m_callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String sAction = intent.getAction();
		if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(sAction)) {
			m_callback.enableRefreshButton(false);
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(sAction)) {
			m_callback.enableRefreshButton(true);
		} else if (BluetoothDevice.ACTION_FOUND.equals(sAction)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Entries are matched by address, so a device found twice still has one row.
			DeviceEntry entry = getEntry(device);
			if (entry == null) {
				entry = new DeviceEntry(device);
				m_lDevices.add(entry);
			}
			// OR keeps a device marked once any report has shown the game's UUID.
			entry.bOffersGame |= offersGame(device.getUuids());
			// the service UUIDs arrive later, as ACTION_UUID
			device.fetchUuidsWithSdp();
			m_callback.refreshDevicesList();
		} else {
			// ACTION_UUID, under both names that the activity registers
			DeviceEntry entry = getEntry((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
			// A UUID answer for a device not in the list is dropped.
			if (entry != null) {
				entry.bOffersGame |= offersGame(intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID));
				m_callback.refreshDevicesList();
			}
		}
	}

	private DeviceEntry getEntry(BluetoothDevice device) {
		for (DeviceEntry entry : m_lDevices)
			if (entry.device.getAddress().equals(device.getAddress()))
				return entry;
		return null;
	}

	private boolean offersGame(Parcelable[] vUuids) {
		// A ParcelUuid's string form is the UUID text, and it is compared here ignoring case. A
		// null array counts as not offering the game.
		if (vUuids != null)
			for (Parcelable uuid : vUuids)
				if (m_uuid.toString().equalsIgnoreCase(uuid.toString()))
					return true;
		return false;
	}
}
