/*
 * Static helpers that read device identifiers and properties: Android ID, telephony device ID,
 * Wi-Fi MAC, build manufacturer, model and release, screen size, and serial. Each wraps its lookup
 * in a try block and falls back to an empty string when an exception is thrown. Apart from the
 * serial getter, a lookup that returns null without throwing still hands null to the caller.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {
    public DeviceInfo() {
        super();
    }

    public static String getAndroidId(Context context) {
        String result = "";
        try {
            // Returns the setting directly; the empty result is reached only if this lookup
            // throws.
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        }
        catch(Exception e) {
        }

        return result;
    }

    public static String getDeviceId2(Context context) {
        String result = "";
        try {
            // getDeviceId needs the phone-state permission. A SecurityException, or a
            // NullPointerException from a missing service, is caught and yields the empty string.
            return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        catch(Exception e) {
        }

        return result;
    }

    public static String getMacAddress(Context context) {
        String result = "";
        try {
            WifiInfo info = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // A null connection info gives null rather than the empty string, so callers must
            // handle both.
            result = info != null ? info.getMacAddress() : null;
        }
        catch(Exception e) {
        }

        return result;
    }

    public static String getManufacturer(Context context) {
        String result = "";
        try {
            return Build.MANUFACTURER;
        }
        catch(Exception e) {
        }

        return result;
    }

    public static String getModel(Context context) {
        String result = "";
        try {
            return Build.MODEL;
        }
        catch(Exception e) {
        }

        return result;
    }

    public static String getOsVersion(Context context) {
        String result = "";
        try {
            return Build.VERSION.RELEASE;
        }
        catch(Exception e) {
        }

        return result;
    }

    public static String getScreenResolution(Context context) {
        String result = "";
        try {
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            // getMetrics fills the metrics object in place. The result then puts the shorter side
            // first, so a 1920x1080 landscape screen and a 1080x1920 portrait screen both give
            // "1080*1920".
            display.getMetrics(metrics);
            // smaller side first
            result = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels + "*" + metrics.heightPixels
                    : metrics.heightPixels + "*" + metrics.widthPixels;
        }
        catch(Exception e) {
        }

        return result;
    }

    public static String getSerialNumber(Context context) {
        String result;
        try {
            result = SystemProperties.get("ro.serialno");
            // a missing value throws here and falls back to the empty string
            result.length();
        }
        catch(Exception e) {
            // Any exception from the lookup, including the NullPointerException from calling
            // length() on a null value, gives the empty string, so this method never returns null.
            result = "";
        }

        return result;
    }
}
