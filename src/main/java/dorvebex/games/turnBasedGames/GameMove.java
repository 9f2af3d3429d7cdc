package dorvebex.games.turnBasedGames;

/**
 * Contract for a move: copyable, convertible to and from a string, and checkable for
 * validity.
 */
public abstract class GameMove {

	@Override
	public abstract Object clone() throws CloneNotSupportedException;

	public abstract boolean setFromString(String s);

	public abstract void clear();

	public abstract boolean isValid();

	@Override
	public abstract String toString();

	public abstract void rotate(Object other);

}
