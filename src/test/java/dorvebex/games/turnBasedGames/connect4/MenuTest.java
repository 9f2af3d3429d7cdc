/*
 * Drives the menu activities through their buttons, checkboxes and seek bar, and checks what each
 * one leads to: the rules dialog, the information page for the current language, the stored
 * settings, and the intent that starts a one-player game. Buttons are found by their shown label,
 * so a test breaks if a label's text changes. The settings test flips stored values and reads them
 * back after a restart.
 */
package dorvebex.games.turnBasedGames.connect4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import dorvebex.games.turnBasedGames.GameSettings;
import dorvebex.games.turnBasedGames.base.GameMode;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Rules, information, settings, the one-player menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static View button(android.app.Activity activity, String label) {
		// Searches only the touchable views of the window and matches the whole label text; the
		// first match wins, and no match fails the test.
		for (View v : activity.getWindow().getDecorView().getTouchables())
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(label))
				return v;
		throw new AssertionError("no button " + label);
	}

	@Test
	public void rulesShowTheHtmlRulesWithOk() {
		ActivityMainMenu menu = Robolectric.setupActivity(ActivityMainMenu.class);
		button(menu, "Rules").performClick();
		AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rules.isShowing());
		String text = shadowOf(rules).getMessage().toString();
		// The rules come as HTML, so the bold tags must have become styling rather than staying as
		// text.
		assertTrue(text, text.contains("line up four chips") && !text.contains("<b>"));
		rules.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the dismissal posted by the OK click run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(rules.isShowing());
	}

	@Test
	public void informationOpensItsPageByLanguage() throws Exception {
		ActivityMainMenu menu = Robolectric.setupActivity(ActivityMainMenu.class);
		button(menu, "Information").performClick();
		// The button starts the Informations activity through an intent rather than showing the
		// page itself.
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Informations.class.getName(), started.getComponent().getClassName());
		// Each language maps to its own page in the html asset folder; English uses the name with
		// no suffix.
		String[][] pages = {{"en", "informations.html"}, {"it", "informations-it.html"}, {"pt", "informations-pt.html"}};
		Locale before = Locale.getDefault();
		try {
			for (String[] page : pages) {
				Locale.setDefault(new Locale(page[0]));
				// The same intent is rebuilt under each default locale, so the page is chosen when
				// the activity is created.
				Informations info = Robolectric.buildActivity(Informations.class, started).setup().get();
				// The WebView is the first child of the content frame.
				WebView web = (WebView) ((android.view.ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
				assertEquals("file:///android_asset/html/" + page[1], shadowOf(web).getLastLoadedUrl());
				// The asset must open and its first byte must read as positive, so the file exists
				// and is not empty.
				assertTrue(info.getAssets().open("html/" + page[1]).read() > 0);
			}
		} finally {
			// The default locale is put back even on failure, so later tests keep it.
			Locale.setDefault(before);
		}
	}

	@Test
	public void settingsFromMenuAndOptionsSurviveARestart() {
		ActivityController<ActivityMainMenu> controller = Robolectric.buildActivity(ActivityMainMenu.class).setup();
		ActivityMainMenu menu = controller.get();
		// The values before the test, to compare the flipped ones against.
		boolean vibration = GameSettings.isVibration(), sound = GameSettings.isSoundFX();

		button(menu, "Settings").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.cbUseVibration)).performClick();
		((CheckBox) dialog.findViewById(R.id.cbUseSoundFX)).performClick();
		// OK closes the dialog; each checkbox was clicked once, so both settings are now flipped.
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());

		// The options menu item opens a fresh settings dialog that shows the stored, flipped
		// vibration value.
		shadowOf(menu).clickMenuItem(R.id.settings);
		Dialog fromOptions = ShadowDialog.getLatestDialog();
		assertTrue(fromOptions != dialog && fromOptions.isShowing());
		assertEquals(!vibration, ((CheckBox) fromOptions.findViewById(R.id.cbUseVibration)).isChecked());

		controller.pause().stop().destroy();
		// After the activity is destroyed, the in-memory values are set back to the old ones; the
		// new menu then brings back the flipped values, so they were stored rather than only held
		// in memory.
		GameSettings.setVibration(vibration);
		GameSettings.setSoundFX(sound);
		Robolectric.setupActivity(ActivityMainMenu.class);
		assertEquals(!vibration, GameSettings.isVibration());
		assertEquals(!sound, GameSettings.isSoundFX());
	}

	static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		// (5, 5) is taken relative to the view, near its top left corner.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	@Test
	public void oneplayerMenuSetsLevelAndStartsTheGame() {
		ActivityMenu1P menu1p = Robolectric.setupActivity(ActivityMenu1P.class);
		TextView level = menu1p.findViewById(R.id.label_level_value);
		((SeekBar) menu1p.findViewById(R.id.seekbar_level)).setProgress(42);
		// The level label shows the seek bar value padded to three characters, followed by a
		// percent sign.
		assertEquals(" 42 %", level.getText().toString());

		View plus = menu1p.findViewById(R.id.btnPlusLevel), minus = menu1p.findViewById(R.id.btnMinusLevel);
		touch(plus, MotionEvent.ACTION_DOWN);
		touch(plus, MotionEvent.ACTION_UP);
		// Lets any posted repeat run out before the label is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(" 43 %", level.getText().toString());

		// held for 400 + 5 * 60 ms: five repeats, then one step on release
		touch(minus, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		touch(minus, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// 43, minus five repeats and the one step on release, is 37.
		assertEquals(" 37 %", level.getText().toString());
		for (int i = 0; i < 40; i++) {
			touch(minus, MotionEvent.ACTION_DOWN);
			touch(minus, MotionEvent.ACTION_UP);
		}
		// Forty steps down from 37 would reach -3; the level stops at 0.
		assertEquals("  0 %", level.getText().toString());

		((SeekBar) menu1p.findViewById(R.id.seekbar_level)).setProgress(37);
		// The computer-first radio button makes humanBegin false in the intent.
		menu1p.findViewById(R.id.radio_start_android).performClick();
		button(menu1p, "New game").performClick();
		Intent game = shadowOf(menu1p).getNextStartedActivity();
		assertEquals(ActivityGame.class.getName(), game.getComponent().getClassName());
		assertEquals(GameMode.singlePlayer.ordinal(), game.getIntExtra("gameMode", -1));
		assertFalse(game.getBooleanExtra("humanBegin", true));
		// The level extra is a short equal to the seek bar value.
		assertEquals(37, game.getShortExtra("nLevel", (short) 0));
	}
}
