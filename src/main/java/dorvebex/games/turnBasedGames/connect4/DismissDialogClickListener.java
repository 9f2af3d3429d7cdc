/*
 * View click handler bound to one specific dialog, which it cancels on click so that dialog's
 * cancel listener runs. It can be attached to any View, such as a button inside a custom dialog
 * layout.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.app.Dialog;
import android.view.View;

/**
 * Used to dismiss a currently shown dialog.
 * 
 */
class DismissDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final BaseActivity activity;
	
	DismissDialogClickListener(BaseActivity activity_, Dialog dialog_) {
		activity = activity_;
		dialog = dialog_;
	}
	@Override
	public void onClick(View view) {
		dialog.cancel();
    }
}
