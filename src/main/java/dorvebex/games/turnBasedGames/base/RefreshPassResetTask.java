package dorvebex.games.turnBasedGames.base;

/**
 * Posted by refreshEnginePosition to clear the pass flag after 2000 ms.
 */
class RefreshPassResetTask implements Runnable {
	final BoardView outerThis;

	RefreshPassResetTask(final BoardView parent) {
		outerThis = parent;
	}

	public void run() {
		outerThis.m_bPassMove = false;
	}
}
