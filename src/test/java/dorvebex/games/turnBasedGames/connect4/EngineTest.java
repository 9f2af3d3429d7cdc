/*
 * Drives the Connect 4 engine directly, with no screen. Each test builds a position, hands it to
 * the engine through setBoard, then reads a verdict, the list of legal moves or a chosen move. The
 * engine runs on its own thread, which is started before each test and stopped after it, so
 * changing the level means stopping one engine and starting another. Positions come either from
 * drawn rows or from a list of columns played in turn on an empty board.
 */
package dorvebex.games.turnBasedGames.connect4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dorvebex.games.turnBasedGames.GameResult;
import dorvebex.games.turnBasedGames.GameMove;
import dorvebex.games.turnBasedGames.MoveCommand;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native engine's rules, through Connect4Engine. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	Connect4Engine engine;
	/**
	 * Runs the engine's Runnable; after exits() the teardown waits up to two seconds for it to end
	 * and fails if it is still alive.
	 */
	Thread thread;

	@Before
	public void startEngine() {
		// Every test begins against level 100; a test that needs another level restarts the
		// engine.
		start(100);
	}

	void start(int level) {
		engine = new Connect4Engine((short) level, null);
		thread = new Thread(engine);
		thread.start();
	}

	@After
	public void exitEngine() throws InterruptedException {
		engine.exits();
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	/** rows from the top: '.' empty, 'x' piece 0, 'o' piece 1 */
	static Connect4Board board(int toMove, String... rows) {
		Connect4Board board = new Connect4Board((byte) 6, (byte) 7);
		// '.' is at index 0 of ".xo", so it is stored as -1, 'x' as 0 and 'o' as 1; any other
		// character would give -2.
		for (int row = 0; row < 6; row++)
			for (int col = 0; col < 7; col++)
				board.SetPiece((byte) row, (byte) col, (byte) (".xo".indexOf(rows[row].charAt(col)) - 1));
		board.setPlayerToMove((byte) toMove);
		return board;
	}

	static Connect4Board played(int[] columns) {
		Connect4Board board = new Connect4Board((byte) 6, (byte) 7);
		for (int i = 0; i < columns.length; i++) {
			// Each chip starts at the bottom row, 5, and climbs past occupied cells, so {3, 3}
			// puts piece 0 at row 5 and piece 1 at row 4 of column 3.
			byte row = 5;
			while (board.GetPiece(row, (byte) columns[i]) >= 0)
				row--;
			board.SetPiece(row, (byte) columns[i], (byte) (i % 2));
		}
		// Even-numbered plies are piece 0, so after an odd count it is piece 1's turn.
		board.setPlayerToMove((byte) (columns.length % 2));
		return board;
	}

	GameResult verdict(Connect4Board board) {
		engine.setBoard(board, MoveCommand.Init.ordinal());
		return GameResult.values()[engine.checkWinDrawLose(true)];
	}

	int moves(Connect4Board board, ArrayList<GameMove> list) {
		engine.setBoard(board, MoveCommand.Init.ordinal());
		return engine.computeMoveList(list);
	}

	@Test
	public void fourInARowInEachDirectionEndsTheGame() {
		String[][] fours = {
			{".......", ".......", ".......", ".......", "o.o....", "xxxxoo."},
			{".......", ".......", "x......", "x......", "xo.....", "xoo...."},
			{".......", ".......", "x......", "ox.....", "oox....", "ooxx..."},
			{".......", ".......", "......x", ".....xo", "....xoo", "...xxoo"},
		};
		// The four boards hold a row, a column and both diagonals of 'x'.
		for (String[] rows : fours) {
			// With 'x' (piece 0) holding the line, the verdict reads Lose when piece 1 is to move
			// and Win when piece 0 is, so it is given from the mover's side.
			assertEquals(GameResult.Lose, verdict(board(1, rows)));
			assertEquals(GameResult.Win, verdict(board(0, rows)));
			// A won position offers no moves.
			assertEquals(0, moves(board(1, rows), new ArrayList<GameMove>()));
		}
		// Three in a row for each side, with a gap between them, gives no result.
		assertEquals(GameResult.None, verdict(board(1, ".......", ".......", ".......", ".......", ".......", "xxx.ooo")));
	}

	@Test
	public void fullBoardDrawsAndNoLineLeftForeseesTheDraw() {
		int[] almostFull = GameTest.ALMOST_FULL;
		assertEquals(GameResult.ForeseeDraw, verdict(played(almostFull)));
		// copyOf pads with 0, so the 42nd ply goes into column 0, the one free cell, and fills the
		// board.
		int[] full = java.util.Arrays.copyOf(almostFull, 42);
		assertEquals(GameResult.Draw, verdict(played(full)));
		assertEquals(0, moves(played(full), new ArrayList<GameMove>()));
	}

	@Test
	public void moveListHoldsTheLandingCellOfEachOpenColumn() {
		ArrayList<GameMove> list = new ArrayList<GameMove>();
		// Six chips fill column 3 and one lands in column 1, which leaves six open columns.
		assertEquals(6, moves(played(new int[] {3, 3, 3, 3, 3, 3, 1}), list));
		for (GameMove move : list) {
			BoardCell cell = (BoardCell) move;
			assertFalse(cell.m_column == 3);
			// Column 1 already holds a chip at row 5, so its landing cell is row 4; all other
			// columns land on row 5.
			assertEquals(cell.m_column == 1 ? 4 : 5, cell.m_row);
		}
	}

	BoardCell bestMove(Connect4Board board) throws Exception {
		// DoMove followed by setComputing(true, false) starts a search on the engine thread; the
		// answer is polled up to 500 times, 10 ms apart, about five seconds in all, before the
		// test fails.
		engine.setBoard(board, MoveCommand.DoMove.ordinal());
		engine.setComputing(true, false);
		for (int i = 0; i < 500; i++) {
			GameMove move = engine.getBestMoveIfPresent();
			if (move != null)
				return (BoardCell) move;
			Thread.sleep(10);
		}
		throw new AssertionError("no move");
	}

	@Test
	public void levelHundredTakesAWinInOneAndBlocksTheOpponents() throws Exception {
		BoardCell win = bestMove(board(0, ".......", ".......", ".......", ".......", "ooo....", "xxx...."));
		// 'x' completes the bottom row at column 3, cell "3-5"; the text gives the column, then
		// the row.
		assertEquals("3-5", win.toString());
		BoardCell block = bestMove(board(0, ".......", ".......", ".......", "...x...", "...o...", "x.ooox."));
		// 'o' holds columns 2 to 4 with column 1 open beside them, and column 5 is already 'x', so
		// 'x' must take the bottom of column 1.
		assertEquals("1-5", block.toString());
	}

	@Test
	public void lowerLevelsStillBlockAnOpenThree() throws Exception {
		// Stops the level-100 engine first; the @After method then stops the level-90 one.
		exitEngine();
		start(90);
		for (int i = 0; i < 10; i++) {
			int column = bestMove(board(0, ".......", ".......", ".......", ".......", ".......", "x.oo...")).m_column;
			// Columns 1 and 4 close off the 'o' pair and 5 is accepted too; each of the ten
			// searches must pick one of them.
			assertTrue("column " + column, column == 1 || column == 4 || column == 5);
		}
	}
}
