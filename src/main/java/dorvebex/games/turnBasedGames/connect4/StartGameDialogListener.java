/*
 * Handles the confirm button of the create-game dialog for a chosen Bluetooth device. It locks the
 * three start-choice radio buttons and records in the activity who begins and whether that was
 * drawn at random. It then starts connecting to the device and reveals the dialog's connecting
 * section. GameProposalHandler reads those flags when the connection succeeds, to word the
 * proposal.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.Random;

class StartGameDialogListener implements DialogInterface.OnClickListener {
	private final RadioButton    youBeginButton;
	private final RadioButton    notBeginButton;
	private final RadioButton    randomButton;
	private final BluetoothDevice    device;
	private final View  dialogView;
	final ActivityMenu2P_BT activity;
	
	StartGameDialogListener(ActivityMenu2P_BT activity_, RadioButton you,
			RadioButton not, RadioButton random, BluetoothDevice _device, View connectDialogView)
	{
		activity = activity_;
		youBeginButton = you;
		notBeginButton = not;
		randomButton = random;
		device = _device;
		dialogView = connectDialogView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Locking keeps the shown choice matching the flags recorded below.
		youBeginButton.setClickable(false);
		notBeginButton.setClickable(false);
		randomButton.setClickable(false);
		
		// Reset first so a random pick from an earlier attempt does not carry over to a fixed
		// choice.
		activity.m_bRandomStart = false;
		
		if (youBeginButton.isChecked())
			activity.m_bYouBegin = true;
		else if (notBeginButton.isChecked())
			activity.m_bYouBegin = false;
		else {
			// Reached when neither fixed option is checked, random or nothing. A true draw with
			// the random flag set makes GameProposalHandler send RANDOM_YOUDONOTBEGIN. The which
			// value is not checked, so every button does this.
			activity.m_bYouBegin = new Random().nextBoolean();
			activity.m_bRandomStart = true;
		}
		
		// The flags above must be set before connecting, because the connection result is handled
		// later by GameProposalHandler, which reads them.
		activity.ConnectionManager().connect( device );
		LinearLayout oLayout = (LinearLayout) dialogView
				.findViewById(R.id.connectingGroup);
		oLayout.setVisibility(View.VISIBLE);	
	}
}
