/*
 * Base game position that holds only the index of the player to move; clone makes a field-by-field
 * copy that subclasses build on.
 */
package dorvebex.games.turnBasedGames;

public class GameState implements Cloneable {

	protected byte m_nPlayerToMove=0;

	@Override
	public Object clone() throws CloneNotSupportedException {
		GameState l_oGame = (GameState) super.clone();
		l_oGame.m_nPlayerToMove = m_nPlayerToMove;
		return l_oGame;
	}

	public byte getPlayerToMove() {
		return m_nPlayerToMove;
	}

	public void setPlayerToMove(byte m_nPlayerToMove) {
		this.m_nPlayerToMove = m_nPlayerToMove;
	}
	
}
