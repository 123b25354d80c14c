/*
 * Robolectric tests for the lock flow and auto clear. With the app's device admin active,
 * launching MainActivity finishes it and starts a service by action, and running LockScreenService
 * locks the keyguard. The auto-clear switch decides whether MainActivity stores a clear record, a
 * "count,timestamp" string under one preference key that clearInfo reads. AutoCleaner is run
 * against fake installed packages and running processes. Replaying ACTION_USER_PRESENT with a
 * prepared record checks the toast text shown on unlock.
 */
package com.norbelor.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.Launcher;
import unnamed.AppUtils;
import unnamed.AutoCleaner;
import unnamed.ScreenLockPrefs;

@RunWith(RobolectricTestRunner.class)
public class LockFlowTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Replaces the shadow ActivityManager's running process list with one entry per name. Only
	 * processName is set, so the code under test can match processes by name alone.
	 */
	private void setProcesses(String... names) {
		ArrayList<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
		for (String name : names) {
			ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
			info.processName = name;
			list.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
	}

	/**
	 * Registers a package with the shadow PackageManager. The flags go into ApplicationInfo.flags,
	 * so passing FLAG_SYSTEM marks the package as a system app.
	 */
	private void install(String pkg, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = flags;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * A null default means no clear record is stored. The tests expect this when auto clear is off
	 * and after an unlock toast has used up the record.
	 */
	private String clearInfo() {
		return ScreenLockPrefs.getScreenLockString(app, "pref_auto_clear_clear_info", null);
	}

	@Test
	public void mainActivityStartsTheLockServiceWhichLocksAndAutoClearFollowsItsSwitch() {
		Launcher.install(Launcher.VERSION_CODE);
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Making DeviceAdminReceiver an active admin lets MainActivity go down the lock path.
		shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdminReceiver.class));
		setProcesses("com.example.any");
		// With auto clear off no record may be written, which the assertNull below checks.
		ScreenLockPrefs.setScreenLockBoolean(app, "pref_enable_auto_clear", false);
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
		Intent lock = shadowOf(app).getNextStartedService();
		assertEquals("com.norbelor.screenlock.action.lockscreen", lock.getAction());
		assertNull(clearInfo());

		// Resolving the started intent shows that the action alone is bound to LockScreenService,
		// since the intent is matched by action.
		assertEquals(LockScreenService.class.getName(),
				app.getPackageManager().resolveService(lock, 0).serviceInfo.name);
		Robolectric.buildService(LockScreenService.class, lock).create().startCommand(0, 1);
		assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked());

		ScreenLockPrefs.setScreenLockBoolean(app, "pref_enable_auto_clear", true);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("com.norbelor.screenlock.action.lockscreen",
				shadowOf(app).getNextStartedService().getAction());
		// The count here is 0 because the only running process names no installed package.
		assertTrue(clearInfo().startsWith("0,"));
	}

	@Test
	public void autoClearKillsOnlyUnprotectedUserAppsAndStoresCountAndTime() {
		install("com.example.user", 0);
		install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
		install("com.qihoo.appstore", 0);
		install("com.example.white", 0);
		AppUtils.saveClearAppWhiteList(app, new ArrayList<>(Arrays.asList(
				new ComponentName("com.example.white", "W"))));
		// The expected outcome is that only com.example.user is killed. The system-flagged
		// package, the third installed package (expected to be protected), the whitelisted one and
		// the uninstalled com.example.missing are all skipped.
		setProcesses("com.example.system", "com.example.user", "com.qihoo.appstore",
				"com.example.white", "com.example.missing");
		long before = System.currentTimeMillis();

		assertTrue(AutoCleaner.clear(app));

		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The shadow reports the package passed to killBackgroundProcesses.
		assertEquals("com.example.user", shadowOf(am).getBackgroundPackage());
		// The record splits into the cleared count and the time of the clear in milliseconds.
		String[] info = clearInfo().split(",");
		assertEquals("1", info[0]);
		long at = Long.parseLong(info[1]);
		// The stored time must fall between the start of the test and now.
		assertTrue(at >= before && at <= System.currentTimeMillis());
	}

	/**
	 * Stores a record dated minutesAgo minutes plus extraMillis before now, sends
	 * ACTION_USER_PRESENT, then drains the main looper so the receiver runs. It returns the
	 * toast's R.id.toast_text, or null when the toast count did not grow. For example, unlock(3,
	 * 125, 0) stores "3," followed by now minus 7500000.
	 */
	private String unlock(int count, long minutesAgo, long extraMillis) {
		ScreenLockPrefs.setScreenLockString(app, "pref_auto_clear_clear_info",
				count + "," + (System.currentTimeMillis() - minutesAgo * 60000 - extraMillis));
		int shown = ShadowToast.shownToastCount();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		if (ShadowToast.shownToastCount() == shown) {
			return null;
		}
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text))
				.getText().toString();
	}

	@Test
	public void unlockShowsTheClearedToastOnce() {
		// 125 minutes is worded as 2 hours 5 minutes.
		assertEquals("Auto clear ran 2 hours 5 minutes ago, 3 apps cleared", unlock(3, 125, 0));
		// The record is removed once it has been shown, so the second broadcast below finds
		// nothing and the count stays at 1.
		assertNull(clearInfo());
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void unlockToastWording() {
		// A value of 1 takes the singular "hour" and "minute". The next line shows "apps" stays
		// plural even for a count of 1.
		assertEquals("Auto clear ran 1 hour 1 minute ago, 2 apps cleared", unlock(2, 61, 0));
		// One minute plus 5 seconds still reads as 1 minute.
		assertEquals("Auto clear ran 1 minute ago, 1 apps cleared", unlock(1, 1, 5000));
		// A record only 30 seconds old shows no toast, and neither does a count of 0 from 10
		// minutes ago.
		assertNull(unlock(5, 0, 30000));
		assertNull(unlock(0, 10, 0));
	}
}
