/*
 * Copies the vibration checkbox state into Connect4Settings. If a game view exists, it also pushes
 * the value read back from the settings into that view, so with no game view only the setting
 * changes.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.view.View;
import android.widget.CheckBox;

/**
 * Activates or de-activates the vibration functionality.
 */
class VibrationCheckListener implements View.OnClickListener {
	final BaseActivity activity;
	
	VibrationCheckListener(BaseActivity activity_) {
		activity = activity_;
	}
	
	@Override
	public void onClick(View v) {
		Connect4Settings.setVibration(((CheckBox) v).isChecked());
		if (activity.m_oGameView != null)
			activity.m_oGameView.setVibration(Connect4Settings.isVibration());
	}
}
