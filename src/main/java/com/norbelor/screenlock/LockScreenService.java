package com.norbelor.screenlock;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ScreenLocker;

/**
 * Started with the action com.norbelor.screenlock.action.lockscreen: locks the screen once, then
 * stops itself.
 */
public class LockScreenService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ScreenLocker.lockScreen(this, true);
		// With startId, the service stops only if no later start has come in meanwhile.
		stopSelf(startId);
		// A killed service is not restarted, so a lock is never repeated without a new start.
		return START_NOT_STICKY;
	}
}
