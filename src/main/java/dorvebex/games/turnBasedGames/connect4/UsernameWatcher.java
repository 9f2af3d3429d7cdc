package dorvebex.games.turnBasedGames.connect4;

import android.text.Editable;
import android.text.TextWatcher;

import dorvebex.games.turnBasedGames.GameSettings;

/**
 * Keeps the username typed in the Bluetooth menu; BaseActivity.onPause saves it.
 */
class UsernameWatcher implements TextWatcher {
	// The menu hands itself in; the name goes to the settings alone, so it is not kept.
	UsernameWatcher(ActivityMenu2P_BT activity) {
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
