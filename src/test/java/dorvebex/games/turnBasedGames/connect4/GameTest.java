/*
 * Plays whole games through ActivityGame under Robolectric. The tests touch the board and its bar
 * as a user would, then read the outcome from the board, the engine and the dialogs. game builds
 * the activity from intent extras and, when moves are given, from a saved state that replays them.
 * view and board reach the shared Connect4BoardView whichever game view the mode created, and
 * touches are placed in coordinates taken from that view. awaitHumanTurn lets the engine thread
 * and the main looper run until the computer has answered, while the RunningClock rule keeps the
 * shadow clock moving.
 */
package dorvebex.games.turnBasedGames.connect4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import dorvebex.games.turnBasedGames.base.BoardView;
import dorvebex.games.turnBasedGames.base.GameMode;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Against the computer, two players on one device, quitting, the settings in a game. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** 41 plies, the computer first, that leave only the top of column 0 free and no line of four possible */
	static final int[] ALMOST_FULL = {2, 0, 2, 6, 0, 3, 5, 1, 2, 2, 5, 3, 1, 4, 0, 1, 3, 2, 0, 5, 2, 3, 5, 0, 3, 6, 4,
			1, 1, 5, 4, 6, 6, 3, 6, 5, 6, 1, 4, 4, 4};

	/** the chip animation runs until the host's clock, which stands still, has moved on */
	static class RunningClock extends ExternalResource {
		/**
		 * volatile, so the clock thread sees the flag once after() clears it.
		 */
		volatile boolean ticking = true;
		final Thread clock = new Thread(() -> {
			while (ticking) {
				// Each real millisecond moves the shadow clock on by about 5 ms, so timed
				// animation steps come due.
				ShadowSystemClock.advanceBy(Duration.ofMillis(5));
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			}
		});

		@Override
		protected void before() {
			clock.start();
		}

		@Override
		protected void after() {
			// Stops the loop, then waits so that no clock thread outlives the test.
			ticking = false;
			try {
				clock.join();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * As a rule, the clock starts before each test and stops after it.
	 */
	@Rule
	public RunningClock clock = new RunningClock();

	static ActivityController<ActivityGame> game(GameMode mode, boolean humanBegin, int level, int... restoredMoves) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGame.class)
				.putExtra("gameMode", mode.ordinal()).putExtra("humanBegin", humanBegin).putExtra("nLevel", (short) level);
		// Stays null for a fresh game; otherwise it carries the moves as if the activity were
		// being recreated.
		Bundle saved = null;
		if (restoredMoves.length > 0) {
			ArrayList<String> moves = new ArrayList<String>();
			for (int column : restoredMoves)
				moves.add(column + "-0");
			Bundle status = new Bundle();
			status.putStringArrayList("vsMovesHistory", moves);
			saved = new Bundle();
			// The moves go inside a nested bundle under GameStatus, beside the mode, the starter
			// and the level.
			saved.putParcelable("GameStatus", status);
			saved.putBoolean("bHumanBegin", humanBegin);
			saved.putInt("eGameMode", mode.ordinal());
			saved.putShort("nLevel", (short) level);
		}
		ActivityController<ActivityGame> controller = Robolectric.buildActivity(ActivityGame.class, intent);
		// setup(saved) passes the bundle to the activity's restore path, so the game opens with
		// those moves already on the board.
		return saved == null ? controller.setup() : controller.setup(saved);
	}

	static Connect4BoardView view(ActivityGame activity) {
		// The class of the game view depends on the mode, and each of the three exposes the common
		// board view through Common().
		BoardView game = activity.m_oGameView;
		if (game instanceof Connect4Game)
			return ((Connect4Game) game).Common();
		if (game instanceof Connect4GameScreen)
			return ((Connect4GameScreen) game).Common();
		// Anything that is not one of the first two classes is cast to this one, and any other
		// type throws a ClassCastException here.
		return ((Connect4TwoPlayerGUI) game).Common();
	}

	static Connect4Board board(ActivityGame activity) {
		return (Connect4Board) view(activity).getBoardDesc();
	}

	static int pieces(ActivityGame activity) {
		int n = 0;
		for (byte cell : board(activity).GetBoard())
			n += cell >= 0 ? 1 : 0;
		return n;
	}

	static void touch(ActivityGame activity, int action, float x, float y) {
		// Times come from SystemClock, which the running-clock rule advances.
		long now = SystemClock.uptimeMillis();
		activity.m_oGameView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** a touch in the column's top row of holes */
	static void touchColumn(ActivityGame activity, int action, int column) {
		Connect4BoardView v = view(activity);
		// x is the column's centre: left plus (column + 0.5) case sizes, so column 2 is hit 2.5
		// case sizes in. y is one case size below the board's top.
		touch(activity, action, v.m_BoardRect.left + v.m_nCaseSize * (column + 0.5f), v.m_BoardRect.top + v.m_nCaseSize);
	}

	static void press(ActivityGame activity, int column) {
		touchColumn(activity, MotionEvent.ACTION_DOWN, column);
	}

	static void play(ActivityGame activity, int... columns) {
		for (int column : columns) {
			press(activity, column);
			// A down and an up in the same column drop a chip; press alone only selects the
			// column.
			touchColumn(activity, MotionEvent.ACTION_UP, column);
		}
	}

	/** slot 0 is Settings, slot 5 Undo */
	static void touchBar(ActivityGame activity, int slot) {
		Connect4BoardView v = view(activity);
		// The bar is split into six equal slots, so slot 5 is hit at 5.5 / 6 of its width; y is
		// three quarters of the way down the bar, which sits below the game area.
		touch(activity, MotionEvent.ACTION_DOWN, v.getBar().getWidth() * (slot + 0.5f) / 6,
				v.m_DrawGameRect.bottom + v.getBar().getHeight() * 0.75f);
	}

	/** runs the delayed posts until the computer has moved, or the game has ended */
	static void awaitHumanTurn(ActivityGame activity) throws InterruptedException {
		// Up to 200 rounds, each a 20 ms real sleep that gives the engine thread time to search,
		// then 200 ms of simulated time on the main looper to run the posted moves: about 4 s real
		// and 40 s simulated in all.
		for (int i = 0; i < 200 && !(view(activity).isFirstHumanTurn() || activity.m_oGameView.isEndedGame()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertTrue(view(activity).isFirstHumanTurn() || activity.m_oGameView.isEndedGame());
	}

	static String endDialogResult() {
		// The end dialog is taken to be the latest dialog, and it must still be showing.
		Dialog end = ShadowDialog.getLatestDialog();
		assertTrue(end.isShowing());
		return ((TextView) end.findViewById(R.id.tvGameResult)).getText().toString();
	}

	@Test
	public void computerAnswersAndUndoTakesBackBoth() throws Exception {
		ActivityGame activity = game(GameMode.singlePlayer, true, 100).get();
		Connect4Settings.setSoundFX(true);
		Connect4Settings.setVibration(true);
		play(activity, 3);
		// The human's first chip is piece 1 and lands at the bottom of column 3.
		assertEquals(1, board(activity).GetPiece((byte) 5, (byte) 3));
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Sound and vibration were switched on first, so a drop must vibrate for 20 ms and play
		// the clop sound.
		assertEquals(20, shadowOf(vibrator).getMilliseconds());
		// The sound pool is a private field, read by reflection to check what it played.
		java.lang.reflect.Field pool = view(activity).m_SoundManager.getClass().getDeclaredField("m_oSoundPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(view(activity).m_SoundManager)).wasResourcePlayed(R.raw.clop));

		awaitHumanTurn(activity);
		// The computer has answered with one chip.
		assertEquals(2, pieces(activity));
		assertEquals("You", view(activity).getBar().getUserName(0));
		assertEquals("Android(100%)", view(activity).getBar().getUserName(1));
		// only the clock of the side to move runs
		int[] clocks = ((Bundle) view(activity).getBar().onSaveInstanceState()).getIntArray("vnTimes").clone();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		int[] later = ((Bundle) view(activity).getBar().onSaveInstanceState()).getIntArray("vnTimes");
		assertTrue(later[0] > clocks[0]);
		assertEquals(clocks[1], later[1]);

		touchBar(activity, 5);
		// Undo in slot 5 takes back both the computer's chip and the human's, leaving an empty
		// board with the human to move.
		assertEquals(0, pieces(activity));
		assertTrue(view(activity).isFirstHumanTurn());
	}

	@Test
	public void computerOpensAtItsLevelAndRecreationKeepsTheMoves() throws Exception {
		ActivityController<ActivityGame> controller = game(GameMode.singlePlayer, false, 37);
		awaitHumanTurn(controller.get());
		// The computer opened with one chip at level 37.
		assertEquals(1, pieces(controller.get()));
		assertEquals(37, controller.get().m_oEngine.getLevel());
		play(controller.get(), 0);
		awaitHumanTurn(controller.get());
		byte[] before = board(controller.get()).GetBoard().clone();
		// The human's chip in column 0 and the computer's answer bring the count to three.
		assertEquals(3, pieces(controller.get()));

		// recreate saves and restores the activity; the board must come back cell for cell, with
		// the human to move.
		controller.recreate();
		assertTrue(java.util.Arrays.equals(before, board(controller.get()).GetBoard()));
		assertTrue(view(controller.get()).isFirstHumanTurn());
	}

	@Test
	public void winShowsTheDialogAndBackToGameKeepsTheLine() {
		// Restored plies alternate starting with the human, who holds columns 0 to 2 of the bottom
		// row while the computer holds 6, 6 and 5, so column 3 wins.
		ActivityGame activity = game(GameMode.singlePlayer, true, 100, 0, 6, 1, 6, 2, 5).get();
		play(activity, 3);
		assertEquals("You win!", endDialogResult());
		Dialog end = ShadowDialog.getLatestDialog();
		// Back to game closes the dialog, but the game stays ended.
		end.findViewById(R.id.btnBackToGame).performClick();
		assertFalse(end.isShowing());
		assertTrue(activity.m_oGameView.isEndedGame());
		// The ends of the winning line are recorded at columns 0 and 3.
		assertEquals(0, view(activity).m_WinnerCoords[0].x);
		assertEquals(3, view(activity).m_WinnerCoords[1].x);
	}

	@Test
	public void lossThenRetryStartsANewGame() throws Exception {
		// The human has 0, 0 and 6; the computer's 3, 4 and 5 leave column 2 as its winning cell,
		// and the human plays column 1 instead.
		ActivityGame activity = game(GameMode.singlePlayer, true, 100, 0, 3, 0, 4, 6, 5).get();
		play(activity, 1);
		awaitHumanTurn(activity);
		assertEquals("You lose!", endDialogResult());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry).performClick();
		// Retry clears the board for a new game.
		assertEquals(0, pieces(activity));
		assertFalse(activity.m_oGameView.isEndedGame());
	}

	@Test
	public void drawOfferRefusedPlaysOnToAFullBoardThenExit() {
		// 41 plies with the computer first leave the human to play the last cell; as no line is
		// possible, a draw offer appears when the game opens.
		ActivityGame activity = game(GameMode.singlePlayer, false, 100, ALMOST_FULL).get();
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.btnRefuteDraw).performClick();
		assertFalse(offer.isShowing());
		// Column 0 holds the one free cell, and filling it ends the game drawn.
		play(activity, 0);
		assertEquals("Draw!", endDialogResult());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
		// Exit finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void drawOfferAcceptedEndsTheGameDrawn() {
		ActivityGame activity = game(GameMode.singlePlayer, false, 100, ALMOST_FULL).get();
		// Accepting ends the game at once, without the last chip.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAcceptDraw).performClick();
		assertEquals("Draw!", endDialogResult());
		assertTrue(activity.m_oGameView.isEndedGame());
	}

	@Test
	public void twoPlayersAlternateUndoOnePlyAndTheWinnerIsNamed() {
		ActivityGame activity = game(GameMode.twoPlayers, false, 100).get();
		// Six drops fill column 6, with the two players alternating.
		play(activity, 6, 6, 6, 6, 6, 6);
		press(activity, 6);
		// A full column cannot be selected, so the press leaves no selection (-1).
		assertEquals(-1, view(activity).m_nSelectedCol);
		press(activity, 2);
		// A press alone selects column 2 without dropping a chip; the next touches go to other
		// columns.
		assertEquals(2, view(activity).m_nSelectedCol);

		play(activity, 0, 1);
		// The seventh ply is piece 1 and the eighth piece 0, so turns alternate between the two
		// humans.
		assertEquals(1, board(activity).GetPiece((byte) 5, (byte) 0));
		assertEquals(0, board(activity).GetPiece((byte) 5, (byte) 1));
		touchBar(activity, 5);
		// In two-player mode undo takes back one ply only, from 8 chips to 7.
		assertEquals(7, pieces(activity));
		touchBar(activity, 0);
		// Slot 0 opens the settings dialog inside the game.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cbUseVibration));
		ShadowDialog.getLatestDialog().dismiss();

		play(activity, 1, 0, 1, 0, 1, 0);
		// Undo left piece 0 to move in column 1; the six alternating drops give piece 1 four in
		// column 0 and piece 0 three in column 1, so piece 1 completes its line first.
		assertEquals("The winner is\nPlayer 1", endDialogResult());
	}

	@Test
	public void withoutExtrasItIsATwoPlayerGame() {
		// Launched with no extras, the game alternates between two players: the first chip is
		// piece 1 and the second piece 0.
		ActivityGame activity = Robolectric.setupActivity(ActivityGame.class);
		play(activity, 3, 4);
		assertEquals(1, board(activity).GetPiece((byte) 5, (byte) 3));
		assertEquals(0, board(activity).GetPiece((byte) 5, (byte) 4));
	}

	@Test
	public void backAsksToConfirmTheQuit() {
		ActivityGame activity = game(GameMode.twoPlayers, true, 100).get();
		for (boolean yes : new boolean[] {false, true}) {
			// Back is sent as a down and up pair.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Quit the game?", shadowOf(confirm).getTitle().toString());
			// The first pass clicks the negative button, which keeps the activity; the second
			// clicks the positive one, which finishes it.
			confirm.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			// Runs the work the click posted before the dialog and the activity are checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(confirm.isShowing());
			assertEquals(yes, activity.isFinishing());
		}
	}
}
