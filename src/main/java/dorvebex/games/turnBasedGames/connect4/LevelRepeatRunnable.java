package dorvebex.games.turnBasedGames.connect4;

/**
 * The runnable that is called when the user is pressing for a longer time on a +1 or -1 button.
 */
class LevelRepeatRunnable implements Runnable {
	final ActivityMenu1P activity;
	
	LevelRepeatRunnable(ActivityMenu1P activity_) {
		activity = activity_;
	}
	
	/**
	 * Drops any pending repeat so only one is ever queued. It reschedules itself every 60 ms until
	 * the delta is reset to 0.
	 */
	@Override
	public void run() {
		/* remove any pending repetition */
		ActivityMenu1P.m_handler.removeCallbacks(activity.m_runContinuously);
		/* check if the button was released already */
		if (activity.m_nLevelDelta != 0) {
			/* the button is still pressed, change the level by the specified delta */
			activity.changeLevel(activity.m_nLevelDelta);
			/* repeat the change of level if the button is pressed */
			ActivityMenu1P.m_handler.postDelayed(activity.m_runContinuously, 60);
		}
	}
}
