/*
 * Fixed set of bar buttons, each one enum instance whose active, visible, bitmap and label state
 * is mutable and shared by every user of that constant. A button counts as visible only once it
 * has a bitmap, and as active only when also visible.
 */
package dorvebex.games.turnBasedGames;

import android.graphics.Bitmap;

public enum BarButton {
	eEmpty(false),
	eSettings(true),
	eDrawProp(false),
	eResign(true),
	eUndo(true),
	eChat(true);
	
	private boolean m_bActive;
	private boolean m_bVisible;
	private Bitmap m_Bitmap;
	private String m_sLabel;
	
	/**
	 * The initial status sets both flags, so eEmpty and eDrawProp start hidden and inactive.
	 */
	BarButton(boolean bInitialStatus) {
		m_bActive = true;
		m_bVisible = true;
		m_Bitmap = null;
		m_sLabel = "";
		setActive(bInitialStatus);
		setVisible(bInitialStatus);
	}//BarButton()
	
	public Bitmap getBitmap() {
		return m_Bitmap;
	}//getBitmap()
	
	public String getLabel() {
		return m_sLabel;
	}// getLabel()
	
	public boolean isActive() {
		return m_bActive && isVisible();
	}//isActive()
	
	public boolean isVisible() {
		return  m_bVisible && getBitmap()!= null;
	}//isVisible()
	
	public void setActive(boolean bActive) {
		m_bActive = bActive;
	}//setActive()
	
	public void setBitmap(Bitmap bmp) {
		m_Bitmap = bmp;
	}//setBitmap()
	
	public void setLabel(String sLabel) {
		m_sLabel = sLabel;
	}//setLabel()
	
	public void setVisible(boolean bVisible) {
		m_bVisible = bVisible;
	}//setVisible()
}// enum BarButton
