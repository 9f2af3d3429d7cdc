/*
 * Contract for a turn-based game engine that runs as a Runnable: a board arrives through setBoard,
 * moves come out through getMove or getBestMoveIfPresent, and the caller can pause, toggle
 * computing or exit.
 */
package dorvebex.games.turnBasedGames;

import java.util.ArrayList;

public interface GameEngine extends Runnable {

	public abstract void changePlayerToMove();
	public abstract int checkWinDrawLose(boolean durationOKbutNoMove);
	public abstract int computeMoveList(ArrayList al);
	public abstract void exits();
	public abstract GameMove getBestMoveIfPresent() throws CloneNotSupportedException;
	public abstract int getLevel();
	public abstract GameMove getMove() throws CloneNotSupportedException;
	public abstract void setBoard(GameState gs, int nCommand);
	public abstract void setComputing(boolean computing, boolean isBackground);
	public abstract void setPause(boolean onOff, boolean lockSync);
	
	
}
