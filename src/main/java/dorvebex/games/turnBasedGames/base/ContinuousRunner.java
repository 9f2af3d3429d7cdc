/*
 * Drives the GUI's once-per-second refresh: each run updates and redraws, then reposts itself
 * aligned to whole seconds since the GUI's start.
 */
package dorvebex.games.turnBasedGames.base;

import android.os.SystemClock;

class ContinuousRunner implements Runnable {
	
	final GameGUI view ;

	ContinuousRunner(GameGUI view) {
		this.view = view ;
	}
	
	@Override
	public void run() {
		long l = SystemClock.uptimeMillis() - view.start;
		// At 2350 ms elapsed, nextSecond is 3000, so the next run is posted 650 ms later.
		long nextSecond = (l / 1000 + 1)*1000;
		long delay = nextSecond - l;
		view.runContinuously() ;
		view.m_handler.removeCallbacks(view.m_runContinuously);
		view.m_handler.postDelayed(view.m_runContinuously, delay);
	}
};
