/*
 * Base for a game's drawing and touch layer on a SurfaceView. It holds the board state, move
 * history, layout rectangles and side bar, and repaints them onto the surface. init must be called
 * before drawing to set the surface holder, touch listener and board view; the holder's
 * surfaceCreated callback then draws. From construction, a ContinuousRunner reposts itself on
 * m_handler every second to refresh the bar's clocks and redraw, until exits removes all pending
 * callbacks. Subclasses supply the layout, offline preparation, painting and touch handling.
 */
package dorvebex.games.turnBasedGames.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import dorvebex.games.turnBasedGames.GameSettings;
import dorvebex.games.turnBasedGames.GameState;
import dorvebex.games.turnBasedGames.GameMove;
import dorvebex.games.turnBasedGames.TwoPlayerBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public abstract class GameGUI implements SurfaceHolder.Callback, View.OnTouchListener {

	/**
	 * Uptime at construction. ContinuousRunner measures elapsed time from it to land its redraws
	 * on whole seconds.
	 */
	final long start = SystemClock.uptimeMillis();
	Handler m_handler = new Handler();
	/**
	 * Field initializers run before the constructor body, so the handler and runner already exist
	 * when the constructor starts the loop.
	 */
	Runnable m_runContinuously = new ContinuousRunner(this) ;

	protected boolean m_bToDraw = true;
	protected SurfaceHolder m_oSurfaceHolder; 
	protected int m_nViewWidth;
	protected int m_nViewHeight;
	/**
	 * One entry per played move; SinglePlayerGame.undoMove drops the last element for each ply it
	 * undoes.
	 */
	protected Vector m_vMoveHistory = new Vector() ;
	protected Context m_oContext;
	protected Rect m_BoardRect = new Rect();
	protected Rect m_ExtBoardRect = new Rect();
	protected Rect m_BarRect = new Rect();
	protected BoardView m_oGameView = null ;
	GameState m_oDescription = null ;

	/** if true, the first human player begins */
    protected boolean m_bFirstHumanBegin = true;
    
    /** if true, it is the human player turn */
	protected boolean m_bFirstHumanTurn = true;
	
	/** side panel */
	protected TwoPlayerBar m_Bar;

	
	/**
	 * Scales by separate width and height factors; note that height comes before width. For a
	 * 100x50 bitmap with newHeight 200 and newWidth 300, the factors are 3.0 horizontally and 4.0
	 * vertically.
	 */
	static public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	
	/**
	 * bar must not be null, because the constructor and runContinuously call it without a check.
	 */
	public GameGUI(boolean bHumanBegin, TwoPlayerBar bar) {
		m_Bar = bar;
		m_bFirstHumanBegin = bHumanBegin;
		// At the start, the human has the turn exactly when the human begins.
		this.setFirstHumanTurn(m_bFirstHumanBegin) ;
		m_Bar.setComputerBegin(!m_bFirstHumanBegin);
		// Removing any pending run first keeps only one refresh chain alive. The first run happens
		// here, while the view size is still zero, so drawPosition returns before it touches the
		// not-yet-set surface holder.
		m_handler.removeCallbacks(m_runContinuously);
		m_runContinuously.run() ;
	}
	
	
	protected abstract void applyMoveToBoardDescription(GameState oDesc) ;
	

	/**
	 * Returns the live vector, so callers edit the history in place.
	 */
	public Vector MoveHistory() {
		return m_vMoveHistory ;
	}
	
	protected void copyGUIPosition2Canvas(Canvas oCanvas, GameState oBoard) {
		// board
		drawStaticPositionToCanvas(oCanvas, (oBoard == null ? m_oDescription : oBoard));
		// bar
		if (m_Bar!=null) m_Bar.drawStaticPositionToCanvas(oCanvas, m_BarRect);
	}
	
	protected abstract void drawMove(GameState oBoardDesc) ;
	
	/**
	 * Synchronized so that only one caller at a time locks and posts the surface canvas.
	 */
	protected synchronized void drawPosition() {
		// No layout is known yet, so there is nothing to draw.
		if ((m_nViewHeight <= 0) || (m_nViewWidth <= 0)) return;
		Canvas oCanvas = null ;
		try {
			try {
				// Offline preparation runs only when m_bToDraw is set. If it throws, the frame is
				// skipped and the flag stays true, so it is retried on the next draw.
				if (m_bToDraw) {
					prepareOfflineDraws();
					m_bToDraw = false;
				}
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
				return;
			}
			
			oCanvas = m_oSurfaceHolder.lockCanvas();
			// lockCanvas can return null while the surface is not ready.
			if (oCanvas==null) return;
			copyGUIPosition2Canvas(oCanvas, null);
		} finally {
			// The canvas is posted even if drawing throws, which releases the surface lock.
			if (oCanvas != null) m_oSurfaceHolder.unlockCanvasAndPost(oCanvas);
		}
	}
	
	protected abstract void drawStaticPositionToCanvas(Canvas oCanvas , GameState oBoard) ;
	
	public void endedGame() {
	}
	
	/**
	 * Clearing every callback on m_handler stops the one-second refresh chain.
	 */
	public void exits() {
		m_handler.removeCallbacksAndMessages(null);
		System.gc();
	}
	
	public TwoPlayerBar getBar() {
		return m_Bar;
	}
	
	public GameState getBoardDesc() {
		return m_oDescription ;
	}
	
	/**
	 * These delegate to the BoardView set in init and fail with a null reference if called before
	 * it.
	 */
	protected GameMove getCurrentMove() { return m_oGameView.getCurrentMove() ; }
	
	protected ArrayList getMoveList() {
		return m_oGameView.getMoveList() ;
	}
	
	int getViewHeight() {
		return m_nViewHeight;
	}
	
	int getViewWidth() {
		return m_nViewWidth;
	}
	
	public void init(Context oContext, BoardView oGameView, GameState oBoardDescription) {                                                                                                                                                                                                     
		m_oContext = oContext ;
		m_oGameView = oGameView ;
		// Registering as holder callback and touch listener is what routes surface events and
		// touches into this GUI.
		m_oSurfaceHolder = m_oGameView.getHolder();
		m_oSurfaceHolder.addCallback(this);
		m_oGameView.setOnTouchListener(this);
		m_oDescription = oBoardDescription ;
	}
	
    public boolean isFirstHumanBegin() {
        return m_bFirstHumanBegin;
    }
    
	public boolean isFirstHumanTurn() {
		return m_bFirstHumanTurn;
	}
	
	/**
	 * True when the begin flag equals the turn flag: if the human began and has the turn, the
	 * first player moves; if the human neither began nor has the turn, it is also the first
	 * player, namely the computer.
	 */
	protected boolean isFirstPlayerTurn() {
		// XOR
		return !(m_bFirstHumanBegin ^ m_bFirstHumanTurn) ;
	}

	protected boolean isHumanTurn() {
		return m_oGameView.isHumanTurn() ;
	}
	
	public boolean isShowAvailableMoves() {
		return GameSettings.isShowAvailableMoves();
	}
	
	public boolean isShowLastMove() {
		return GameSettings.isShowLastMove();		
	}
	
	public boolean isShowTouched() {
		return GameSettings.isShowTouched();
	}
	
	public boolean isSoundFX() {
		return GameSettings.isSoundFX();
	}
	
	public boolean isVibration() {
		return GameSettings.isVibration();
	}
	
	protected boolean isWaitingForMove() {
		return m_oGameView.isHumanTurn() ;
	}
	
	protected void onDraw(Canvas oCanvas) {
		drawStaticPositionToCanvas(oCanvas, m_oDescription);
	}
	
	public abstract void onMeasureSurface(int nW, int nH, SurfaceView oView);

	@Override	
	public abstract boolean onTouch(View oView, MotionEvent oEvent) ;
	
	protected abstract void prepareOfflineDraws() ;
	
	/**
	 * Called on each one-second tick by ContinuousRunner.
	 */
	protected void runContinuously() {
		m_Bar.updateTimes();
		drawPosition() ;
		return ;
	}
	
	protected void setBoardDesc(GameState oDescription) {
		m_oDescription = oDescription ;
	}
	
	protected void setCurrentMove(GameMove oMove) {   
		m_oGameView.setCurrentMove(oMove) ;
	}
	
	public void setDrawPropose(boolean bDraw) {
		m_Bar.setDrawPropose(bDraw);
	}
	
	/**
	 * Both arguments are ignored; the call only forces prepareOfflineDraws to rerun before the
	 * redraw.
	 */
	public void setDrawType(int nTabulation, int nDrawType) {
		m_bToDraw = true;
		drawPosition();
	}

	protected void setFirstHumanTurn(boolean bTurn) {
		m_bFirstHumanTurn = bTurn ;
		// The bar is checked here but not in the constructor, which has already required it.
		if (m_Bar!=null) m_Bar.setFirstPlayerTurn(bTurn);
	}

	public void setShowAvailableMoves(boolean bShow) {
		drawPosition();
	}

	public void setShowLastMove(boolean bShow) {
		drawPosition();
	}
	
	public void setShowTouched(boolean bShow) {
		drawPosition();
	}

	public void setSoundFX(boolean bShow) {
		
	}
	
	public void setVibration(boolean bVibration) {
		
	}
	
	@Override
	public abstract void surfaceChanged(SurfaceHolder oHolder, int nFormat, int nWidth, int nHeight);

	@Override
	public void surfaceCreated(SurfaceHolder oHolder) {
		drawPosition();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder oHolder) {
	}
}
