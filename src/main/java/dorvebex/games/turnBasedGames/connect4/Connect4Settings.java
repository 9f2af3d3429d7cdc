/*
 * Game settings for Connect Four that load the stored preferences as soon as they are constructed.
 * Restore and save only delegate to the base class and add no values of their own.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.Context;

import dorvebex.games.turnBasedGames.GameSettings;

public class Connect4Settings extends GameSettings{
	
	public Connect4Settings(Context context) {
		super(context);
		restorePreferences();
	}
	
	@Override
	public void restorePreferences()
	{
		super.restorePreferences();
	}
	
	@Override
	public void savePreferences()
	{
		super.savePreferences();	
	}
	
}
