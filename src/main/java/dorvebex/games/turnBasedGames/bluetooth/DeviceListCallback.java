package dorvebex.games.turnBasedGames.bluetooth;

/**
 * What the discovery receiver tells the screen that lists the devices.
 */
public interface DeviceListCallback {

	public void enableRefreshButton(boolean bEnable);

	public void refreshDevicesList();
}
