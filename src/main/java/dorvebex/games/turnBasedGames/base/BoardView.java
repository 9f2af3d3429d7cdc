/*
 * Abstract SurfaceView base for a turn-based board game that leaves board state, drawing, settings
 * and move history to a GameGUI and asks a GameEngine for legal moves and the game verdict. A move
 * built in m_oCurrentMove is committed by applyMove, which snapshots the board, applies the move,
 * flips the side to move, records the move and hands the new board to the engine. endGameAfterMove
 * then turns the engine verdict into a finished game with a result dialog, or into draw-offer
 * state. A position with no legal move triggers passMove and a recursive applyMove.
 * callMeAtEndOfConstructor primes the engine with the starting board, and saved moves travel as
 * strings through onSaveInstanceState, recoverMoves and applyMoveList.
 */
package dorvebex.games.turnBasedGames.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.GameResult;
import dorvebex.games.turnBasedGames.GameState;
import dorvebex.games.turnBasedGames.GameMove;
import dorvebex.games.turnBasedGames.GameViewCallbacks;
import dorvebex.games.turnBasedGames.MoveCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;


public abstract class BoardView extends SurfaceView {

	/**
	 * Takes the board through setBoard, fills the legal-move list and gives the win/draw/lose
	 * verdict.
	 */
	protected GameEngine m_oEngine = null;

	/**
	 * Holds the board state, the first-human-turn flag, the move history and the bar; most getters
	 * and setters here only forward to it.
	 */
	protected GameGUI m_oGUICommon = null;


	/**
	 * Chooses the draw-offer behaviour in endGameAfterMove and the result text in
	 * winnerDialogGeneral.
	 */
	GameMode m_eGameMode;


	/**
	 * One board clone per committed move, taken before the move is applied to the board.
	 */
	protected LinkedList<GameState> m_oGameHistory = new LinkedList<GameState>();

	/**
	 * Filled by the engine's computeMoveList with the moves for the current position.
	 */
	protected ArrayList m_lMoveList = new ArrayList();

	/**
	 * Move being built; applyMove and applyMoveList store a clone of it and then clear it for
	 * reuse.
	 */
	private GameMove m_oCurrentMove = null;


	/**
	 * Set once a result is reached, a draw accepted or a resignation confirmed; applyMove returns
	 * 0 at once while it is set.
	 */
	protected boolean m_bEndedGame = false;

	/**
	 * True while a pass is being shown; a posted task resets it about two seconds later.
	 */
	protected boolean m_bPassMove = false;

	/**
	 * Ply counter starting at 1, raised once per committed move and reset to 1 before a replay.
	 */
	int m_nPlies = 1;

	/**
	 * Whether a draw offer is active; endGameAfterMove and proposeDraw write it and pass it on to
	 * the GUI.
	 */
	boolean m_bDrawProposed = false;

	/**
	 * End-of-game dialog shown by winnerDialogGeneral; its button listeners cancel it and set this
	 * back to null.
	 */
	Dialog m_endGameDialog = null;

	/**
	 * Bound to the looper of the thread that creates the view; used only for the delayed pass-flag
	 * resets.
	 */
	private Handler m_handler = new Handler();

	/**
	 * Written by the accept and refuse listeners of the draw dialog; proposeDraw clears it before
	 * showing that dialog.
	 */
	protected boolean m_bProposedDrawAccepted = false;


	/**
	 * The GUI is assigned first because isFirstHumanTurn reads from it; the side to move is player
	 * 1 on the first human's turn, else player 0, and is set before the GUI is initialised with
	 * the state.
	 */
	public BoardView(Context context, GameMode eGameMode, GameEngine oEngine,
			GameGUI oGUICommon, GameState oGameDesc) {
		super(context);

		this.m_oGUICommon = oGUICommon;
		if (isFirstHumanTurn())
			oGameDesc.setPlayerToMove((byte) 1);
		else
			oGameDesc.setPlayerToMove((byte) 0);
		oGUICommon.init(context, this, oGameDesc);
		setFirstHumanTurn(oGUICommon.isFirstHumanTurn());
		// Engine and mode are only stored here; the engine first sees the board in
		// callMeAtEndOfConstructor.
		this.m_oEngine = oEngine;
		this.m_eGameMode = eGameMode;

	}

	/**
	 * Empty hook for subclasses; nothing in this class calls it.
	 */
	protected void acceptedDraw() {

	}

	/**
	 * Empty hook that endGameAfterMove calls with the full engine verdict before acting on the
	 * result.
	 */
	protected void applyInfoAfterMove(int nFlags) {

	}

	/**
	 * Commits the current move and moves play on to the next turn, returning the engine's flag
	 * value, or 0 when the game had already ended.
	 */
	public int applyMove() {

		if (m_bPassMove)
			drawPosition();
		// Both arguments false switch the engine's computing state off before anything is
		// committed.
		m_oEngine.setComputing(false, false);
		if (m_bEndedGame)
			return 0;
		drawMove(getBoardDesc());

		try {

			// The snapshot comes before applyMoveToBoardDescription changes the board; a failed
			// clone is only logged and leaves the history one entry short.
			m_oGameHistory.add((GameState) getBoardDesc()
					.clone());
		} catch (CloneNotSupportedException e1) {
			Log.e(this.getClass().getSimpleName(),
					Arrays.toString(e1.getStackTrace()));
		}

		m_nPlies++;

		m_oGUICommon.applyMoveToBoardDescription(getBoardDesc());
		// The turn flips, then the state is set with the same mapping as the constructor: player 1
		// on the first human's turn, otherwise 0.
		setFirstHumanTurn(!isFirstHumanTurn());
		getBoardDesc().setPlayerToMove(
				(byte) (isFirstHumanTurn() ? 1 : 0));

		try {
			// A clone is stored because m_oCurrentMove is cleared and reused right after.
			m_oGUICommon.MoveHistory().add((GameMove) m_oCurrentMove
					.clone());
		} catch (CloneNotSupportedException e) {
			Log.e(this.getClass().getSimpleName(),
					Arrays.toString(e.getStackTrace()));
		}

		m_oCurrentMove.clear();

		// DoMove marks the board as following a move, unlike Init in callMeAtEndOfConstructor and
		// Change in refreshEnginePosition.
		m_oEngine.setBoard(getBoardDesc(), MoveCommand.DoMove.ordinal());
		int nFlags = m_oEngine.computeMoveList(m_lMoveList);

		drawPosition();

		// When this returns true the result dialog is already shown, so neither a pass nor a
		// further move follows.
		if (!endGameAfterMove(nFlags)) {
			if (nFlags == 0) {
				// no legal move: pass, and clear the pass flag once the notice has been shown
				m_bPassMove = true;
				try {
					this.passMove();
					drawPosition();
					m_handler.postDelayed(new ApplyPassResetTask(this),
							2000);
				} catch (Exception e) {
					m_bPassMove = false;
				}

				// Recursing commits the pass with the cleared current move, so the turn flips and
				// the engine is asked about the other side.
				applyMove();
			}
		}

		return nFlags;

	}

	/**
	 * Replays saved moves onto the board without drawing or asking the engine, rebuilding board
	 * history, move history, turn and ply count. A null list does nothing; a clone failure stops
	 * the replay at that move and is logged.
	 */
	protected void applyMoveList(ArrayList vsMoves) {

		if (vsMoves == null)
			return;

		m_nPlies = 1;
		try {

			for (Object o : vsMoves) {

				// Each saved move is cloned into m_oCurrentMove, the same slot applyMove commits
				// from.
				m_oCurrentMove = (GameMove) ((GameMove) o).clone();
				m_oGameHistory.add((GameState) getBoardDesc()
						.clone());

				m_oGUICommon
						.applyMoveToBoardDescription(getBoardDesc());
				setFirstHumanTurn(!isFirstHumanTurn());
				getBoardDesc().setPlayerToMove(
						(byte) (isFirstHumanTurn() ? 1 : 0));

				m_oGUICommon.MoveHistory().add(
						(GameMove) m_oCurrentMove.clone());

				m_oCurrentMove.clear();

				m_nPlies++;
			}

		} catch (CloneNotSupportedException ex) {
			Log.e("applyMoveList->CloneNotSupportedException",
					ex.getMessage() == null ? "" : ex.getMessage());
		}

	}

	/**
	 * Restores the bar from a saved bundle if there is one, gives the engine the starting board
	 * with Init, computes its moves and draws it; returns true when that position already ends the
	 * game.
	 */
	protected boolean callMeAtEndOfConstructor(Bundle savedInstanceState) {

		if (savedInstanceState != null && m_oGUICommon.getBar() != null)
			m_oGUICommon.getBar().RestoreSavedStatus(
					savedInstanceState.getParcelable("bar"));

		m_oEngine.setBoard(getBoardDesc(), MoveCommand.Init.ordinal());
		setFirstHumanTurn(isFirstHumanTurn());
		int nFlags = m_oEngine.computeMoveList(m_lMoveList);
		drawPosition();

		if (endGameAfterMove(nFlags))
			return true;
		return false;

	}

	/**
	 * Errors from cancel are ignored, so the field is always reset to null afterwards.
	 */
	void cancelEndGameDialog() {
		if (m_endGameDialog != null) {
			try {
				m_endGameDialog.cancel();
			} catch (Exception ex) {
			}
			m_endGameDialog = null;
		}

	}

	protected final void drawMove(GameState oMove) {
		m_oGUICommon.drawMove(oMove);
	}

	protected void drawPosition() {

		m_oGUICommon.drawPosition();

	}

	/**
	 * Maps the engine verdict to a GameResult and either ends the game with a result dialog
	 * (returns true) or updates the draw-offer state shown by the GUI (returns false). The
	 * argument tells the engine whether any legal move exists.
	 */
	protected boolean endGameAfterMove(int nFlags) {

		GameResult eResult = GameResult.None;

		// the low byte of the engine's verdict is the GameResult ordinal
		int nWinDrawLose = m_oEngine.checkWinDrawLose(nFlags != 0);
		eResult = GameResult.values()[nWinDrawLose & 0xFF];

		// The full value, bits above the low byte included, is passed here and later to
		// winnerDialog as the cause.
		applyInfoAfterMove(nWinDrawLose);

		// With no result, online mode sets the draw-offer flag on every position and the other
		// modes clear it.
		if (eResult == GameResult.None) {
			if (m_eGameMode == GameMode.online)
				m_bDrawProposed = true;
			else
				m_bDrawProposed = false;
		} else {


			// nResult holds the winner's index, or -1 for a draw; m_bEndedGame starts false so
			// only a decided result or an accepted offer ends the game.
			byte nResult = getBoardDesc().getPlayerToMove();
			m_bEndedGame = false;


			switch (eResult) {
			case Draw:
				nResult = -1;
				m_bDrawProposed = false;
				m_bEndedGame = true;
				break;
			case Lose:
				// Lose counts against the side to move, so the other player wins: with player 1 to
				// move, nResult is 1 - 1 = 0.
				nResult = (byte) (1 - getBoardDesc().getPlayerToMove());
				m_bDrawProposed = false;
				m_bEndedGame = true;
				break;
			case Win:
				// Win credits the side to move.
				nResult = getBoardDesc().getPlayerToMove();
				m_bDrawProposed = false;
				m_bEndedGame = true;
				break;
			// Foresee cases only toggle the offer: in single-player mode off the first human's
			// turn an expected loss sets it and an expected win clears it, otherwise the reverse.
			case ForeseeLose:
				if (m_eGameMode == GameMode.singlePlayer && !isFirstHumanTurn())
					m_bDrawProposed = true;
				else
					m_bDrawProposed = false;
				m_oGUICommon.setDrawPropose(m_bDrawProposed);
				break;
			case ForeseeWin:
				if (m_eGameMode == GameMode.singlePlayer && !isFirstHumanTurn())
					m_bDrawProposed = false;
				else
					m_bDrawProposed = true;
				m_oGUICommon.setDrawPropose(m_bDrawProposed);
				break;
			// An expected draw is offered only when no offer is active, it is the first human's
			// turn and the mode is not two-player; a true return from proposeDraw ends the game.
			case ForeseeDraw:
				if (!m_bDrawProposed)
					if (!isFirstHumanTurn()
							|| m_eGameMode == GameMode.twoPlayers)
						m_bDrawProposed = false;
					else {
						if (proposeDraw()) {
							eResult = GameResult.Draw;
							m_bEndedGame = true;
						} else
							m_bEndedGame = false;
					}
				break;
			// Any other result clears both flags and leaves the game running.
			default:
				m_bEndedGame = false;
				m_bDrawProposed = false;
				break;
			}

			// The GUI is told first, then redrawn, then the dialog opens with the winner index and
			// the full verdict.
			if (m_bEndedGame) {
				m_oGUICommon.endedGame();

				drawPosition();

				winnerDialog(nResult, nWinDrawLose);
				return true;
			}
		}

		// Reached for every position that does not end the game, so the GUI always sees the latest
		// offer state.
		m_oGUICommon.setDrawPropose(m_bDrawProposed);


		return false;

	}

	public void exits() {

		m_oGUICommon.exits();

	}

	protected GameState getBoardDesc() {
		return m_oGUICommon.getBoardDesc();
	}

	public GameMove getCurrentMove() {
		return m_oCurrentMove;
	}

	public GameMode getGameMode() {
		return m_eGameMode;

	}

	public ArrayList getMoveList() {
		return m_lMoveList;
	}

	protected abstract int getProposeDrawDialogAcceptBtnResId();

	protected abstract int getProposeDrawDialogRefuteBtnResId();

	protected abstract int getProposeDrawDialogResId();

	protected abstract int getResignDialogConfirmResignBtnResId();

	protected abstract int getResignDialogContinuePlayBtnResId();

	protected abstract int getResignDialogResId();

	protected abstract boolean isHumanTurn();


	public boolean isFirstHumanTurn() {
		return m_oGUICommon.isFirstHumanTurn();
	}

	public boolean isPassMove() {
		return m_bPassMove;
	}

	/**
	 * Turns one saved move string, as written by onSaveInstanceState, back into a move for
	 * recoverMoves.
	 */
	protected abstract GameMove getViewMove(String sMove);

	public boolean isEndedGame() {
		return m_bEndedGame;
	}
	public boolean isShowAvailableMoves() {
		return m_oGUICommon.isShowAvailableMoves();
	}

	public boolean isShowLastMove() {
		return m_oGUICommon.isShowLastMove();
	}

	/**
	 * Drawing is left entirely to the GUI; the lint suppression covers calling a method named
	 * onDraw directly.
	 */
	@SuppressLint("WrongCall")
	@Override
	protected void onDraw(Canvas canvas) {
		m_oGUICommon.onDraw(canvas);

	}


	/**
	 * super.onMeasure runs first, then the GUI sizes itself from the specs and its width and
	 * height become the measured size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		m_oGUICommon.onMeasureSurface(widthMeasureSpec, heightMeasureSpec, this);

		setMeasuredDimension(m_oGUICommon.getViewWidth(),
				m_oGUICommon.getViewHeight());

	}


	/**
	 * Saves the first-turn flag, each recorded move in its toString form and the bar's own state
	 * in one Bundle; recoverMoves reads the move list back.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("bHumanBegin", isFirstHumanTurn());
		ArrayList<String> vsMoves = new ArrayList<String>(
				m_oGUICommon.MoveHistory().size());


		for (Object s : m_oGUICommon.MoveHistory()) {
			GameMove oMove = (GameMove) s;
			vsMoves.add(oMove.toString());
		}
		bundle.putStringArrayList("vsMovesHistory", vsMoves);
		bundle.putParcelable("bar",
				m_oGUICommon.getBar().onSaveInstanceState());
		return bundle;
	}

	protected abstract void passMove();

	/**
	 * Raises the offer flag, clears any earlier acceptance and shows the draw dialog, whose
	 * listeners set m_bProposedDrawAccepted; returns that field as it stands when show() returns.
	 */
	protected boolean proposeDraw() {
		m_bDrawProposed = true;
		m_oGUICommon.setDrawPropose(m_bDrawProposed);
		m_bProposedDrawAccepted = false;

		Dialog drawProposeDlg = new Dialog(getContext());




		drawProposeDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		drawProposeDlg.setContentView(this.getProposeDrawDialogResId());

		// Not cancellable, so the dialog closes only through its accept and refuse buttons.
		drawProposeDlg.setCancelable(false);

		Button btnRefuseDraw = (Button) drawProposeDlg
				.findViewById(this.getProposeDrawDialogRefuteBtnResId());

		btnRefuseDraw.setOnClickListener(new RefuseDrawClickListener(this, drawProposeDlg));

		Button btnAcceptDraw = (Button) drawProposeDlg
				.findViewById(this.getProposeDrawDialogAcceptBtnResId());
		btnAcceptDraw.setOnClickListener(new AcceptDrawClickListener(this, drawProposeDlg));

		drawProposeDlg.show();

		return m_bProposedDrawAccepted;

	}

	protected Parcelable recoverBarStatus(Bundle oSavedData) {
		return oSavedData.getParcelable("bar");
	}

	/**
	 * Expects the Bundle written by onSaveInstanceState; returns null instead of an empty list
	 * when no moves were saved, which applyMoveList treats as nothing to replay.
	 */
	ArrayList recoverMoves(Parcelable oSavedData) {

		Log.d("RecoverMoves", "Start");
		ArrayList vsMoves = new ArrayList();

		Bundle bundle = (Bundle) oSavedData;

		ArrayList<String> vsMovesStr = bundle.getStringArrayList("vsMovesHistory");

		if (vsMovesStr != null && vsMovesStr.size() > 0)
			for (String s : vsMovesStr)
				vsMoves.add(getViewMove(s));

		return vsMoves.isEmpty() ? null : vsMoves;
	}

	/**
	 * Gives the engine the current board with Change, recomputes the legal moves and handles a
	 * result or a forced pass as applyMove does; returns the engine's flags.
	 */
	public int refreshEnginePosition() {

		m_oEngine.setBoard(this.getBoardDesc(), MoveCommand.Change.ordinal());

		int nFlags = m_oEngine.computeMoveList(m_lMoveList);

		if (!endGameAfterMove(nFlags)) {
			if (nFlags == 0) {
				// no legal move: pass, and clear the pass flag once the notice has been shown
				m_bPassMove = true;
				try {
					this.passMove();
					drawPosition();
					m_handler.postDelayed(
							new RefreshPassResetTask(this), 2000);
				} catch (Exception e) {
					m_bPassMove = false;
				}

				applyMove();
			}
		}
		return nFlags;
	}


	/**
	 * The dialog is closed before the callback starts a new game with a null argument.
	 */
	protected void restartGame(GameViewCallbacks oCallback, Dialog dlg) {
		dlg.cancel();

		oCallback.startNewGame(null);
	}

	protected void setBoardDesc(GameState oEngineGameDesc) {
		m_oGUICommon.setBoardDesc(oEngineGameDesc);
	}

	public void setCurrentMove(GameMove oCurrentMove) {
		m_oCurrentMove = oCurrentMove;
	}

	public void setDrawType(int nDrawType, int nPixelRecomputed) {
		m_oGUICommon.setDrawType(nDrawType, nPixelRecomputed);
	}

	protected void setFirstHumanTurn(boolean bValue) {

		m_oGUICommon.setFirstHumanTurn(bValue);

	}

	/**
	 * Does nothing in this class.
	 */
	public void setPause(boolean bActivate) {

	}

	public void setShowAvailableMoves(boolean bValue) {
		m_oGUICommon.setShowAvailableMoves(bValue);
	}

	public void setShowLastMove(boolean bValue) {
		m_oGUICommon.setShowLastMove(bValue);
	}

	public void setShowTouched(boolean bValue) {
		m_oGUICommon.setShowTouched(bValue);
	}

	public void setSoundFX(boolean bValue) {
		m_oGUICommon.setSoundFX(bValue);
	}

	public void setVibration(boolean bValue) {
		m_oGUICommon.setVibration(bValue);
	}

	public abstract void undoMove();

	/**
	 * Opens the same draw dialog as the engine-driven offer; its return value is ignored here.
	 */
	public void userOfferDraw() {

		proposeDraw();

	}

	/**
	 * Shows a non-cancellable confirmation: continue only closes it, confirm ends the game with
	 * winner 0.
	 */
	public void userResign() {
		Dialog resignDlg = new Dialog(getContext());
		resignDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resignDlg.setContentView(this.getResignDialogResId());

		resignDlg.setCancelable(false);

		Button btnContinuePlay = (Button) resignDlg
				.findViewById(this.getResignDialogContinuePlayBtnResId());

		btnContinuePlay.setOnClickListener(new ContinuePlayClickListener(this, resignDlg));




		Button btnConfirmResign = (Button) resignDlg
				.findViewById(this.getResignDialogConfirmResignBtnResId());

		btnConfirmResign.setOnClickListener(new ConfirmResignClickListener(this, resignDlg));


		resignDlg.show();
	}


	/**
	 * nResult is the winner's index or -1 for a draw; nCause is the engine verdict, or 0 when a
	 * dialog ended the game.
	 */
	public abstract void winnerDialog(int nResult, int nCause);

	/**
	 * Builds the end-of-game dialog from layout and view ids supplied by subclasses: result text
	 * by mode and nResult, an optional memo, and restart, back and exit buttons. Any exception
	 * stops it without a dialog.
	 */
	public void winnerDialogGeneral(int nResult, int nDialogIdToUse,
			int btnRestartGameId, int btnBackToGameId, int btnExitId,
			int txtResultViewId, int txtMemoViewId, String sMemo) {

		try {

			drawPosition();

		} catch (Exception ex) {
		}

		try {

			// The view's context must implement GameViewCallbacks; otherwise the cast fails and no
			// dialog appears.
			GameViewCallbacks oCallback = (GameViewCallbacks) super
					.getContext();
			oCallback.setEndedGame();

			String sToShow;
			if (nResult < 0)
				sToShow = oCallback.getStringDraw();
			else
				switch (m_eGameMode) {

				case singlePlayer:
					// Winner 0 shows the player-loses text; any other winner shows the player-wins
					// text.
					sToShow = nResult == 0 ? oCallback
							.getPlayerLoseWithComputerString() : oCallback
							.getPlayerWinWithComputerString();
					break;

				case twoPlayers:
				case online:
				case bluetooth:

					String sMessage = oCallback
							.getPlayerWinIn2PlayerModeString();


					{
						sMessage += "\n";
						// The bar index is flipped when the first human began: winner 1 reads slot
						// 0 and winner 0 reads slot 1.
						sMessage += m_oGUICommon.getBar().getUserName(
								m_oGUICommon.isFirstHumanBegin() ? 1 - nResult
										: nResult);

					}
					sToShow = sMessage;

					break;

				default:
					Log.e("winnerdialog error",
							"not implemented " + m_eGameMode.toString());
					throw new UnsupportedOperationException(
							"not implemented " + m_eGameMode.toString());

				}

			m_endGameDialog = new Dialog(getContext());


			m_endGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			m_endGameDialog.setContentView(nDialogIdToUse);

			m_endGameDialog.setCancelable(false);



			TextView txtResult = (TextView) m_endGameDialog
					.findViewById(txtResultViewId);

			txtResult.setText(sToShow);

			try {
				TextView txtMemo = (TextView) m_endGameDialog
						.findViewById(txtMemoViewId);

				// An empty memo hides its view; an error here only skips the memo and the dialog
				// still opens.
				if (sMemo.length() == 0)
					txtMemo.setVisibility(View.GONE);
				else
					txtMemo.setText(sMemo);
			} catch (Exception ex) {
			}

			// A zero id leaves that button as the layout defines it.
			if (btnRestartGameId != 0) {
				Button btnRestartGame = (Button) m_endGameDialog
						.findViewById(btnRestartGameId);

				btnRestartGame.setVisibility(View.VISIBLE);

				btnRestartGame.setOnClickListener(new RestartGameClickListener(this, oCallback));

			}

			if (btnBackToGameId != 0) {

				Button btnBackToGame = (Button) m_endGameDialog
						.findViewById(btnBackToGameId);
				btnBackToGame.setVisibility(View.VISIBLE);

				btnBackToGame.setOnClickListener(new DismissDialogClickListener(this));

			}

			// The exit button is always wired; if btnExitId finds no button, the exception skips
			// show() and no dialog appears.
			Button btnExit = (Button) m_endGameDialog
					.findViewById(btnExitId);
			btnExit.setVisibility(View.VISIBLE);
			btnExit.setOnClickListener(new QuitGameClickListener(this, oCallback));

			m_endGameDialog.show();

		} catch (Exception ex) {

		}
	}

}
