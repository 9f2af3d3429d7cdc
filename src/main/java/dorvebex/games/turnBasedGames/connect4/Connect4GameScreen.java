/*
 * Supplies the Connect 4 specifics to a two-player turn-based game screen: layout and button ids
 * for the draw-proposal and end-of-game dialogs, parsing of a move string into a board cell, and a
 * cast accessor for the board view. Passing a move does nothing, and every resign dialog id is
 * zero.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.Context;
import android.os.Bundle;

import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.GameMove;
import dorvebex.games.turnBasedGames.base.GameGUI;
import dorvebex.games.turnBasedGames.base.TwoPlayerGame;

public class Connect4GameScreen extends TwoPlayerGame{

	public Connect4GameScreen(Context in_oContext, GameEngine in_oGameEngine, GameGUI in_oGUICommon, Connect4Board in_oBoard, Bundle in_oBundle) {
		super(in_oContext, in_oGameEngine, in_oGUICommon, in_oBoard);
		// Runs after the superclass constructor has finished, so it is the last step of
		// construction.
		callMeAtEndOfConstructor(in_oBundle);
	}


	Connect4BoardView Common()
	{
		// The cast assumes the GUI passed to the constructor is a Connect4BoardView; any other
		// type throws ClassCastException here.
		return (Connect4BoardView)m_oGUICommon;
	}

	@Override
	protected int getProposeDrawDialogResId() {
		return R.layout.drawproposed_dialog;
	}

	@Override
	protected int getProposeDrawDialogAcceptBtnResId() {
		return R.id.btnAcceptDraw;
	}

	@Override
	protected int getProposeDrawDialogRefuteBtnResId() {
		return R.id.btnRefuteDraw;
	}
	
	@Override
	protected void passMove() {
	}

	@Override
	protected GameMove getViewMove(String in_s) {
		BoardCell oBoardCell = new BoardCell();
		oBoardCell.setFromString(in_s);
		return oBoardCell;
	}
	
	
	@Override
	public void winnerDialog(int nWinner, int nEndFlags) {
		String s = "";
		// Bit 9 (0x200) of nEndFlags marks a draw by repetition, e.g. 0x200 >> 8 = 2, and 2 &
		// 2 is nonzero, so the extra text is added.
		if( ( (nEndFlags>>8) & 2) != 0 )
		{
			try
			{
				s = this.getContext().getString(R.string.repetitionDraw);
			}
			catch (Exception e) {}
		}
		super.winnerDialogGeneral(nWinner, R.layout.enddialog, R.id.btnRetry, R.id.btnBackToGame, R.id.btnExit, R.id.tvGameResult, R.id.tvInfo, s);
	}


	@Override
	protected int getResignDialogResId() {
		return 0;
	}


	@Override
	protected int getResignDialogConfirmResignBtnResId() {
		return 0;
	}


	@Override
	protected int getResignDialogContinuePlayBtnResId() {
		return 0;
	}
}
