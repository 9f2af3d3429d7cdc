package dorvebex.games.turnBasedGames.connect4;

import android.text.Editable;
import android.text.TextWatcher;

import dorvebex.games.turnBasedGames.GameSettings;

/**
 * Keeps the username typed in the Bluetooth menu; BaseActivity.onPause saves it.
 */
class UsernameWatcher implements TextWatcher {
	final ActivityMenu2P_BT activity;

	UsernameWatcher(ActivityMenu2P_BT activity_) {
		activity = activity_;
	}

	@Override
	public void afterTextChanged(Editable s) {
		GameSettings.setUsernameLocal(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
