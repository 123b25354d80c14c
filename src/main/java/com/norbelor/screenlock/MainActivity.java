/*
 * Activity with no layout that locks the screen or sends the user elsewhere, always finishing
 * itself in onCreate. If either compatibility check passes, it asks for device-admin rights when
 * they are missing, or otherwise starts the lock service. If both fail, it opens the download
 * dialog instead.
 */
package com.norbelor.screenlock;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import unnamed.AppUtils;
import unnamed.AutoCleaner;
import unnamed.DelayedInitTask;
import unnamed.ScreenLockPrefs;
import unnamed.StatCounter;

public class MainActivity extends Activity {
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatCounter.tryRecordStart(this);
		// Runs after onCreate returns, which here is after finish() has been requested.
		handler.post(new DelayedInitTask(this));
		if (AppUtils.isHolaLauncherCompatible(this, false) || AppUtils.isLazySwipeInstalled(this)) {
			if (!isDeviceAdminActive(this)) {
				requestDeviceAdmin();
			} else {
				startLockService("com.norbelor.screenlock.action.lockscreen");
			}
			finish();
		} else {
			// Calling finish first still lets the following startActivity launch from this
			// activity.
			finish();
			startActivity(new Intent(this, DownloadDialogActivity.class));
		}
	}

	/**
	 * The service is resolved only inside this package. Auto clear runs when the preference is
	 * unset, since it defaults to true, and any failure in either step shows the error toast.
	 */
	private void startLockService(String action) {
		try {
			Intent lock = new Intent();
			lock.setAction(action);
			lock.setPackage(getPackageName());
			startService(lock);
			if (ScreenLockPrefs.getScreenLockBoolean(this, "pref_enable_auto_clear", true)) {
				AutoCleaner.clear(this);
			}
		} catch (Throwable t) {
			Toast.makeText(this, R.string.screen_lock_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same request flow and error toast as the home screen.
	 */
	private void requestDeviceAdmin() {
		try {
			ComponentName me = new ComponentName(this, DeviceAdminReceiver.class);
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, me);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
					getString(R.string.screen_lock_tip));
			startActivity(intent);
		} catch (Throwable t) {
			Toast.makeText(this, R.string.screen_lock_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isDeviceAdminActive(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context
				.getSystemService(DEVICE_POLICY_SERVICE);
		ComponentName me = new ComponentName(context, DeviceAdminReceiver.class);
		return dpm.isAdminActive(me);
	}
}
