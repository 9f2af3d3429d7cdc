package dorvebex.games.turnBasedGames.connect4;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for the touch events on the +1/-1 buttons.
 */
class LevelButtonTouchListener implements View.OnTouchListener {
	final ActivityMenu1P activity;
	
	LevelButtonTouchListener(ActivityMenu1P activity_) {
		activity = activity_;
	}
	
	/** called when the user touches a button */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean bRes = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (view.getId()) {
			case R.id.btnMinusLevel:
				activity.m_nLevelDelta = -1;
				break;
			case R.id.btnPlusLevel:
				activity.m_nLevelDelta = +1;
				break;
			default:
				activity.m_nLevelDelta = 0;
				break;
			}
			view.setPressed(true);
			// Holding for 1 s gives about (1000-400)/60 = 10 repeated steps, plus one on release.
			ActivityMenu1P.m_handler.postDelayed(activity.m_runContinuously, 400);
			break;
		case MotionEvent.ACTION_UP:
			activity.changeLevel(activity.m_nLevelDelta);
			/* fall through to release the button */
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			view.setPressed(false);
			activity.m_nLevelDelta = 0;
			break;
		default:
			/* not handled */
			bRes = false;
			break;
		}
		// False for unhandled actions lets the view process them.
		return bRes;
	}
}
