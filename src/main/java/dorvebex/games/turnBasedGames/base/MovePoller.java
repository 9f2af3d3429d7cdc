package dorvebex.games.turnBasedGames.base;

import android.os.SystemClock;
import android.util.Log;

import dorvebex.games.turnBasedGames.GameMove;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * MovePoller polls the CPU engine for a move and applies it to the game.
 * 
 * Rather than polling at a fixed period, a backoff strategy is used: the
 * delay between two polls starts at backoffMillis and is doubled after each
 * poll that did not apply a move, but it never exceeds the time left until
 * the deadline.
 * 
 * Before the deadline, and only when the search depth is greater than 1,
 * the engine's best move is taken if it has one. Once the deadline is
 * reached, or for a search depth of 1 or less, the engine's move is taken
 * as final and applied even when it is null.
 */
class MovePoller implements Runnable {
	final SinglePlayerGame game;
	final ReentrantLock lock;
	boolean cancelled;
	
	/**
	 * A lock for the poller so that it can't be cancelled while it's running.
	 */
	Lock pollLock;
	
	/**
	 * The next poll should run in backoff milliseconds. 
	 * For the first run this is the initial backoff and is doubled before further runs.
	 */
	long backoffMillis;
	
	/**
	 * The search depth the CPU is running the search to.
	 */
	int searchDepth;
	
	/**
	 * Uptime in milliseconds after which the engine's move is taken as final.
	 */
	long deadlineMillis;

	public MovePoller(SinglePlayerGame game, long deadlineMillis, 
		int searchDepth) {
		
		this.game = game;
		this.lock = new ReentrantLock();
		this.cancelled = false;
		this.pollLock = new ReentrantLock();
		
		// The backoff is doubled before it is first used, so after an unapplied poll the waits are
		// 512, 1024, 2048 ms and so on, each capped by the time left to the deadline.
		this.backoffMillis = 256;
		this.searchDepth = searchDepth;
		// The constructor's deadlineMillis is a duration, stored here as an absolute uptime. For
		// example, built at uptime 10000 with 3000, the deadline is 13000.
		this.deadlineMillis = SystemClock.uptimeMillis() + deadlineMillis;
	}

	/**
	 * Take the given move and place it in the game ui and apply it to the game engine.
	 * 
	 * @param oMove the move to be applied
	 * @param bForceMove apply this move even if it's null
	 * @return whether the move was actually applied (false when !force and oMove == null)
	 */
	private boolean tryApplyMove(GameMove oMove, boolean bForceMove) {
		// The lock is taken before the null check, which lies outside the try, so the early return
		// has to release it itself.
		this.lock.lock();

		// if we're not forcing the move to be selected, then make sure at least
		// the CPU actually has a move. 
		if (!bForceMove && null == oMove) {
			this.lock.unlock();
			return false;
		}

		try {
			game.m_oEngine.setComputing(game.m_bDeepThinking, true);
			try {
				if (null != oMove) {
					// The GUI gets a clone, so it does not share the engine's move object.
					game.m_oGUICommon.setCurrentMove((GameMove)oMove.clone());
				} else {
					game.m_oGUICommon.getCurrentMove().clear();
				}
			} catch (CloneNotSupportedException e) {
				Log.e(getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
			}
			game.m_bPassMove = false;
			game.applyMove();
			return true;
		} finally {
			this.lock.unlock();
		}
	}
	
	public void cancel() {
		// locked so that cancelling can't happen while run() is polling
		this.pollLock.lock();
		try {
			this.cancelled = true;
			game.m_handlerPollingCPUMove.removeCallbacks(this);
			game.m_runPollingCPUMove = null;
		} finally {
			this.pollLock.unlock();
		}
	}

	/**
	 * Polls the engine for a move. When a move is applied the polling stops,
	 * otherwise the next poll is scheduled with a doubled backoff, limited by
	 * the time left until the deadline.
	 */
	@Override
	public void run() {
		this.pollLock.lock();
		try {
			// cancel() sets this flag while holding pollLock, so a run that was already posted
			// returns here without polling.
			if (this.cancelled) {
				return;
			}
			long currentTime = SystemClock.uptimeMillis();
			GameMove oBestMove;
			boolean bApplied;
					
			try {
				// the move is final when the deadline is reached or the search depth is 1 or less
				boolean move_is_final = (currentTime >= this.deadlineMillis) 
					|| (this.searchDepth <= 1);
				
				oBestMove = move_is_final 
					? game.m_oEngine.getMove() 
					: game.m_oEngine.getBestMoveIfPresent();
				bApplied = this.tryApplyMove(oBestMove, move_is_final);
			} catch (CloneNotSupportedException e) {
				Log.e(getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
				// A failed move retrieval counts as not applied, so polling goes on with backoff.
				bApplied = false;
			}

			// Callbacks are removed before re-posting, so at most one poll of this runnable is
			// pending.
			game.m_handlerPollingCPUMove.removeCallbacks(this);
			
			if (bApplied) {
				// we only stop polling after the move was applied
				game.m_runPollingCPUMove = null;
			} else {
				// double the backoff period
				this.backoffMillis *= 2;

				// never wait beyond the deadline; once it has passed, poll again immediately
				long backoffMillis = 
					Math.min(this.backoffMillis, Math.max(this.deadlineMillis - currentTime, 0));
				// Example: deadline 13000, now 12500, backoff 1024 gives a 500 ms wait. Once the
				// deadline has passed the wait is 0, and the next run takes the move as final.
				game.m_handlerPollingCPUMove.postDelayed(this, backoffMillis);
			}
		} finally {
			this.pollLock.unlock();
		}
	}
}
