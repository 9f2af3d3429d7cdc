/*
 * A dialog button listener that only closes the dialog; the game it holds is not used.
 */
package dorvebex.games.turnBasedGames.base;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	
	final BluetoothGame game ;
	
	DismissListener(BluetoothGame game) {
		this.game = game ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();	
	}
}
