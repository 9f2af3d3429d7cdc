/*
 * Runnable posted after a pass in refreshEnginePosition; clears the pass flag.
 */
package dorvebex.games.turnBasedGames.base;

class RefreshPassResetTask implements Runnable {
	final BoardView game;

	RefreshPassResetTask(final BoardView game) {
		this.game = game;
	}

	public void run() {
		game.m_bPassMove = false;
	}
}
