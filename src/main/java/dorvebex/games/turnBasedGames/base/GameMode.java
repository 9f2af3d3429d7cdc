/*
 * Game modes with fixed integer IDs. getMode maps an ID back by linear search, and for an unknown
 * ID it throws a checked Exception undeclared through sneakyThrow.
 */
package dorvebex.games.turnBasedGames.base;

public enum GameMode {

	singlePlayer (0) , 
	twoPlayers (1) , 
	online (2) ,
	bluetooth (3);
	
	public static GameMode getMode(int nID) {
		for (GameMode m : GameMode.values())
			if (m.ID() == nID) return m;
		throw GameMode.<RuntimeException>sneakyThrow(new Exception("invalid game mode"));
	}
	
	int m_nID ;
	
	GameMode(int nID) {
		this.m_nID = nID ;
	}
	
	public int ID() { return this.m_nID ; }

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
