/*
 * Robolectric tests of the home page and its prompts. They check the banner, the three switch
 * rows, the lock button and the menu popup; the device admin request and its prompt; the download
 * prompt shown when no launcher is installed; and the double-tap and auto-clear switches, which
 * write to the launcher's settings provider and to the app's preferences. The helpers read
 * switch-panel rows, their checkboxes and the stored double-tap value.
 */
package com.norbelor.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.Launcher;
import standin.LauncherSettingsProvider;
import unnamed.ScreenLockPrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * Settings row for the launcher's double-tap gesture; its value is a gesture action in
	 * GestureAction's "type,title,data" text.
	 */
	private static final Uri DOUBLE_TAP = Uri.parse(
			"content://com.norbelor.launcher.settings/pref_workspace_gesture_double_click_action");
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call takes the next started activity off the queue, so every expected launch must be
	 * consumed in order.
	 */
	private Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Row 0 is the double-tap switch, row 2 the auto-clear switch (separators between). */
	private static View row(HomePageActivity home, int index) {
		return ((ViewGroup) home.findViewById(R.id.switch_panel)).getChildAt(index);
	}

	private static boolean checked(HomePageActivity home, int index) {
		return ((CheckBox) row(home, index).findViewById(R.id.checkbox)).isChecked();
	}

	/**
	 * Returns the first column of the first row, or null when the provider gives no row; the
	 * cursor is closed either way.
	 */
	private static String read(LauncherSettingsProvider provider) {
		try (Cursor cursor = provider.query(DOUBLE_TAP, null, null, null, null)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	@Test
	public void homePageShowsBannerRowsLockButtonAndMenu() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Lets work posted during setup run before the views are checked.
		ShadowLooper.idleMainLooper();
		assertEquals("V1.0", ((TextView) home.findViewById(R.id.lock_title_second)).getText().toString());
		// three rows and the two separators between them
		assertEquals(5, ((ViewGroup) home.findViewById(R.id.switch_panel)).getChildCount());

		home.findViewById(R.id.screen_lock_immediately).performClick();
		// The lock button starts an implicit action that resolves to MainActivity.
		Intent lock = nextActivity();
		assertEquals("com.norbelor.screenlock.action.main", lock.getAction());
		assertEquals(MainActivity.class.getName(),
				app.getPackageManager().resolveActivity(lock, 0).activityInfo.name);

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// Menu down and up open the popup; the clock is moved on 200 ms so work posted for that
		// span also runs before the check.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	/**
	 * Consumes the next started activity and checks it asks to add DeviceAdminReceiver as device
	 * admin.
	 */
	private void assertAddAdminOpened() {
		Intent intent = nextActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, intent.getAction());
		assertEquals(new ComponentName(app, DeviceAdminReceiver.class),
				intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
	}

	@Test
	public void withoutAdminTheAppAsksForItAndThePromptHidesOnceActive() {
		Launcher.install(Launcher.VERSION_CODE);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertAddAdminOpened();
		// Without admin rights MainActivity only asks for them and starts no service.
		assertNull(shadowOf(app).getNextStartedService());

		ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
		View prompt = controller.get().findViewById(R.id.regist_layout);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		controller.get().findViewById(R.id.dialog_tip_regist).performClick();
		assertAddAdminOpened();

		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Once admin is active, a pause and resume is enough for the home page to hide the prompt.
		shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdminReceiver.class));
		controller.pause().resume();
		assertEquals(View.GONE, prompt.getVisibility());
	}

	@Test
	public void withoutLauncherTheDownloadPromptOpensTheMarketOrCloses() {
		// No launcher is installed here, so MainActivity finishes at once after opening the
		// download prompt.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
		assertEquals(DownloadDialogActivity.class.getName(), nextActivity().getComponent().getClassName());
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Both switch rows need the launcher: a tap opens the prompt instead and leaves the box
		// unchecked.
		for (int index : new int[] {0, 2}) {
			row(home, index).performClick();
			assertEquals(DownloadDialogActivity.class.getName(), nextActivity().getComponent().getClassName());
			assertFalse(checked(home, index));
		}

		DownloadDialogActivity prompt = Robolectric.buildActivity(DownloadDialogActivity.class).setup().get();
		prompt.findViewById(R.id.download).performClick();
		Intent market = nextActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.norbelor.launcher&referrer=aq_tranid%3dYOUR_TRANSACTION_ID"
				+ "%26pid%3dha_holasc_int%26c%3dholasc_gp", market.getDataString());
		// Opening the market leaves the prompt open; only cancel finishes it.
		assertFalse(prompt.isFinishing());
		prompt.findViewById(R.id.cancel).performClick();
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void doubleTapSwitchReadsAndWritesTheLauncherGesture() {
		LauncherSettingsProvider provider = Launcher.install(Launcher.VERSION_CODE);
		ContentValues values = new ContentValues();
		// Stored as type, title, data, so this is the screen-lock action with extra data.
		values.put("value", "1,custom_shortcut_action_type_screen_lock,old data");
		provider.update(DOUBLE_TAP, values, null, null);
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		assertTrue(checked(home, 0));

		row(home, 0).performClick();
		// Switching off writes the empty action's text.
		assertEquals("0,,", read(provider));
		assertFalse(checked(home, 0));
		row(home, 0).performClick();
		// Switching on writes the screen-lock action with empty data, so the old data is not kept.
		assertEquals("1,custom_shortcut_action_type_screen_lock,", read(provider));
		assertTrue(checked(home, 0));
	}

	@Test
	public void failedDoubleTapWriteShowsFailureAndKeepsTheBox() {
		Launcher.install(Launcher.VERSION_CODE);
		// This provider's update reports that no row changed, so the write counts as failed.
		ShadowContentResolver.registerProviderInternal("com.norbelor.launcher.settings",
				new LauncherSettingsProvider() {
					@Override
					public int update(Uri uri, ContentValues values, String selection, String[] args) {
						return 0;
					}
				});
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		row(home, 0).performClick();
		assertEquals("Operation failed", ShadowToast.getTextOfLatestToast());
		// The box stays as it was before the tap.
		assertFalse(checked(home, 0));
	}

	@Test
	public void autoClearSwitchTogglesItsPreference() {
		Launcher.install(Launcher.VERSION_CODE);
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		assertTrue(checked(home, 2));
		row(home, 2).performClick();
		// Auto-clear starts on. Each read uses the opposite of the expected value as default, so
		// it passes only if the value was really stored.
		assertFalse(ScreenLockPrefs.getScreenLockBoolean(app, "pref_enable_auto_clear", true));
		assertFalse(checked(home, 2));
		row(home, 2).performClick();
		assertTrue(ScreenLockPrefs.getScreenLockBoolean(app, "pref_enable_auto_clear", false));
		assertTrue(checked(home, 2));
	}
}
