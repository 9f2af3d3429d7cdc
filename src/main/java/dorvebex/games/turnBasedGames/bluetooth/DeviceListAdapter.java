/*
 * Adapts the list of DeviceEntry objects to rows of the device list. getView reuses the recycled
 * row when one is passed, else it inflates row_devices. It then refills both widgets from the
 * entry at that position.
 */
package dorvebex.games.turnBasedGames.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dorvebex.resource.DrawableIds;
import dorvebex.resource.LayoutIds;
import dorvebex.resource.ViewIds;

import java.util.List;

/**
 * One row a found device: its name and address, a tick when it offers the game, else a question
 * mark.
 */
public class DeviceListAdapter extends ArrayAdapter<DeviceEntry> {

	public DeviceListAdapter(Context context, List<DeviceEntry> lDevices) {
		super(context, LayoutIds.row_devices, lDevices);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both widgets are set on every call, so a recycled row never shows an older device's text
		// or icon.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(LayoutIds.row_devices, parent, false);
		DeviceEntry entry = getItem(position);
		((TextView) row.findViewById(ViewIds.tvDevice)).setText(entry.device.getName() + " (" + entry.device.getAddress() + ")");
		((ImageView) row.findViewById(ViewIds.ivIsOk)).setImageResource(entry.bOffersGame ? DrawableIds.tick_ok_sign : DrawableIds.questionmark);
		return row;
	}
}
