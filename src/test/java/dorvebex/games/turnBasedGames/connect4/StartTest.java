/*
 * Starts the app the way a launcher would: it asks the package manager for the MAIN/LAUNCHER
 * activity in the app's own package and builds that class, then inspects the screen it shows.
 * labels walks the visible view tree and collects the text of each TextView, and the tests check
 * that list for the main menu entries, with and without Bluetooth support.
 */
package dorvebex.games.turnBasedGames.connect4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * The start (README): launches the launcher activity that the manifest names, saves a screenshot
 * as target/start.png and prints the labels shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// The first activity found is built with the same launch intent; the test fails if the
		// manifest names none.
		return Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();
	}

	static List<String> labels(View view, List<String> out) {
		// A view that is not visible is skipped together with all its children, so hidden rows add
		// no labels.
		if (view.getVisibility() != View.VISIBLE)
			return out;
		// Text is gathered depth first, in child order.
		if (view instanceof TextView)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				labels(((ViewGroup) view).getChildAt(i), out);
		return out;
	}

	@Test
	public void launcherShowsTheMainMenu() throws Exception {
		Activity activity = launch();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and draw renders the whole window into
		// it.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream png = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		List<String> shown = labels(root, new ArrayList<String>());
		System.out.println("Screen of " + activity.getClass().getSimpleName() + " (target/start.png): " + shown);
		// Each of the six entries must appear among the labels; other labels may appear as well.
		assertTrue(shown.containsAll(List.of("1 player", "2 players", "2 players over Bluetooth", "Information", "Settings", "Rules")));
	}

	@Test
	public void bluetoothRowHiddenWithoutAdapter() throws Exception {
		// With no Bluetooth support, the Bluetooth row must be GONE and its label must not be
		// collected.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Activity activity = launch();
		assertEquals(View.GONE, activity.findViewById(R.id.layoutIconBT).getVisibility());
		assertTrue(!labels(activity.getWindow().getDecorView(), new ArrayList<String>()).contains("2 players over Bluetooth"));
	}
}
