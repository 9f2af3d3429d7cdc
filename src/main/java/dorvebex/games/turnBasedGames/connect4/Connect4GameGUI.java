/*
 * Configures the shared two-player bar for Connect Four by supplying resource ids for its labels,
 * icons and background. Only undo and settings get real strings and drawables. The resign, chat
 * and draw getters return 0, which is never a valid Android resource id, so those entries have no
 * text or icon resource behind them.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.Context;

import dorvebex.games.turnBasedGames.TwoPlayerBar;

public class Connect4GameGUI extends TwoPlayerBar{

	public Connect4GameGUI(Context context_, String[] vsNames,
			int[] vColors, boolean bCountDownTimer) 
	{
		super(context_, vsNames, vColors, bCountDownTimer);
	}
	
	@Override
	protected int getRStringResign() {
		return 0;
	}

	@Override
	protected int getRStringUndo() {
		return R.string.undo;
	}

	@Override
	protected int getRStringChat() {
		return 0;
	}

	@Override
	protected int getRStringDraw() {
		return 0;
	}

	@Override
	protected int getRStringSettings() {
		return R.string.settings;
	}

	@Override
	protected int getRDrawableResign() {
		return 0;
	}

	@Override
	protected int getRDrawableUndo() {
		return R.drawable.undo;
	}

	@Override
	protected int getRDrawableChat() {
		return 0; 
	}

	@Override
	protected int getRDrawableDraw() {
		return 0;
	}

	@Override
	protected int getRDrawableSettings() {
		return R.drawable.settings_normal;
	}

	@Override
	protected int getRDrawableBackground() {
		return R.drawable.nuvole;
	}

}
