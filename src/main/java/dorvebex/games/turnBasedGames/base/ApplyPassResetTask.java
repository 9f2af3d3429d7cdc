package dorvebex.games.turnBasedGames.base;

/**
 * Posted by applyMove to clear the pass flag after 2000 ms.
 */
class ApplyPassResetTask implements Runnable {
	final BoardView outerThis;

	ApplyPassResetTask(final BoardView parent) {
		outerThis = parent;
	}

	public void run() {
		outerThis.m_bPassMove = false;
	}
}
