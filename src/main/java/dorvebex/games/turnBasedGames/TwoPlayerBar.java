/*
 * Draws a two-player status bar and routes taps on its buttons to the host context, which is cast
 * to GameViewCallbacks. Each side gets a piece circle or icon, a name, a clock and an optional
 * piece count, with a red arrow and frame marking whose turn it is; the lower half holds six equal
 * button slots. surfaceChanged must set the size before drawing, and drawStaticPositionToCanvas
 * rebuilds a cached wallpaper and reloads button bitmaps whenever the widget rect changes or
 * m_bToDraw is set. Clocks advance through updateTimes, which charges the uptime elapsed since
 * m_nLastTime to the current side; resume resets that baseline.
 */
package dorvebex.games.turnBasedGames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import dorvebex.graphics.BitmapUtils;

public abstract class TwoPlayerBar {
	
	int m_nBoardEdgeSize;
	Bitmap m_wallpaper = null;
	String[] m_vsNames = {"",""};
	int[] m_vColors = { Color.WHITE, Color.BLACK };
	/**
	 * True means side 0 (left) is to move: its clock runs, the arrow points left and the left half
	 * is framed.
	 */
	boolean m_bLeftTurn = true, m_bComputerBegin = false;
	int[] m_vnNPieces = new int[2];
	boolean m_bShowNPieces = false;
	long m_nLastTime = 0;
	/**
	 * Per-player clock in milliseconds; setTime takes seconds.
	 */
	int[] m_vnTimes = new int[2];
	boolean m_bCountDownTimer = false;
	Bitmap[] m_vIcons = new Bitmap[2];
	Rect m_BarRect = new Rect();
	/**
	 * Set when the cached wallpaper and button bitmaps must be rebuilt before the next draw.
	 */
	boolean m_bToDraw;
	/**
	 * m_nLargeUnit is a sixteenth of the width and is the grid unit for the whole layout.
	 */
	int m_nHeight, m_nWidth, m_nLargeUnit, m_nLabSize = 8;
	
	/**
	 * Slot index selects the horizontal sixth of the lower half used for hit tests and drawing.
	 */
	BarButton[] m_vButtons = new BarButton[6];
	Context m_context;
	
	/////////////////////////////////////////////////////////////////////////////////////
	/// Persistence management
	
	public Parcelable onSaveInstanceState() {
		// Only the clock times are saved; RestoreSavedStatus reads them back under the same key.
		Bundle bundle = new Bundle();
		
		bundle.putIntArray("vnTimes", m_vnTimes);
		
		return bundle;
	}// onSaveInstanceState()
	
	/////////////////////////////////////////////////////////////////////////////////////
	/// Constructors
	
	public TwoPlayerBar(Context context, String[] vsNames, int[] vColors, boolean bCountDownTimer) {
		this(context, vsNames, vColors, bCountDownTimer, false);
	}// TwoPlayerBar( Context )
	
	/**
	 * vsNames and vColors must hold at least two entries; a null name keeps the empty default.
	 */
	public TwoPlayerBar(Context context, String[] vsNames, int[] vColors, boolean bCountDownTimer, boolean bSetChat) {
		m_context = context;
		for (int i=0; i< 2; i++ ) {
			m_vIcons[i] = null;
			if (vsNames[i] != null)
				m_vsNames[i] = vsNames[i]; 
			m_vnNPieces[i] = 0;
			m_vnTimes[i] = 0;
			m_vColors[i] = vColors[i];
		}
		m_bShowNPieces = false;
		m_nLastTime = SystemClock.uptimeMillis();
		m_vButtons[0] = BarButton.eSettings;
		// Slot 1 holds chat only when requested, otherwise an empty placeholder.
		m_vButtons[1] = bSetChat? BarButton.eChat: BarButton.eEmpty;
		m_vButtons[2] = BarButton.eDrawProp;
		m_vButtons[3] = BarButton.eResign;
		m_vButtons[4] = BarButton.eEmpty;
		m_vButtons[5] = BarButton.eUndo;
		
		m_bCountDownTimer = bCountDownTimer;
	}// TwoPlayerBar( Context )
	
    /**
     * Every ACTION_DOWN is reported as consumed even when no button is hit; other actions return
     * false. The context must implement GameViewCallbacks or the cast throws.
     */
    public boolean onTouch(View v, MotionEvent e) {
    	boolean bRet = false;
        if (e.getAction() == MotionEvent.ACTION_DOWN)
        {
        	for (int nButton=0; nButton < m_vButtons.length; ++nButton) {
        		if (   m_vButtons[nButton].isActive()
        			&& isButtonCoords(e.getX(), e.getY(), nButton)) {
        			switch (m_vButtons[nButton]) {
        				case eSettings:
        					((GameViewCallbacks)m_context).showSettingsDialog(null);
        					break;
        				case eDrawProp:
        					((GameViewCallbacks)m_context).userOfferDraw();
        					break;
        				case eResign:
        					((GameViewCallbacks)m_context).userResign();
        					break;
        				case eUndo:
        					((GameViewCallbacks)m_context).undoMove();
        					break;
        				case eChat:
        					((GameViewCallbacks)m_context).chat();
        					break;
        				case eEmpty:
        					break;
        			}// switch
        		}// if
        	}// for
        	bRet = true;
        }// if
        return bRet;
    }// onTouch()

	boolean isButtonCoords(float x, float y, int nButton) {
		boolean bRet;
		// Only y is made relative to the bar. Slot n spans width*n/6 to width*(n+1)/6, with strict
		// bounds, in the lower half. With width 480, slot 2 is 160 < x < 240.
		y -= m_BarRect.top;
		bRet = x > (m_nWidth*nButton)/m_vButtons.length
			&& x < (m_nWidth*(nButton+1))/m_vButtons.length
			&& y > m_nHeight/2;
		return bRet;
	}// isButtonCoords()
	
	public void surfaceChanged(int nWidth, int nHeight) {
		m_nWidth = nWidth;
		m_nHeight = nHeight;
   		setBoardSizeFromViewSize();
	}// surfaceChanged()

   	void setBoardSizeFromViewSize() {
   		m_nLargeUnit = m_nWidth/16;
        // Height is capped at the preferred height; for width 480 the unit is 30 and an 800-pixel
        // height becomes 180.
        m_nHeight = Math.min(m_nHeight, getPreferredHeight(m_nWidth));
   		m_bToDraw = true;
   		// Recomputed because caption fitting depends on the new button size.
   		m_nLabSize = getButtonTextSize();
    }// setBoardSizeFromViewSize();

	public int getHeight() {
		return m_nHeight;
	}// getHeight()

	public int getWidth() {
		return m_nWidth;
	}// getWidth()

	public void SetIcons( Bitmap[] vImages ) {
		setIcons(vImages[0], vImages[1]);
	}// SetIcons()
	
	/**
	 * Null hides the piece counts; otherwise the first two entries are copied and shown.
	 */
	public void setNPieces (int[] vnNPieces) {
		if (vnNPieces == null)
			m_bShowNPieces = false;
		else {
			m_bShowNPieces = true;
			m_vnNPieces[0] = vnNPieces[0];
			m_vnNPieces[1] = vnNPieces[1];
		}
	}// setNPieces()
	
	/**
	 * Changes the shared enum constant, so the change is seen wherever that button is used.
	 */
	public void showButton( BarButton button, boolean bShow ) {
		button.setActive(bShow);
		button.setVisible(bShow);
	}// showButton()
	
	public void setDrawPropose( boolean bPropose ) {
		BarButton.eDrawProp.setActive(bPropose);
		BarButton.eDrawProp.setVisible(bPropose);
	}// setDrawPropose()
	
	public void setIcons( Bitmap image0, Bitmap image1 ) {
		m_vIcons[0] = image0;
		m_vIcons[1] = image1;
	}// SetIcons()

	/**
	 * Seconds become milliseconds: 90 gives 90000, shown as 0h:1m:30s.
	 */
	public void setTime (int n0, int n1) {
		m_vnTimes[0] = n0*1000;
		m_vnTimes[1] = n1*1000;
	}// SetTime()

	public void setColors (int n0, int n1) {
		m_vColors[0] = n0;
		m_vColors[1] = n1;
	}// setColors()

	/**
	 * When the computer began, the flag is inverted so the left side is reported as the opposite
	 * player.
	 */
	public void setFirstPlayerTurn (boolean bLeftTurn) {
		if (m_bComputerBegin)
			m_bLeftTurn = !bLeftTurn;
		else
			m_bLeftTurn = bLeftTurn;
	}// setFirstPlayerTurn()
	
	/**
	 * Restored times replace the array, then resume restarts the baseline so the time spent away
	 * is not charged to anyone.
	 */
	public void RestoreSavedStatus(Bundle bundle) {
		if (bundle != null) {
			int[] vnSavedTimes = bundle.getIntArray("vnTimes");
			if (vnSavedTimes != null)
				m_vnTimes = vnSavedTimes;
		}// if
		
		resume();
	}// RestoreSavedStatus()

	/**
	 * Charges the time elapsed so far to the side to move; resume must follow before the clock is
	 * counted again.
	 */
	public void stop() {
		this.updateTimes();
	}// stop()

	public void exits() {
	}// exits()

	public void setComputerBegin (boolean bComputerBegin) {
		m_bComputerBegin = bComputerBegin;
	}// setComputerBegin()
	
	public void resume() {
		m_nLastTime = SystemClock.uptimeMillis();
	}// resume()
	
    /**
     * Elapsed time goes to whichever side m_bLeftTurn names at call time. For example, with 1500
     * ms elapsed on a left-side countdown, 60000 becomes 58500.
     */
    public void updateTimes() {
		long nTime = SystemClock.uptimeMillis();
		if ( m_bCountDownTimer )
			m_vnTimes[m_bLeftTurn ? 0 : 1] -= nTime - m_nLastTime;
		else
			m_vnTimes[m_bLeftTurn ? 0 : 1] += nTime - m_nLastTime;
		m_nLastTime = nTime;
    }// updateTimes()

	/**
	 * Returns null when nPlayer is past the end of the names array.
	 */
	public String getUserName(int nPlayer) {
		String sName = null;
		if ((m_vsNames != null)&&(m_vsNames.length > nPlayer)) {
			sName = m_vsNames[nPlayer];
		}// if
		return sName;
	}// getUserName()
	
	/**
	 * Subclasses supply resource ids; a zero drawable or string id turns that slot into eEmpty.
	 */
	protected abstract int getRDrawableChat();
	protected abstract int getRDrawableUndo();
	protected abstract int getRDrawableResign();
	protected abstract int getRDrawableDraw();
	protected abstract int getRDrawableSettings();
	protected abstract int getRDrawableBackground();

	protected abstract int getRStringChat();
	protected abstract int getRStringUndo();
	protected abstract int getRStringResign();
	protected abstract int getRStringDraw();
	protected abstract int getRStringSettings();

	/**
	 * A zero id replaces the slot for good, so later rebuilds skip it; otherwise the decoded
	 * bitmap is scaled to icon size before being stored.
	 */
	private void setSingleButton(int nButton, int nRDrawable, int nRString) {
		if (   (nRDrawable != 0)
			&& (nRString != 0) ) {
			m_vButtons[nButton].setBitmap(getResizedIconBmp(BitmapFactory.decodeResource( m_context.getResources(), nRDrawable )));
			m_vButtons[nButton].setLabel(m_context.getResources().getString(nRString));
		} else {
			m_vButtons[nButton] = BarButton.eEmpty;
		}
	}// setSingleButton()
	
	private void setButtons() {
		for (int nButton=0; nButton < m_vButtons.length; ++nButton) {
			switch (m_vButtons[nButton]) {
			case eSettings:
				setSingleButton(nButton, getRDrawableSettings(), getRStringSettings());				
				break;
			case eDrawProp:
				setSingleButton(nButton, getRDrawableDraw(), getRStringDraw());				
				break;
			case eResign:
				setSingleButton(nButton, getRDrawableResign(), getRStringResign());				
				break;
			case eUndo:
				setSingleButton(nButton, getRDrawableUndo(), getRStringUndo());				
				break;
			case eChat:
				setSingleButton(nButton, getRDrawableChat(), getRStringChat());				
				break;
				default:
			}// switch
		}// for
		
		// Recomputed after the labels are set, since getButtonTextSize reads them.
		m_nLabSize = getButtonTextSize();
		m_bToDraw = true;
	}// setButtons()
	
	private Bitmap getResizedIconBmp(Bitmap bmp) {
		int nIconHeight = m_nHeight/2;
		
		// Icon size follows half the bar height; for a 180-pixel bar the two size arguments are 84
		// and 61.
		return BitmapUtils.getScaledBitmap(bmp, nIconHeight-6, 3*nIconHeight/4-6, true);
	}//getResizedIconBmp()
	
	/**
	 * Builds the wallpaper at bar size: a solid fill, the background resource stretched over it
	 * under a translucent grey layer, then bevelled frames for the left half, right half and
	 * button row, before the buttons are loaded.
	 */
	void prepareOffLineDraws() {
		Canvas canvas = new Canvas();
		// createBitmap rejects a zero width or height, so surfaceChanged must have set positive
		// dimensions first.
		m_wallpaper = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		canvas.setBitmap(m_wallpaper);
		canvas.drawColor(0xFF4935AA);
		
		Paint paint = new Paint();
    	Rect src = new Rect(0,0,getWidth(),getHeight());
    	try {
    		Bitmap bmp = BitmapFactory.decodeResource( m_context.getResources(), getRDrawableBackground() );
    		canvas.drawBitmap(bmp, null, src, null);
    		paint.setColor(0x99AAAAAA);
    		canvas.drawRect( src, paint);
    	} catch (Exception e) {}
    	
		drawContourRect(0, 0, m_nWidth/2, m_nHeight/2, canvas);
		drawContourRect(m_nWidth/2+1, 0, m_nWidth, m_nHeight/2, canvas);
		drawContourRect(0, m_nHeight/2+1, m_nWidth, m_nHeight, canvas);

		setButtons();
		m_bToDraw = false;
	}// prepareOffLineDraws()
	
	/**
	 * A light outline and a dark one shifted by 2 pixels give a bevel look.
	 */
	private void drawContourRect(int left, int top, int right, int bottom, Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		Rect rect1 = new Rect (left, top, right-2, bottom-2);
		Rect rect2 = new Rect (left+2, top+2, right, bottom);
		paint.setColor(0x88DDDDDD);
		canvas.drawRect(rect1, paint);
		paint.setColor(0x88222222);
		canvas.drawRect(rect2, paint);
	}// drawContourRect()

	public void drawStaticPositionToCanvas ( Canvas canvas, Rect widgetRect ) {
    	// An empty widget rect draws nothing.
    	if (   (widgetRect.width() != 0)
    		&& (widgetRect.height() != 0) ) {
	  		if (!m_BarRect.equals(widgetRect)) {
	  			m_bToDraw = true;
	  			m_BarRect.set(widgetRect);
	   		}// if

	  		if (m_bToDraw)
	    		prepareOffLineDraws();

	  		canvas.drawBitmap(m_wallpaper, widgetRect.left, widgetRect.top, null);
	  		
			Paint paint = new Paint();
			Paint paJustPiece = new Paint();
		    
			paJustPiece.setAntiAlias(true);
			paJustPiece.setStyle(Paint.Style.FILL);
		    
		    // Draw pieces and names 
		    int nRay = Math.min(m_nLargeUnit-4, m_nHeight/4), n, nDRay = (int)(0.8*nRay), nTextX, nChars;
		    if (nDRay < 4)
		    	nDRay = 4;
		    for (int nSide=0; nSide < 2; ++nSide) {
		    	// Left piece is centred one unit in and the right one at 15 units, mirroring each
		    	// other.
		    	if (nSide == 0)
		    		n = m_nLargeUnit;
		    	else
		    		n = m_nLargeUnit * 15;
		    	
		    	paJustPiece.setColor(m_vColors[nSide]);
		    	if (m_vIcons[nSide] != null) {
		    		Rect dstRect = new Rect();
		    		dstRect.left = (int)(n-nRay*0.8f) + widgetRect.left;
		    		dstRect.right = (int)(n+nRay*0.8f) + widgetRect.left;
		    		dstRect.top = (int)(m_nHeight/4-nRay*0.8f) + widgetRect.top;
		    		dstRect.bottom = (int)(m_nHeight/4+nRay*0.8f) + widgetRect.top;
		    		canvas.drawBitmap(m_vIcons[nSide], null, dstRect, paJustPiece);
		    	} else {
		    		int nShadow = Math.max(2, nRay/8);
		    		paJustPiece.setShadowLayer(nShadow/2+1, nShadow, nShadow, 0xff111111);
		    		canvas.drawCircle(n+widgetRect.left, m_nHeight/4+widgetRect.top, nRay*0.8f, paJustPiece);
		    		paJustPiece.setShadowLayer(0, 0, 0, 0);
		    	}
		    	
		    	if (nSide == 0) {
		    		// Names start at 2 units (left aligned) or end at 14 units (right aligned),
		    		// growing toward the centre.
		    		nTextX = m_nLargeUnit*2;
		    	} else {
		    		nTextX = m_nLargeUnit*14;
		    	}
				paint.setTextSize(nDRay);
				paint.setTextAlign(nSide==0 ? Align.LEFT : Align.RIGHT);
			    // Names are cut to fit 6 units, 180 pixels for a 480-pixel bar.
			    nChars = paint.breakText(m_vsNames[nSide], true, m_nLargeUnit*6, null);
			    canvas.drawText(m_vsNames[nSide].substring(0,nChars), nTextX+widgetRect.left, m_nHeight/4+widgetRect.top, paint);
			    paint.setTextSize(nDRay*0.8f);
			    canvas.drawText(" "+getTime(nSide)+" ", nTextX+widgetRect.left, m_nHeight*2/4-4+widgetRect.top, paint);
			    
			    if (m_bShowNPieces) {
			    	// Draw the number of pieces
				    paJustPiece.setTextSize(nDRay);
				    // Count colour is the bitwise inverse of the piece colour with full alpha, so
				    // a white piece gets black digits.
				    paJustPiece.setColor(0xff000000|(~m_vColors[nSide]));
				    paJustPiece.setTextAlign(Align.CENTER);
					Rect bounds = new Rect();
					String sNPieces = Integer.toString(m_vnNPieces[nSide]);
					paJustPiece.getTextBounds(sNPieces, 0, sNPieces.length(), bounds);
					// Baseline is lowered by half the text height so the digits sit centred on the
					// piece.
					canvas.drawText(sNPieces, n+widgetRect.left, m_nHeight/4+widgetRect.top+(bounds.bottom-bounds.top)/2, paJustPiece);
			    }// if
		    }// for

		    
		    // Draw the move direction
		    int xp = widgetRect.left, yp = widgetRect.top;
		    int xs = xp + widgetRect.width()/2;
		    int ys = yp + widgetRect.height()/4;
		    Point[] vPoints = new Point[3];
		    vPoints[0] = new Point(xs, ys - widgetRect.height()/8);
		    vPoints[1] = new Point(xs, ys + widgetRect.height()/8);
		    vPoints[2] = new Point(xs + (m_bLeftTurn ? -m_nLargeUnit : m_nLargeUnit), ys);
		    paJustPiece.setStrokeWidth(2);
			paJustPiece.setColor(Color.RED);
			paJustPiece.setStyle(Paint.Style.FILL);
			Path p = new Path();
			p.setFillType(Path.FillType.EVEN_ODD);
			p.moveTo(vPoints[2].x, vPoints[2].y);
			for(int i=0;i<vPoints.length;i++){
				p.lineTo(vPoints[i].x,vPoints[i].y);
			}
			p.close();
			canvas.drawPath(p, paJustPiece);
			paJustPiece.setStyle(Paint.Style.STROKE);
			Rect rect;
			if (m_bLeftTurn)
				rect = new Rect(xp+0, yp+0, xp+m_nWidth/2, yp+m_nHeight/2);
			else
				rect = new Rect(xp+m_nWidth/2, yp+0, xp+m_nWidth, yp+m_nHeight/2);
			paJustPiece.setColor(Color.RED);
			canvas.drawRect(rect, paJustPiece);

			for (int i=0; i < m_vButtons.length; ++i) {
				if (m_vButtons[i].isVisible()) {
					// A failure while drawing one button is swallowed so the remaining buttons
					// still draw.
					try {
						drawButton(canvas, m_vButtons[i].getBitmap(), m_vButtons[i].getLabel(), i, widgetRect);
					} catch (Exception e) {
					}
				}// if
			}// for
			
			drawThinking(canvas);
    	}// if
	}// drawStaticPositionToCanvas()
	
	/**
	 * Each button is at most half the bar height wide and fits its slot; for 480x180 the width is
	 * min(90, 80) = 80, and slot 2 starts at x 161 and y 94. The bitmap is shrunk to leave room
	 * for the caption centred beneath it.
	 */
	private void drawButton(Canvas canvas, Bitmap bmp, String sCaption, int nButton, Rect rectOffset) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		int left=0, top=0, nWidth, nHeight;
		nHeight = m_nHeight/2;
		nWidth = m_nHeight/2;
		if (nWidth > m_nWidth/m_vButtons.length) {
			nWidth = m_nWidth/m_vButtons.length;
		}// if
   		left = ((m_nWidth*nButton)/m_vButtons.length + 1);
   		left += ((m_nWidth/m_vButtons.length) - nWidth)/2;
   		top = m_nHeight/2 + 4;
   		if (rectOffset != null) {
   			left += rectOffset.left;
   			top += rectOffset.top;
   		}// if

   		
   		Rect bounds = new Rect();
        p.setTextSize(m_nLabSize);
   		p.getTextBounds(sCaption, 0, sCaption.length(), bounds);
   		
   		Bitmap scaledBmp = BitmapUtils.getScaledBitmap(bmp, bmp.getWidth(), nHeight-bounds.height(), true);

   		canvas.drawBitmap(scaledBmp, left+nWidth/2 - scaledBmp.getWidth()/2, top, null);
   		
        p.setTextAlign(Align.CENTER);
	    p.setColor(0xff000000);
	    canvas.drawText(sCaption, left+nWidth/2, top+scaledBmp.getHeight()+ (nHeight-scaledBmp.getHeight())/2, p);
  	}// drawButton()
	
	public static int getPreferredHeight(int width) {
		// Six grid units: width 480 gives 180, width 500 gives 31*6 = 186.
		return (int)((width/16.0f))*6;
	}//getPreferredHeight()
	
	private void drawThinking(Canvas canvas) {
		Paint p = new Paint();
		int left=0, nHeight;
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		nHeight = Math.min(m_nLargeUnit-4, m_nHeight/4);
		// Marker position steps through four offsets, one per second of m_nLastTime, so it moves
		// only when updateTimes or resume updates that value.
		left = (int) ((m_nLastTime / 1000) % 4);
		// For unit 30 and step 2 the offset is 15 + 15 + 3 = 33, plus 420 on the right side.
		left = m_nLargeUnit/2+(m_nLargeUnit*left)/4;
		left += m_nLargeUnit/8;
		if (!m_bLeftTurn)
			left += 14*m_nLargeUnit;
		p.setColor(0xffff0000);
		canvas.drawCircle(left+m_BarRect.left, m_BarRect.top+m_nHeight/4, nHeight*0.2f, p);
		p.setColor(0xff0000ff);
		canvas.drawCircle(left+m_BarRect.left, m_BarRect.top+m_nHeight/4, nHeight*0.1f, p);
	}// drawThinking()
	
	private String getTime(int nPlayer) {
		// For example, 3723000 ms gives 1h:2m:3s.
		int nSec = (m_vnTimes[nPlayer]/1000) % 60;
		int nMin = (m_vnTimes[nPlayer]/(1000*60)) % 60;
		int nHour= m_vnTimes[nPlayer]/(1000*60*60);
		return nHour+"h:"+nMin+"m:"+nSec+"s";
	}// getTime()

	
    /// Auxiliary functions
    /////////////////////////////////////////////////////////////////////////////////////
    
	// Largest caption text size that fits in every button
	int getButtonTextSize() {
		Paint p = new Paint();
		String sCaption;
		Rect bounds = new Rect();
		// 128 is the starting cap; each label can only lower it.
		int nSize, nRet = 128;
		// For a 480x180 bar the button is 81 high and min(72, 80) = 72 wide, so a caption must
		// stay narrower than 72 and lower than 20.
		int nButtonSizeH = (int)((m_nHeight/2)*0.9);
		int nButtonSizeW = Math.min((int)((nButtonSizeH)*0.9), m_nWidth/m_vButtons.length);
		for (int i=0; i< m_vButtons.length; ++i) {
			if (   (m_vButtons[i].getLabel() != null)
				&& (m_vButtons[i].getLabel().length() > 0)) {
				sCaption = m_vButtons[i].getLabel();
				// Sizes grow by 2 from 8 up to the current cap; the first size whose bounds reach
				// the width or a quarter of the height becomes the new cap.
				for (nSize=8; nSize <= nRet; nSize+=2) {
			        p.setTextSize(nSize);
					p.getTextBounds(sCaption, 0, sCaption.length(), bounds);
					if (   (bounds.width() >= nButtonSizeW) 
						|| (bounds.height() >= nButtonSizeH/4)) {
						nRet = nSize;
						break;
					}// if
				}// for
			}// if
		}// for (each button caption)
		
		// One below the smallest size that overflowed; with no labels this is 127.
		return nRet - 1;
	}// getButtonTextSize()
}// class TwoPlayerBar
