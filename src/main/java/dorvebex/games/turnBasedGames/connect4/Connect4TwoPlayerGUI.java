/*
 * Bluetooth game view for Connect Four. It hands the engine, bar GUI, board and connection manager
 * to the shared Bluetooth game base. It supplies the layout and view ids the base needs for its
 * draw-proposal and end-of-game dialogs. Moves that arrive as text are rebuilt into BoardCell
 * objects. The resign dialog ids are 0, and no rotation object is given for moves.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.Context;
import android.os.Bundle;

import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.GameMove;
import dorvebex.games.turnBasedGames.base.BluetoothGame;
import dorvebex.games.turnBasedGames.base.GameGUI;
import dorvebex.games.turnBasedGames.bluetooth.BluetoothConnectionManager;

public class Connect4TwoPlayerGUI extends BluetoothGame{

	public Connect4TwoPlayerGUI(Context context_, GameEngine engine,
			GameGUI gui, Connect4Board board,
			Bundle savedInstanceState,
			BluetoothConnectionManager connectionManager) 
	{
		super(context_, engine, gui, board, connectionManager);
		
		// Runs only after the superclass constructor has received the engine, GUI, board and
		// connection manager, and passes the saved state on.
		callMeAtEndOfConstructor(savedInstanceState);		
	}

	@Override
	protected int getResignDialogResId() 
	{
		return 0; //No dialog defined.
	}

	@Override
	protected int getResignDialogContinuePlayBtnResId() {
		return 0; //No buttons defined
	}

	@Override
	protected int getResignDialogConfirmResignBtnResId() {
		return 0;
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
	protected Object getObj2RotateMove() 
	{
		return null;
	}

	@Override
	public void winnerDialog(int winner, int status)
	{
		// Uses the end dialog layout with its retry, back-to-game and exit buttons and its result
		// and info text views. The winner and an empty extra string are passed on, and status is
		// not forwarded.
		super.winnerDialogGeneral(winner, R.layout.enddialog, R.id.btnRetry, R.id.btnBackToGame, R.id.btnExit, R.id.tvGameResult, R.id.tvInfo, "");
	}
	
	Connect4BoardView Common()	{
		// The cast throws ClassCastException if the shared view is any type other than
		// Connect4BoardView.
		return ((Connect4BoardView) m_oGUICommon);
	}
	@Override
	protected GameMove getViewMove(String sMove) 
	{
		BoardCell oMove = new BoardCell();
		// Text such as "3-5" becomes column 3, row 5. The boolean result is not checked, so
		// malformed text returns a cell left at -1,-1, which isValid rejects.
		oMove.setFromString(sMove);
		return oMove;
	}

	@Override
	protected void passMove() 
	{
		
	}
}
