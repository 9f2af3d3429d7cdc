/*
 * Runnable posted after a pass in applyMove; clears the pass flag.
 */
package dorvebex.games.turnBasedGames.base;

class ApplyPassResetTask implements Runnable {
	final BoardView game;

	ApplyPassResetTask(final BoardView game) {
		this.game = game;
	}

	public void run() {
		game.m_bPassMove = false;
	}
}
