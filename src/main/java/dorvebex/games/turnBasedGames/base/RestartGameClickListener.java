package dorvebex.games.turnBasedGames.base;

import android.view.View;
import android.view.View.OnClickListener;

import dorvebex.games.turnBasedGames.GameViewCallbacks;

/**
 * Restarts through the callbacks, using whichever end-game dialog is current at click time. Errors
 * are swallowed.
 */
class RestartGameClickListener implements OnClickListener {
	final BoardView outerThis;
	private final GameViewCallbacks context;

	RestartGameClickListener(final BoardView parent, final GameViewCallbacks contextParam) {
		outerThis = parent;
		context = contextParam;
	}

	@Override
	public void onClick(View v) {
		try {
			outerThis.restartGame(context, outerThis.m_endGameDialog);
		} catch (Exception ex) {
		}

	}
}
