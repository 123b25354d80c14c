/*
 * Static helpers that read and write single SharedPreferences values. The screen-lock methods fix
 * the file name and delegate to the generic get, put and remove methods. Each of those opens the
 * file through getPreferences in private mode plus multi-process mode, fetching it from the
 * Context on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ScreenLockPrefs {
	public static SharedPreferences getPreferences(Context context, String preferencesName, int modeMask) {

		// MODE_MULTI_PROCESS is OR'd into whatever mask the caller passes, so the file is reloaded
		// when another process has changed it.
		modeMask |= Context.MODE_MULTI_PROCESS;

		return context.getSharedPreferences(preferencesName, modeMask);
	}
	
	/**
	 * All seven screen-lock wrappers use the same file name, so their keys share one namespace. A
	 * key written as a string and read as a boolean throws ClassCastException.
	 */
	public static String getScreenLockString(Context context, String key, String def) {

		return getString(context, "screenlock_preferences", key, def);
	}

	public static void setScreenLockString(Context context, String key, String value) {

		putString(context, "screenlock_preferences", key, value);
	}

	public static void removeScreenLockString(Context context, String key) {

		removeKey(context, "screenlock_preferences", key);
	}

	public static boolean getScreenLockBoolean(Context context, String key, boolean def) {

		return getBoolean(context, "screenlock_preferences", key, def);
	}

	public static void setScreenLockBoolean(Context context, String key, boolean value) {

		putBoolean(context, "screenlock_preferences", key, value);
	}
	
	
	public static long getScreenLockLong(Context context, String key, long def) {

		return getLong(context, "screenlock_preferences", key, def);
	}

	public static void setScreenLockLong(Context context, String key, long value) {

		putLong(context, "screenlock_preferences", key, value);
	}
	
	

	public static String getString(Context context, String preferencesName, String key, String def) {

		SharedPreferences prefs = getPreferences(context, preferencesName, Context.MODE_PRIVATE);

		return prefs.getString(key, def);
	}

	public static void putString(Context context, String preferencesName, String key, String value) {

		SharedPreferences prefs = getPreferences(context, preferencesName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(key, value);

		// commit() blocks until the change is written to storage; its boolean result is discarded.
		editor.commit();
	}

	public static void removeKey(Context context, String preferencesName, String key) {

		SharedPreferences prefs = getPreferences(context, preferencesName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		// Removing a key that is absent still commits and leaves the stored values unchanged.
		editor.remove(key);

		editor.commit();
	}

	public static boolean getBoolean(Context context, String preferencesName, String key, boolean def) {

		SharedPreferences prefs = getPreferences(context, preferencesName, Context.MODE_PRIVATE);

		return prefs.getBoolean(key, def);
	}

	public static void putBoolean(Context context, String preferencesName, String key, boolean value) {

		SharedPreferences prefs = getPreferences(context, preferencesName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean(key, value);

		editor.commit();
	}

	public static long getLong(Context context, String preferencesName, String key, long def) {

		SharedPreferences prefs = getPreferences(context, preferencesName, Context.MODE_PRIVATE);

		return prefs.getLong(key, def);
	}

	public static void putLong(Context context, String preferencesName, String key, long value) {

		SharedPreferences prefs = getPreferences(context, preferencesName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);

		editor.commit();
	}
}
