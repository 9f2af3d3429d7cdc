/*
 * Adapts DeviceListCallback to the Bluetooth menu activity. Refresh-button enabling is forwarded
 * unchanged, and list refresh requests call refreshDevicesList with a null argument.
 */
package dorvebex.games.turnBasedGames.connect4;

import dorvebex.games.turnBasedGames.bluetooth.DeviceListCallback;

class DeviceListCallbackImpl implements DeviceListCallback {
	final ActivityMenu2P_BT activity;
	
	DeviceListCallbackImpl(ActivityMenu2P_BT activity_){
		activity = activity_;
	}
	
	@Override
	public void enableRefreshButton(boolean b) {
		activity.enableRefreshButton(b);
	}
	@Override
	public void refreshDevicesList() {
		activity.refreshDevicesList(null);
	}
}
