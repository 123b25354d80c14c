/*
 * Collects app statistics. post checks the key and queues a StatTask on BackgroundTask's default
 * executor, and that task calls dispatch on the executor thread. The first dispatch builds
 * StatInfo and configures the AppConfig singleton; every dispatch syncs the user id and then
 * routes by type code to one AppConfig call. Any failure inside dispatch is dropped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norbelor.screenlock.App;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class StatManager {
	/**
	 * Null until the first dispatch, and its being set marks initialization as done.
	 */
	private static StatInfo statInfo;

    private static void sendAppVersion(Context context) {
        // Records the package's version code as a decimal string.
        AppConfig.getInstance().setAppVersion(String.valueOf(AppUtils.getVersionCode(context, context.getPackageName())));
    }
	/**
	 * On the first call the fields are filled, test mode is turned off and initConfig runs.
	 * AppConfig.init follows, then initConfig runs again, so its settings are the last written.
	 */
	private static String initStats(Context context) {
		boolean isInit = false;
		if (statInfo == null) {
			isInit = true;
			statInfo = new StatInfo();
			statInfo.flag = "0";
			statInfo.versionCode = String.valueOf(AppUtils.getVersionCode(context, context.getPackageName()));
			statInfo.productId = ChannelInfo.getProductId(context);
			statInfo.subChannel = ChannelInfo.getSubChannel(context);
			statInfo.channel = ChannelInfo.getChannel(context);
			AppConfig.getInstance().setTestMode(false);
			initConfig(context);
		}
		// Read on every call; AppConfig is updated only when the id is non-empty and differs from
		// the one it holds.
		String userId = ActivateManager.getUserId(context);
		if (!TextUtils.isEmpty(userId) && !userId.equals(AppConfig.getInstance().getUserId())) {
			AppConfig.getInstance().setUserId(userId);
		}
		if (isInit) {
			AppConfig.getInstance().init(context, statInfo.flag, statInfo.productId, statInfo.subChannel, statInfo.channel,
					statInfo.versionCode);
			initConfig(context);

            sendAppVersion(context);
		}
		return userId;
	}

	private static void initConfig(Context context) {
		AppConfig.getInstance().setLogEnabled(false);
		AppConfig.getInstance().setDebugMode(false);
		AppConfig.getInstance().setSpecialChannel(ServerUrls.isSpecialChannel(context));
		AppConfig.getInstance().setReportEnabled(true);
		AppConfig.getInstance().setProductId(ChannelInfo.getProductId(context));
		AppConfig.getInstance().setDeviceId(ActivateManager.getDeviceId(context));
		AppConfig.getInstance().setSimInfo(ActivateManager.getSimInfo(context));
	}

	/**
	 * @return whether posted
	 */
	public static boolean post(int type, String key, Object value) {
		// A key may be empty only for type 9, and is rejected above two characters. For example,
		// (6, "AB") is queued, (6, "ABC") returns false, and (9, null) is queued. True means
		// queued, not delivered.
		boolean valid = true;

		if (TextUtils.isEmpty(key) && 9 != type)
			valid = false;
		// keys longer than two characters are rejected
		if (!TextUtils.isEmpty(key) && key.length() > 2)
			valid = false;
		if (valid) {
			BackgroundTask.executeRunnable(new StatTask(type, key, value));
			return true;
		}

		return false;
	}

	static void dispatch(int type, String key, Object value) {
        // Every throwable from initialization, a cast or AppConfig is caught below and dropped.
        try {
            String s;
            // Uses the application instance as context because this runs on the executor thread
            // with no caller context.
            initStats(App.getInstance());
            if (value instanceof Boolean) {
                // Booleans become 1 or 0 first, so setValue with true stores "1".
                value = ((Boolean) value).booleanValue() ? 1 : 0;
            }
            switch (type) {
                case 0:
                    AppConfig.getInstance().beginTiming(key);
                    break;

                case 3:
                    AppConfig.getInstance().endTiming(key);
                    break;

                case 1:
                    AppConfig.getInstance().setValue(key, value == null ? null : String.valueOf(value));
                    break;

                case 4:
                    AppConfig.getInstance().setMapValue(key,
                            value == null ? null : String.valueOf(value));
                    break;

                case 2:
                    // The value must be a HashMap array; any other type throws and is dropped by
                    // the catch.
                    AppConfig.getInstance().setMaps(key, (HashMap[]) value);
                    break;

                case 5:
                    AppConfig.getInstance().setMapsInMap(key, (HashMap[]) value);
                    break;

                case 6:
                    AppConfig.getInstance().onEvent(key);
                    break;

                // Accepts a Throwable, turned into its trace text, or a String, and uploads
                // afterwards when AppConfig says one is due.
                case 9:
                    if (value instanceof Throwable)
                        s = stackTraceToString((Throwable) value);
                    else
                        s = (String) value;

                    AppConfig.getInstance().reportException(s);
                    if (AppConfig.getInstance().shouldUpload()) {
                        AppConfig.getInstance().upload(new NullStatCallback(), null);
                    }
                    break;

                case -1:
                    AppConfig.getInstance().discardEvent(key);
                    break;
            }
        } catch (Throwable t) {}
	}

	/**
	 * Writes the full trace, then each cause's own trace in turn, and also logs the text at error
	 * level.
	 */
	private static String stackTraceToString(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		String result = sw.toString();
		Log.e("Launcher.StatManager",
				"Unexpected exception caught in handler: " + result);
		return result;
	}
}
