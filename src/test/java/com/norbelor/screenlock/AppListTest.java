/*
 * Drives the clear-whitelist picker end to end under Robolectric. With a launcher installed,
 * eighteen launcher apps labelled in reverse package order and a saved whitelist, it opens the
 * picker from the home page and checks the passed-in packages. It checks that the grid lists apps
 * by label over two pages, then toggles two apps and checks the stored whitelist.
 */
package com.norbelor.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import standin.Launcher;
import unnamed.AppUtils;
import unnamed.ScreenLockPrefs;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	/**
	 * Registers a launchable activity pkg/pkg.Main with the given label, so a MAIN/LAUNCHER query
	 * finds it.
	 */
	private static void addLauncherApp(String pkg, String label) {
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, filter);
	}

	@Test
	public void whitelistPickerListsAppsPreselectsSavedOnesAndSavesTheChoice() throws Exception {
		Launcher.install(Launcher.VERSION_CODE);
		// The launcher's own entry does not show in the grid, since the labels asserted below are
		// only the eighteen apps.
		addLauncherApp(Launcher.PACKAGE, "Launcher");
		// 18 apps, labels against package order: app.a is "r", app.r is "a"; two pages of 16 cells
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < 18; i++) {
			addLauncherApp("app." + (char) ('a' + i), "" + (char) ('r' - i));
			expected.add("" + (char) ('a' + i));
		}
		// Saved in this order, which the picker's extra keeps.
		ScreenLockPrefs.setScreenLockString(RuntimeEnvironment.getApplication(), "pref_clear_app_white_list", "app.r,app.b");

		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.switch_panel)).getChildAt(4).performClick();
		// Row 4 of the panel (third row, after two separators) is the whitelist row; it starts the
		// picker for a result with request code 0.
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		assertEquals(AppListExMultiple.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(Arrays.asList("app.r", "app.b"), started.intent.getStringArrayListExtra("intent_existing_packages"));

		AppListExMultiple picker = Robolectric.buildActivity(AppListExMultiple.class, started.intent).setup().get();
		PagedAppsScrollView grid = picker.findViewById(R.id.apps_list);
		long end = System.currentTimeMillis() + 10000;
		// The app list loads off the main thread, so the main looper is idled until the first page
		// fills or ten seconds pass.
		while (grid.getItemCount() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Sixteen cells a page: 18 apps need two pages, hence two indicator dots.
		assertEquals(16, grid.getItemCount());
		assertEquals(2, ((ViewGroup) picker.findViewById(R.id.apps_indicator)).getChildCount());
		// the next page comes after the grid is drawn
		View decor = picker.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		ShadowLooper.idleMainLooper();
		assertEquals(2, grid.getChildCount());
		List<String> labels = new ArrayList<String>();
		for (int p = 0; p < grid.getChildCount(); p++) {
			ViewGroup page = (ViewGroup) grid.getChildAt(p);
			for (int i = 0; i < page.getChildCount(); i++) {
				labels.add(((TextView) page.getChildAt(i).findViewById(R.id.app_label)).getText().toString());
			}
		}
		// Sorted by label: page one runs app.r ("a") to app.c ("p"), page two holds app.b ("q")
		// and app.a ("r").
		assertEquals(expected, labels);

		// "b" (app.q) on, "q" (app.b, saved, on the second page) off
		((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
		((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
		picker.findViewById(R.id.apps_ok).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The home page gets the picker's result as if it had returned.
		shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// The kept app.r stays first, the unchecked app.b drops out and the newly checked app.q is
		// appended.
		assertEquals(Arrays.asList("app.r", "app.q"), AppUtils.getClearAppWhiteList(home));
	}
}
