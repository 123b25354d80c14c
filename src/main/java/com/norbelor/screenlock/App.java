package com.norbelor.screenlock;

import android.app.Application;

/**
 * Application object; keeps itself reachable for code that has no context at hand, such as the
 * stat tasks that run on background threads.
 */
public class App extends Application {
	private static App instance;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Null until onCreate has run, so code reached before that gets null from getInstance.
		instance = this;
	}
}
