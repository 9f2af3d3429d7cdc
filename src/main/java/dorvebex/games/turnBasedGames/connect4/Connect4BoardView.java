/*
 * Renders a Connect 4 game on a SurfaceView and turns touches into moves. SetBoardSizeFromViewSize
 * fits a square board plus the bottom bar into the surface. The bitmaps built by
 * prepareOfflineDraws are sized from the resulting m_nCaseSize and m_BoardRect, so they depend on
 * that layout being set first. A static frame paints the wallpaper, then the chips, then a board
 * overlay whose transparent holes let the chips show through. drawMove animates a drop and a
 * bounce by compositing a snapshot of the static frame, the moving chip and the overlay onto the
 * surface again and again. Touches above the bar highlight a column that has a legal move and, on
 * release, apply that move through the game view.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import dorvebex.IntVector2;
import dorvebex.audio.SoundManager;
import dorvebex.graphics.BitmapUtils;
import dorvebex.games.turnBasedGames.GameState;
import dorvebex.games.turnBasedGames.GameMove;
import dorvebex.games.turnBasedGames.TwoPlayerBar;
import dorvebex.games.turnBasedGames.base.BoardView;
import dorvebex.games.turnBasedGames.base.GameGUI;

import java.util.ArrayList;
import java.util.Arrays;

public class Connect4BoardView extends GameGUI {
    /**
     * Rows and columns are copied from BoardCell, so layout, touch mapping and board drawing all
     * use one grid size.
     */
    final byte m_nNRows = BoardCell.s_nNRows;
    final byte m_nNCols = BoardCell.s_nNCols;

    /**
     * These bitmaps are rebuilt by prepareOfflineDraws; m_BoardBitmap is the board face with
     * transparent holes, drawn over the chips.
     */
    Bitmap m_oWallpaper;
    Bitmap m_oRManBitmap;
    Bitmap m_oYManBitmap;
    Bitmap m_BoardBitmap;

    /**
     * With alpha 0 and DST_IN, any shape drawn with this paint leaves the destination pixels fully
     * transparent; it punches the holes in m_BoardBitmap.
     */
    final Paint m_EraserPaint = new Paint();

    /**
     * Side of one grid cell in pixels, set by SetBoardSizeFromViewSize; every drawing offset is a
     * multiple of it.
     */
    int m_nCaseSize;
    /**
     * Column currently highlighted under the finger; -1 means no highlight and disables the red
     * band and preview chip.
     */
    int m_nSelectedCol = -1;

    boolean m_bToDraw = true;
    /**
     * Two cells marking the ends of the winning line, with the column in x and the row in y; null
     * when there is no line to draw.
     */
    IntVector2[] m_WinnerCoords = null;

    Rect m_DrawGameRect = new Rect();
    Rect m_BoardRect = new Rect();
    SoundManager m_SoundManager = new SoundManager();
    /**
     * Sound id of the chip landing; kNSoundID is passed to initSounds as the sound count.
     */
    static final int kSoundHit = 1;
    static final int kNSoundID = 2;

    public Connect4BoardView( boolean bFirstHuman,TwoPlayerBar oBar ){
        super(bFirstHuman,oBar);
        m_EraserPaint.setAlpha(0);
        m_EraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        m_EraserPaint.setAntiAlias(true);
    }



    /**
     * Takes the smaller view side as the board size, derives the cell size from it and places the
     * bar below the board.
     */
    private void SetBoardSizeFromViewSize() {
        int BarMaxHeight = 80;
        int nNewBoardSize = Math.min(m_nViewWidth,m_nViewHeight);
        int nMinPreferredHeight = Math.min(BarMaxHeight,TwoPlayerBar.getPreferredHeight(m_nViewWidth));

        // When the leftover height cannot hold the bar, the board shrinks. Example: a 480x520 view
        // whose bar wants 80 pixels leaves 520-480=40 < 80, so the board becomes 520-80=440.
        if (m_nViewHeight - nNewBoardSize < nMinPreferredHeight ) {
            nNewBoardSize = m_nViewHeight - nMinPreferredHeight;
        }
        // Integer division drops the remainder; for example, if m_nNCols were 7, a 480 board gives
        // 68-pixel cells and a 476-pixel drawing square.
        m_nCaseSize = nNewBoardSize / m_nNCols;
        m_DrawGameRect.top = 0;
        m_DrawGameRect.left = 0;
        m_DrawGameRect.right    = m_nCaseSize * m_nNCols;
        // Both sides use m_nNCols, so the drawing area is a square.
        m_DrawGameRect.bottom    =    m_nCaseSize * m_nNCols;
        int nBarHeight = Math.min(m_nViewHeight - nNewBoardSize, TwoPlayerBar.getPreferredHeight(m_nViewWidth));
        // The view size is overwritten with the area actually used, so later bitmaps and
        // measurements cover the board and bar rather than the whole surface.
        m_nViewWidth = m_DrawGameRect.width();
        m_nViewHeight = m_DrawGameRect.height() + nBarHeight;

        // notify the bar of changes
        m_Bar.surfaceChanged(                        m_DrawGameRect.width(),
                                                  nBarHeight);
        // this is the rect used by the bar
        m_BarRect.set(    m_DrawGameRect.left,
                        m_DrawGameRect.bottom,
                        m_DrawGameRect.right,
                        m_DrawGameRect.bottom + m_Bar.getHeight());
        // The board starts one cell below the top; that strip holds the preview chip over the
        // selected column and the start of the drop animation.
        m_BoardRect.set(m_DrawGameRect);
               m_BoardRect.top = m_nCaseSize;

        m_nViewHeight = m_DrawGameRect.height() + m_Bar.getHeight();
        // m_ExtBoardRect spans board and bar together.
        m_ExtBoardRect.set(0, 0, m_nViewWidth, m_nViewHeight);
        m_BoardRect.left = (m_nViewWidth - nNewBoardSize)/2;

        m_BoardRect.top = m_nCaseSize;
        m_BoardRect.right =  nNewBoardSize + m_BoardRect.left;
        m_BoardRect.bottom = m_DrawGameRect.bottom;
        m_bToDraw = true;
    }
    /**
     * Draws one animation frame straight on the surface: the snapshot, the chip, then the board
     * overlay so the chip is visible only through holes. fCoordX counts columns; fCoordY is pixels
     * below the board top.
     */
    private void drawPartialMove( Bitmap BackBitmap,
                                Bitmap oChip,
                                float fCoordX,
                                float fCoordY
                                ){
        Canvas c = null;
        try{
            c = this.m_oSurfaceHolder.lockCanvas();
            // lockCanvas can return null, in which case the frame is skipped and nothing is
            // posted.
            if (c!=null) {
                c.drawBitmap(BackBitmap, 0, 0, null);
                c.drawBitmap(oChip, m_BoardRect.left + m_nCaseSize * fCoordX, m_BoardRect.top + fCoordY, null);
                c.drawBitmap(m_BoardBitmap,m_BoardRect.left,m_BoardRect.top,null );
            }
        } finally {
            if (c!=null) {
                this.m_oSurfaceHolder.unlockCanvasAndPost(c);
            }
        }
    }
    /**
     * Returns the SoundManager's result, or 0 when sound effects are off or playback throws.
     */
    private int playSound(int soundId,float fVolume){
        if ( Connect4Settings.isSoundFX() ){
            try{
                return m_SoundManager.playSound(soundId,fVolume);
            }catch(Exception e){
                Log.e(this.getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
            }
        }
        return 0;
    }
    /**
     * Runs only when vibration is enabled in the settings; any failure is logged and ignored so
     * the move still completes.
     */
    private void vibrate(long millisec){
        if ( Connect4Settings.isVibration() ){
            try{
                Vibrator v = (Vibrator) m_oContext.getSystemService(Context.VIBRATOR_SERVICE);
                if (v!=null){
                    v.vibrate(millisec);
                }
            }catch(Exception e){
                Log.e(this.getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
            }
        }
    }
    /**
     * Fills an oval inscribed in rc with one color; the chips are built from stacked calls of
     * this.
     */
    void DrawMan(int nColor,Canvas c,Rect rc) {
        ShapeDrawable oMandrawer = new ShapeDrawable(new OvalShape());
        oMandrawer.setBounds(rc);
        oMandrawer.getPaint().setColor(nColor);
        oMandrawer.draw(c);
    }

    @Override
    protected void applyMoveToBoardDescription(GameState refboard) {
        // Scans from the bottom row (index m_nNRows-1) upward and drops the piece into the first
        // empty cell (-1). It stores the landing row in the current move. A full column leaves the
        // board and m_row unchanged.
        for (byte row = (byte)(((Connect4Board) refboard).m_nNRows - 1); row >= 0; row--) {
            if (((Connect4Board) refboard).GetPiece(row,getCurrentMove().m_column ) == -1) {
                ((Connect4Board) refboard).SetPiece(row, getCurrentMove().m_column, ((Connect4Board) refboard).getPlayerToMove());
                getCurrentMove().m_row = row;
                return;
            }
        }
    }

    @Override
    protected void drawMove(GameState refDesc) {
        try{
            // A negative column means there is no move to animate.
            if ( getCurrentMove().m_column >= 0 ) {
                // The static position is rendered once into this snapshot; every frame reuses it
                // instead of redrawing the board.
                Bitmap b = Bitmap.createBitmap(m_nViewWidth, m_nViewHeight, Bitmap.Config.RGB_565);
                Canvas c = new Canvas(b);
                copyGUIPosition2Canvas(c, refDesc);
                // Same color rule as the selection preview: yellow when the two turn flags are
                // equal, red otherwise.
                Bitmap chipToMove = m_bFirstHumanTurn == m_bFirstHumanBegin ? m_oYManBitmap : m_oRManBitmap;

                long t0 = SystemClock.uptimeMillis();

                final byte col = getCurrentMove().m_column;
                final byte row = getCurrentMove().m_row;
                // The drop takes about 80 ms per cell fallen. Example: row 5 with 68-pixel cells
                // gives (340+34)*80/68 = 440 ms.
                final long accelerationDropTime = (row*m_nCaseSize + (m_nCaseSize>>1))*80L/m_nCaseSize;

                //
                // fall simulation
                //
                long now = t0;
                // Busy loop redraws as fast as the surface allows until the drop time elapses,
                // blocking the calling thread meanwhile.
                while (now < t0+accelerationDropTime){
                    float ratio = (now - t0)/((float)accelerationDropTime);
                    // y moves linearly from half a cell above the board top, inside the top strip,
                    // to the row's resting offset.
                    float y = (m_nCaseSize*row) * ratio + (-(m_nCaseSize>>1))*(1-ratio);
                    drawPartialMove(b, chipToMove,col,y);
                    now = SystemClock.uptimeMillis();
                }
                // final draw
                drawPartialMove(b, chipToMove,col,(m_nCaseSize*row));
                // play landing sound and vibrate
                playSound(kSoundHit,1.f);
                vibrate(50);

                //
                // draw bouncing simulation
                //

                // make the chip bounce: the extent of the jump is 5% per row, up to 1/2 lower than the highest extent
                final float fExtentBounce = Math.min(0.5f+row*0.05f,1.0f);
                final long bouncingTime = (long) (2*80 + fExtentBounce*80);
                t0 = SystemClock.uptimeMillis();
                now = t0;
                while (now-t0<= bouncingTime){
                    // fCenter follows half a sine wave, 0 to 1 and back to 0, so the chip rises
                    // once and settles.
                    float fCenter = (float) (Math.sin( ((float)(now-t0)/bouncingTime)*Math.PI));
                    // At fCenter = 1 the chip sits fExtentBounce cells above its rest. Example:
                    // row 5, 68-pixel cells: peak y = 4.25*68 = 289 against a rest of 340.
                    float y = ( row - fExtentBounce) * (m_nCaseSize * fCenter) + (m_nCaseSize*row) * (1-fCenter);
                    drawPartialMove(b, chipToMove,col,y);
                    now = SystemClock.uptimeMillis();
                }
                // final draw
                drawPartialMove(b, chipToMove,col,(m_nCaseSize*row));
                // play landing sound and vibrate
                playSound(kSoundHit,0.3f);
                vibrate(20);
            }
        }
        catch (Throwable t) {
            // Any failure, including a failed bitmap allocation, abandons the rest of the
            // animation and requests garbage collection.
            System.gc();
        }
    }

    @Override
    protected void drawStaticPositionToCanvas(Canvas c,GameState refDesc) {
        if ( m_oWallpaper != null ) {
            c.drawBitmap(m_oWallpaper, 0, 0, null);
        }
        int nBoardLeft = m_BoardRect.left;
        int nBoardTop = m_BoardRect.top;
        int nPiece;
        Bitmap oChip;
        // Piece values 0 and 1 index oChips; when the first human begins, the mapping swaps so 0
        // is red and 1 is yellow.
        Bitmap oChips[] = {m_oYManBitmap,m_oRManBitmap};
        if ( m_bFirstHumanBegin ) {
            oChips[0] = m_oRManBitmap;
            oChips[1] = m_oYManBitmap;
        }

        for (int i=0;i<m_nNRows;i++) {
            for (int j=0;j<m_nNCols;j++){
                // The board array is row-major: cell (i, j) is at i*m_nNCols+j, and row 0 is drawn
                // at the board top.
                nPiece = ((Connect4Board) refDesc).GetBoard()[i*m_nNCols+j];
                // Negative values are empty cells.
                if ( nPiece < 0 ) continue;
                oChip =    oChips[nPiece];
                c.drawBitmap(oChip, nBoardLeft + m_nCaseSize * j, nBoardTop + m_nCaseSize * i, null);
            }
        }
        // The overlay goes after the chips so its holes reveal them and its face covers their
        // edges.
        c.drawBitmap(m_BoardBitmap,nBoardLeft,nBoardTop,new Paint());

        if    (
                m_nSelectedCol >=0
            ) {
            // semitrasparent red band
            final Paint p = new Paint();
            p.setARGB(96, 255, 0, 0);
            p.setStyle(Paint.Style.FILL);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            p.setAntiAlias(true);

            // The band spans from the top of the view, including the preview strip, down to the
            // bottom of the drawing square.
            c.drawRect(    nBoardLeft + m_nCaseSize * m_nSelectedCol,
                            0,
                            m_nCaseSize * (m_nSelectedCol + 1),
                            m_DrawGameRect.height(),
                            p);

            // the selected chip
            Bitmap oSelectedChip = null;
            if ( (m_bFirstHumanTurn==m_bFirstHumanBegin)){
                oSelectedChip = m_oYManBitmap;
            }
            else {
                oSelectedChip = m_oRManBitmap;
            }
            // The preview chip sits in the top strip above the highlighted column.
            c.drawBitmap(oSelectedChip,nBoardLeft + m_nCaseSize * m_nSelectedCol , 0, null);
        }
        if ( m_oGameView.isEndedGame() && (m_WinnerCoords != null) ) {

            // line across the winning discs
            Paint p = new Paint();

            p.setStrokeCap( Paint.Cap.ROUND );
            p.setColor( 0xAA22FF88 );

            // One eighth of a cell, at least 2 pixels; 68-pixel cells give 8.
            int lineThickness = m_nCaseSize>>3;
            if (lineThickness < 2) lineThickness = 2;
            p.setStrokeWidth(lineThickness);
            // The line joins the centers of the two end cells of the winning run.
            c.drawLine( nBoardLeft + m_WinnerCoords[0].x*m_nCaseSize + m_nCaseSize/2,
                    nBoardTop + m_WinnerCoords[0].y*m_nCaseSize + m_nCaseSize/2,
                    nBoardLeft + m_WinnerCoords[1].x*m_nCaseSize + m_nCaseSize/2,
                    nBoardTop + m_WinnerCoords[1].y*m_nCaseSize + m_nCaseSize/2,
                    p);
        }
        else {
            // Cleared whenever the game is not over, so a new game does not show the previous
            // line.
            m_WinnerCoords = null;
        }
    }
    @Override
    public void endedGame(){
        // The coordinates are stored before delegating, so they are set before the base class
        // handles the end of the game.
        m_WinnerCoords = ((Connect4Board) getBoardDesc()).getWinnerCoords();
        super.endedGame();
    }

    @Override
    protected BoardCell getCurrentMove() {
        // Created lazily so callers never get null; the cast relies on the base holding a
        // BoardCell.
        if ( super.getCurrentMove() == null ) setCurrentMove(new BoardCell() );
        return (BoardCell)super.getCurrentMove();
    }

    @Override
    public void init(Context context,BoardView gameView,GameState refDesc){
        super.init(context, gameView,refDesc);
        // Runs after super.init because m_oContext is read here.
        m_SoundManager.initSounds(m_oContext, kNSoundID );
        m_SoundManager.addSound(kSoundHit, R.raw.clop);
    }

    @Override
    public void  onMeasureSurface(int widthMeasureSpec,int heightMeasureSpec,SurfaceView view) {
        // Takes the sizes from the measure specs and recomputes the layout.
        m_nViewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        m_nViewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        SetBoardSizeFromViewSize();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean bReturnValue = false;
        // Other actions, such as cancel, are not handled and return false.
        if (    event.getAction() == MotionEvent.ACTION_DOWN  ||
                event.getAction() == MotionEvent.ACTION_MOVE ||
                event.getAction() == MotionEvent.ACTION_UP) {
            // Touches below the board go to the bar and drop any column highlight.
            if ( event.getY() > m_BoardRect.bottom ) {
                    m_Bar.onTouch(v,event);
                    m_nSelectedCol = -1;
                    bReturnValue = true;
            }
            else{
                bReturnValue = true;
                // While no move is awaited, touches on the board are consumed but ignored.
                if ( isWaitingForMove() ) {
                    // GetBoardCoords clamps, so a touch in the top strip maps to row 0 and still
                    // picks a column.
                    final IntVector2 touchedCell = GetBoardCoords( new IntVector2((int)event.getX(),(int)event.getY()) );

                    // Reset first, so the highlight survives only when the touched column has a
                    // legal move.
                    m_nSelectedCol = -1;
                    if ( touchedCell != null ) {
                        ArrayList<GameMove> oMoveList = getMoveList();

                        if (    (event.getAction() == MotionEvent.ACTION_DOWN  ||
                                event.getAction() == MotionEvent.ACTION_MOVE) &&
                                (m_nSelectedCol != touchedCell.x) ) {

                            // highlight the column only if a move can be played there
                            for (GameMove descForMove: oMoveList ) {

                                // A column counts as playable only if the move list holds a move
                                // in that column.
                                if ( ((BoardCell)descForMove).m_column == touchedCell.x ) {
                                    m_nSelectedCol = touchedCell.x;
                                    break;
                                }
                            }
                        }
                        else if ( event.getAction() == MotionEvent.ACTION_UP ){
                            for (GameMove descForMove: oMoveList ) {
                                if ( ((BoardCell)descForMove).m_column == touchedCell.x ) {
                                    // The legal move's row and column are copied into the shared
                                    // current move before applyMove reads it.
                                    BoardCell move = getCurrentMove();
                                    move.m_row = ((BoardCell)descForMove).m_row;
                                    move.m_column = ((BoardCell)descForMove).m_column;

                                    m_oGameView.applyMove();
                                    return true;
                                }
                            }
                            // Releasing over a column with no legal move clears the highlight.
                            m_nSelectedCol = -1;
                        }
                    }
                    drawPosition();
                }
            }
        }
        return bReturnValue;
    }

    /**
     * Maps a pixel to a cell by its share of m_BoardRect, clamped to the grid. Example: left 0,
     * width 476, 7 columns, x = 300 gives 2100/476 = 4. Never returns null.
     */
    protected IntVector2 GetBoardCoords( IntVector2 screenCoords ){
        int col = Math.max( 0,Math.min(m_nNCols-1,(screenCoords.x - m_BoardRect.left)*m_nNCols/m_BoardRect.width()) );
        int row = Math.max( 0,Math.min(m_nNRows-1,(screenCoords.y - m_BoardRect.top)*m_nNRows/m_BoardRect.height()) );
        return new IntVector2(col, row);
    }

    /**
     * prepare the Connect4 board and chips
     */
    @Override
    protected void prepareOfflineDraws() {
        // free the native memory of the previous bitmaps
        if ( m_oWallpaper != null ) tryRecycle(m_oWallpaper);
        // Old bitmaps are recycled before new ones are allocated, to free their memory first.
        if ( m_BoardBitmap != null ) tryRecycle(m_BoardBitmap);
        if ( m_oRManBitmap != null ) tryRecycle(m_oRManBitmap);
        if ( m_oYManBitmap != null ) tryRecycle(m_oYManBitmap);

        // Get rid of the bitmaps
        m_oWallpaper = null;
        m_BoardBitmap = null;
        m_oRManBitmap = null;
        m_oYManBitmap = null;

        // Call the garbage collector on the now dead objects
        System.gc();
        try{
            // The wallpaper is decoded downsampled to the view size; on failure it stays null,
            // which drawStaticPositionToCanvas skips.
            m_oWallpaper = BitmapUtils.decodeSampledBitmapFromResource(m_oContext.getResources(), R.drawable.nuvole, m_nViewWidth, m_nViewHeight);
        }
        catch(Throwable t){
            Log.e(this.getClass().getSimpleName(), Arrays.toString(t.getStackTrace()));
            m_oWallpaper = null;
            System.gc();
        }


        Canvas oCanvas = new Canvas();

        // Holes are three quarters of a cell across.
        final int holeDiameter = 3*m_nCaseSize/4;
        int nColors[] = new int[2];

        int nLightColors[] = new int[2];
        int nDarkColors[] = new int[2];

        // ARGB_8888 keeps an alpha channel, which the transparent holes need.
        m_BoardBitmap = Bitmap.createBitmap(    m_BoardRect.width(),
                                                m_BoardRect.height(),
                                                Bitmap.Config.ARGB_8888);
        oCanvas.setBitmap( m_BoardBitmap );
        // The board face is a diagonal gradient from boardA at the top left to boardB at the
        // bottom right.
        GradientDrawable gradient = new GradientDrawable(       GradientDrawable.Orientation.TL_BR,
                                                                new int[]{    m_oContext.getResources().getColor(R.color.boardA),
                                                                          m_oContext.getResources().getColor(R.color.boardB) });
        gradient.setBounds(0, 0, m_BoardRect.width(), m_BoardRect.height());
        gradient.draw(oCanvas);
        Paint p = new Paint();
        p.setAntiAlias(true);
        // Draws a two-pixel bevel: dark lines on the bottom and right edges, light lines on the
        // top and left.
        for(int i=0;i<2;i++) {
            p.setColor(m_oContext.getResources().getColor(R.color.boardB_dark));
            oCanvas.drawLine(    0,
                                m_DrawGameRect.height() - i,
                                m_DrawGameRect.width(),
                                m_DrawGameRect.height() - i,
            p);
            oCanvas.drawLine(    m_DrawGameRect.width()-i,
                                0,
                                m_DrawGameRect.width()-i,
                                m_DrawGameRect.height(),
            p);
            p.setColor(m_oContext.getResources().getColor(R.color.boardA_light));
            oCanvas.drawLine(    0,
                                i,
                                m_DrawGameRect.width(),
                                i,
            p);
            oCanvas.drawLine(    i,
                                0,
                                i,
                                m_DrawGameRect.height(),
            p);
        }

        nLightColors[0] = m_oContext.getResources().getColor(R.color.boardA_light);
        nLightColors[1] = m_oContext.getResources().getColor(R.color.boardB_light);
        nDarkColors[0] = m_oContext.getResources().getColor(R.color.boardA_dark);
        nDarkColors[1] = m_oContext.getResources().getColor(R.color.boardB_dark);

        for (int i=0;i<m_nNRows;i++){
            for (int j=0;j<m_nNCols;j++){
                final int cx = m_nCaseSize * j + (m_nCaseSize>>1);
                final int cy = m_nCaseSize * i + (m_nCaseSize>>1);
                // Distances to the top-left and bottom-right corners weight the blend, so a hole
                // near the top left takes more of the A colors, matching the face gradient.
                float fDist1 = FloatMath.sqrt(cx*cx + cy*cy) ;
                float fDist2 = FloatMath.sqrt(
                                (m_DrawGameRect.width()-cx)*(m_DrawGameRect.width()-cx) + (m_DrawGameRect.height()-cy)*(m_DrawGameRect.height()-cy)
                );
                float fRatios[] = new float[2];
                // Guards against dividing by zero; equal weights are used if both distances are
                // zero.
                if ( fDist1 + fDist2 > 0 ) {
                    fRatios[0] = fDist2/(fDist1+fDist2);
                    fRatios[1] = fDist1/(fDist1+fDist2);
                }
                else{
                    fRatios[1] = 0.5f;
                    fRatios[0] = 0.5f;
                }
                nColors = new int[2];
                nColors[0] = Color.rgb(     (int)(Color.red(nLightColors[0])*fRatios[0]+Color.red(nLightColors[1])*fRatios[1]),
                                            (int)(Color.green(nLightColors[0])*fRatios[0]+Color.green(nLightColors[1])*fRatios[1]),
                                            (int)(Color.blue(nLightColors[0])*fRatios[0]+Color.blue(nLightColors[1])*fRatios[1])
                                            );
                nColors[1] = Color.rgb(     (int)(Color.red(nDarkColors[0])*fRatios[0]+Color.red(nDarkColors[1])*fRatios[1]),
                                            (int)(Color.green(nDarkColors[0])*fRatios[0]+Color.green(nDarkColors[1])*fRatios[1]),
                                            (int)(Color.blue(nDarkColors[0])*fRatios[0]+Color.blue(nDarkColors[1])*fRatios[1])
                                );
                // Example with 68-pixel cells: hole diameter 51, radius 25, darkening max(2, 3) =
                // 3, giving an outer ring to radius 31, an inner reversed ring to 27 and a cleared
                // hole of 25.
                int nNDarkening = Math.max( 2,(holeDiameter>>1)/8 );
                int nHalfCaseSize = (holeDiameter>>1);
                Shader gradientShader = new LinearGradient(cx-nHalfCaseSize-nNDarkening,cy-nHalfCaseSize-nNDarkening,cx+nHalfCaseSize+nNDarkening,cy+nHalfCaseSize+nNDarkening,nColors[0],nColors[1],Shader.TileMode.CLAMP);
                p.setShader(gradientShader);
                oCanvas.drawCircle(cx,cy,(holeDiameter>>1) + 2*nNDarkening,p);
                gradientShader = new LinearGradient(cx-nHalfCaseSize-(nNDarkening>>1),cy-nHalfCaseSize-(nNDarkening>>1),cx+nHalfCaseSize+(nNDarkening>>1),cy+nHalfCaseSize+(nNDarkening>>1),nColors[1],nColors[0],Shader.TileMode.CLAMP);
                p.setShader(gradientShader);
                oCanvas.drawCircle(cx,cy,(holeDiameter>>1) + 2*(nNDarkening>>1),p);
                // The eraser goes last, so the hole is transparent right through both rings.
                oCanvas.drawCircle(cx,cy,(holeDiameter>>1),m_EraserPaint);
            }
        }

        Rect rc = new Rect();
        Canvas rMan;
        Canvas YMan;
        // Each chip is a cell-sized ARGB bitmap built from six stacked ovals: dark shadow, bright
        // body, mid tone, then an inner dark, bright and mid ring.
        m_oRManBitmap = Bitmap.createBitmap(    m_nCaseSize,
                                                m_nCaseSize,
                                                Bitmap.Config.ARGB_8888);
        rMan = new Canvas( m_oRManBitmap );

        m_oYManBitmap = Bitmap.createBitmap(    m_nCaseSize,
                                                m_nCaseSize,
                                                Bitmap.Config.ARGB_8888);
        YMan = new Canvas( m_oYManBitmap );
        final int vColorPen[] = {Color.YELLOW ,Color.RED};

        // Example with 68-pixel cells: base offset 4 and pen inset 11.
        int BaseThickness = (m_nCaseSize>>4);
        int PenThickness = m_nCaseSize/6;
        if ( BaseThickness < 1 ) BaseThickness = 1;
        if ( PenThickness < 1 ) PenThickness = 2;
        // The shadow is shifted down-right by the base offset, and the bright body is shifted
        // up-left by the same amount, which gives the embossed edge.
        rc.set(BaseThickness,BaseThickness,m_nCaseSize,m_nCaseSize );
        DrawMan(0xff550000,rMan,rc);
        DrawMan(0xff555500,YMan,rc);

        rc.set(0,0,m_nCaseSize-(BaseThickness),m_nCaseSize-(BaseThickness) );
        DrawMan(vColorPen[1],rMan,rc);
        DrawMan(vColorPen[0],YMan,rc);

        rc.set(BaseThickness,BaseThickness,m_nCaseSize-(BaseThickness),m_nCaseSize-(BaseThickness) );
        DrawMan(0xffaa0000,rMan,rc);
        DrawMan(0xffaaaa00,YMan,rc);

        rc.set(PenThickness,PenThickness,m_nCaseSize-(PenThickness+BaseThickness),m_nCaseSize-(PenThickness+BaseThickness) );
        DrawMan(0xff550000,rMan,rc);
        DrawMan(0xff555500,YMan,rc);

        rc.set(BaseThickness+PenThickness,BaseThickness+PenThickness,m_nCaseSize-(PenThickness),m_nCaseSize-(PenThickness) );
        DrawMan(vColorPen[1],rMan,rc);
        DrawMan(vColorPen[0],YMan,rc);

        rc.set(PenThickness+BaseThickness,PenThickness+BaseThickness,m_nCaseSize -(PenThickness+BaseThickness),m_nCaseSize -(PenThickness+BaseThickness) );
        DrawMan(0xffaa0000,rMan,rc);
        DrawMan(0xffaaaa00,YMan,rc);
        // The bar gets the same chip colors, yellow first.
        m_Bar.setColors(vColorPen[0], vColorPen[1]);
        System.gc();
    }



    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Stores the new surface size, recomputes the layout and redraws the position.
        m_nViewWidth = w;
        m_nViewHeight = h;

        // adjust drawing for new size
        SetBoardSizeFromViewSize();
        m_bToDraw = true;
        drawPosition();
    }
    /**
     * Recycles a bitmap; any exception is logged and ignored.
     */
    void tryRecycle(Bitmap b){
        try{b.recycle();}catch (Exception e){Log.e(this.getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));}
    }
}
