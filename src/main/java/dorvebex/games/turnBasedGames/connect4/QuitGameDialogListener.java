/*
 * Answers the quit-game dialog. Confirming cancels the dialog and then quits through the activity
 * with null and false. The negative button only cancels the dialog, and any other button leaves it
 * open.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.DialogInterface;

/**
 * Handles the returned value of the quit game dialog.
 * 
 */
class QuitGameDialogListener implements DialogInterface.OnClickListener {
	final ActivityGame activity;
	
	QuitGameDialogListener(ActivityGame activity_) {
		activity = activity_;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int button) {
		switch (button) {
		case DialogInterface.BUTTON_POSITIVE:
			dialog.cancel();
			activity.quitGame(null,false);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.cancel();
		}
	}
}
