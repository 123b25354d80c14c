/*
 * Static helpers for the screen lock that look up installed packages, list launchable apps with
 * their icons and labels, trim text, convert dp to pixels and build sets of protected package
 * names. getLaunchableApps combines loadAppIcon, loadAppLabel and trimWhitespace into one AppEntry
 * per launcher activity. getProtectedPackages starts from a fixed set and merges device-specific
 * names from getVendorPackages, which may also add names straight into that set.
 * saveClearAppWhiteList and getClearAppWhiteList share one preference key: save writes
 * comma-joined package names and get splits them back. Beyond the two shared DecimalFormat
 * instances, no state is kept between calls.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.norbelor.screenlock.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtils {
    /**
     * The "#0.#" pattern keeps at least one integer digit and at most one fractional digit, so
     * 3.14 formats as "3.1" and 0.5 as "0.5"; integerFormat drops all fractional digits, so 2.6
     * rounds to "3".
     */
    public static final DecimalFormat oneDecimalFormat = new DecimalFormat("#0.#");
    public static final DecimalFormat integerFormat = new DecimalFormat("#");

    /**
     * Relies on getVersionCode returning 0 when the package is missing, so a missing launcher is
     * never compatible. With checkRange, codes below 10000 must exceed 1690 and larger codes must
     * exceed 16900: 1700 passes, 12000 fails and 17000 passes.
     */
    public static boolean isHolaLauncherCompatible(Context context, boolean checkRange) {
        int holaLauncherVersion = getVersionCode(context, "com.norbelor.launcher");

        if (checkRange) {
            if (holaLauncherVersion < 10000) {
                return holaLauncherVersion > 1690;
            }
            return holaLauncherVersion > 16900;
        }
        return holaLauncherVersion > 0;
    }

    public static boolean isLazySwipeInstalled(Context context) {
        return getVersionCode(context, "com.lazyswipe") > 0;
    }

    /**
     * Any Throwable, including the not-found exception from getPackageInfo, is swallowed and 0 is
     * returned, so callers read 0 as "not installed".
     */
    public static int getVersionCode(Context context, String packageName) {
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Throwable t) {
        }
        return version;
    }

    /**
     * A missing package makes getApplicationInfo throw, which is caught and turned into false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed;
        PackageManager pm = context.getPackageManager();
        try {
            installed = pm.getApplicationInfo(packageName, 0) != null;
        } catch (Throwable t) {
            installed = false;
        }
        return installed;
    }

    /**
     * Locale.toString yields forms like "en_US", or just "en" when there is no country.
     */
    public static String getLocale(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }

    /**
     * Strips leading and trailing characters that are Java whitespace, Unicode space separators
     * (which includes the no-break space that isWhitespace rejects), or the ideographic space. For
     * example, "  ab " gives pos 2 and end 3, so substring(2, 4) returns "ab".
     */
    public static String trimWhitespace(String src) {
        if (src == null) {
            return null;
        }
        int pos = 0;
        while (pos < src.length()
                && (Character.isWhitespace(src.charAt(pos)) || Character.isSpaceChar(src.charAt(pos)) || src.charAt(pos) == '　')) {
            pos++;
        }
        // An input made only of spaces returns "" here; this also guarantees the backward scan
        // below stops on a non-space character at or after pos.
        if (pos == src.length()) {
            return "";
        }
        int end = src.length() - 1;
        while (end >= 0
                && (Character.isWhitespace(src.charAt(end)) || Character.isSpaceChar(src.charAt(end)) || src.charAt(end) == '　')) {
            end--;
        }
        return src.substring(pos, end + 1);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: a density of 1.5 and 7dp
        // gives 10.5 + 0.5 = 11.
        return (int) (density * dp + 0.5f);
    }

    /**
     * Returns null when the package is missing; unlike getVersionCode, only Exception is caught,
     * not every Throwable.
     */
    public static String getVersionName(Context context, String packageName) {
        String name = null;
        try {
            name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * Each matching activity becomes its own entry, so a package with two launcher activities
     * appears twice. The calling app and the launcher package are skipped, and the result may be
     * empty but is never null.
     */
    public static ArrayList<AppEntry> getLaunchableApps(Context context) {
        ArrayList<AppEntry> result = new ArrayList<AppEntry>();

        PackageManager pm = context.getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
        if (list != null) {
            for (ResolveInfo info : list) {
                // skip this app and the Hola launcher
                if (!context.getPackageName().equals(info.activityInfo.packageName)
                        && !"com.norbelor.launcher".equals(info.activityInfo.packageName)) {
                    AppEntry entry = new AppEntry();
                    entry.component = new ComponentName(info.activityInfo.packageName,
                            info.activityInfo.name);
                    entry.icon = loadAppIcon(context, pm, info);
                    entry.label = loadAppLabel(context, pm, info);
                    // Trimming turns the label into a String, while a null label stays null.
                    entry.label = (entry.label == null ? null : AppUtils.trimWhitespace(entry.label.toString()));
                    result.add(entry);
                }
            }
        }

        return result;
    }

    /**
     * If the icon fails to load, the bundled placeholder drawable is returned so every entry still
     * has an icon.
     */
    private static Drawable loadAppIcon(Context context, PackageManager pm, ResolveInfo info) {
        Drawable icon;
        try {
            icon = info.loadIcon(pm);
        } catch (Throwable t) {
            icon = context.getResources().getDrawable(R.drawable.icon_in_loading);
        }
        return icon;
    }

    /**
     * If the label fails to load, the activity class name is used instead.
     */
    private static CharSequence loadAppLabel(Context context, PackageManager pm, ResolveInfo info) {
        CharSequence label;
        try {
            label = info.loadLabel(pm);
        } catch (Throwable t) {
            label = info.activityInfo.name;
        }
        return label;
    }

    /**
     * String.split on an empty stored value yields one empty string, so an unset whitelist gives a
     * list holding "" rather than an empty list. Entries are package names, not full components.
     */
    public static ArrayList<String> getClearAppWhiteList(Context context) {
        String value = ScreenLockPrefs.getScreenLockString(context, "pref_clear_app_white_list", "");
        String[] names = value.split(",");

        ArrayList<String> list = new ArrayList<String>();
        list.addAll(Arrays.asList(names));
        return list;
    }

    /**
     * Only package names are stored, each once in first-seen order: components a/X, a/Y and b/Z
     * are saved as "a,b". An empty list stores "".
     */
    public static void saveClearAppWhiteList(Context context, ArrayList<ComponentName> components) {
        // This set tracks which packages are already written, so several activities from one
        // package add a single entry.
        Set<String> packageNames = new HashSet<String>();

        StringBuilder name = new StringBuilder();
        for (ComponentName item : components) {
            if (!packageNames.contains(item.getPackageName())) {
                packageNames.add(item.getPackageName());
                // separate each entry by ','
                if (name.length() != 0) {
                    name.append(",");
                }
                name.append(item.getPackageName());
            }
        }
        ScreenLockPrefs.setScreenLockString(context, "pref_clear_app_white_list", name.toString());
    }


    /**
     * Builds a new set on each call, so callers may change it freely. The fixed names cover system
     * providers and core apps, and the device-specific names come from getVendorPackages.
     */
    public static Set<String> getProtectedPackages(Context context) {
        Set<String> result = new HashSet<String>();
        result.add("com.norbelor.launcher");
        result.add("net.qihoo.launcher.app.whitespot");
        result.add("com.qihoo360.mobilesafe");
        result.add("com.qihoo360.mobilesafe_konka");
        result.add("com.qihoo360.mobilesafe_moto");
        result.add("com.qihoo360.mobilesafe_ophone");
        result.add("com.qihoo360.mobilesafe.payguard");
        result.add("com.qihoo360.kouxin");
        result.add("com.qihoo360.contacts");
        result.add("com.qihoo360.mobilesafe.opti");
        result.add("com.qihoo360.mobilesafe.opti.powerctl");
        result.add("com.qihoo360.fileexplorer");
        result.add("com.qihoo.appstore");
        result.add("com.qihoo.androidbrowser");
        result.add("com.qihoo.androidpadbrowser");
        result.add("com.qihoo.androidphonebrowser");
        result.add("com.qihoo.browser");
        result.add("com.qihu.tuan");
        result.add("com.qihoo360.daemon");
        result.add("com.qihoo360.mobilesafe.strongbox");
        result.add("com.qihoo360.mobilesafe.pwdprotector");
        result.add("com.qihoo360.mobilesafe.shield");
        result.add("com.qihoo.yunpan");
        result.add("com.qihoo.explorer");
        result.add("com.qihoo.gamecenter");
        result.add("com.qihoo.antivirus");
        result.add("com.norbelor.screenlock");
        result.add("com.norbelor.launcher.plugin.notification");
        result.add("com.lazyswipe");
        result.add("android");
        result.add("com.android.phone");
        result.add("com.android.mms");
        result.add("com.android.settings");
        result.add("com.android.systemui");
        result.add("com.android.providers.settings");
        result.add("com.android.providers.applications");
        result.add("com.android.providers.contacts");
        result.add("com.android.providers.userdictionary");
        result.add("com.android.providers.telephony");
        result.add("com.android.providers.drm");
        result.add("com.android.providers.downloads");
        result.add("com.android.providers.media");

        // The call may add entries directly to result even when it returns null, so result can
        // still grow in cases where vpkgs is null.
        List<String> vpkgs = getVendorPackages(context, result);
        if (vpkgs != null) {
            result.addAll(vpkgs);
        }
        return result;
    }

    /**
     * Runs two independent if-else chains, one on the manufacturer and one on the model, so at
     * most one branch of each adds names. Order within each chain matters because only the first
     * match applies. Repeated names across the chains are harmless because the caller merges them
     * into a set.
     */
    private static List<String> getVendorPackages(Context context, Set<String> protectedPackages) {
        String model = Build.MODEL;
        String brand = Build.MANUFACTURER;
        List<String> vpkgs = new ArrayList<String>();

        // Manufacturer names are compared ignoring case, so "Samsung" and "samsung" both match.
        if (brand.equalsIgnoreCase("HTC")) {
            vpkgs.add("com.android.htccontacts");
            vpkgs.add("com.android.htcdialer");
            vpkgs.add("com.htc.messagecs");
            vpkgs.add("com.htc.idlescreen.shortcut");
            vpkgs.add("com.android.providers.htcCheckin");
        } else if (brand.equalsIgnoreCase("ZTE")) {
            vpkgs.add("zte.com.cn.alarmclock");
            vpkgs.add("com.android.utk");
        } else if (brand.equalsIgnoreCase("huawei")) {
            vpkgs.add("com.huawei.widget.localcityweatherclock");
        } else if (brand.equalsIgnoreCase("Sony Ericsson")) {
            vpkgs.add("com.sonyericsson.provider.useragent");
            vpkgs.add("com.sonyericsson.provider.customization");
            vpkgs.add("com.sonyericsson.secureclockservice");
            vpkgs.add("com.sonyericsson.widget.digitalclock");
            vpkgs.add("com.sonyericsson.digitalclockwidget");
        } else if (brand.equalsIgnoreCase("samsung")) {
            vpkgs.add("com.samsung.inputmethod");
            vpkgs.add("com.sec.android.app.controlpanel");
            vpkgs.add("com.sonyericsson.provider.customization");
        } else if (brand.equalsIgnoreCase("motorola")) {
            vpkgs.add("com.motorola.numberlocation");
            vpkgs.add("com.motorola.android.fota");
            vpkgs.add("com.motorola.atcmd");
            vpkgs.add("com.motorola.locationsensor");
            vpkgs.add("com.motorola.blur.conversations");
            vpkgs.add("com.motorola.blur.alarmclock");
            vpkgs.add("com.motorola.blur.providers.contacts");
        } else if (brand.equalsIgnoreCase("LGE")) {
            vpkgs.add("com.lge.clock");
        } else if (brand.equalsIgnoreCase("magnum2x")) {
            vpkgs.add("ty.com.android.TYProfileSetting");
        }


        // Model checks run whatever the manufacturer branch did, so an HTC Sensation gets both the
        // HTC names and this process name.
        if (model.equalsIgnoreCase("HTC Sensation Z710e") ||
                model.equalsIgnoreCase("HTC Sensation G14") ||
                model.equalsIgnoreCase("HTC Z710e")) {
            vpkgs.add("android.process.acore");
        } else if (model.equalsIgnoreCase("LT18i")) {
            vpkgs.add("com.sonyericsson.provider.customization");
            vpkgs.add("com.sonyericsson.provider.useragent");
        } else if (model.equalsIgnoreCase("U8500") ||
                model.equalsIgnoreCase("U8500 HiQQ")) {
            vpkgs.add("android.process.launcherdb");
            vpkgs.add("com.motorola.process.system");
            vpkgs.add("com.nd.assistance.ServerService");
        } else if (model.equalsIgnoreCase("MT15I")) {
            vpkgs.add("com.sonyericsson.eventstream.calllogplugin");
        } else if (model.equalsIgnoreCase("GT-I9100") ||
                model.equalsIgnoreCase("GT-I9100G")) {
            vpkgs.add("com.samsung.inputmethod");
            vpkgs.add("com.sec.android.app.controlpanel");
            vpkgs.add("com.sec.android.app.FileTransferManager");
            vpkgs.add("com.sec.android.providers.downloads");
            vpkgs.add("com.android.providers.downloads.ui");
        } else if (model.equalsIgnoreCase("DROIDX")) {
            vpkgs.add("com.motorola.blur.contacts.data");
            vpkgs.add("com.motorola.blur.contacts");
        } else if (model.equalsIgnoreCase("DROID2") ||
                model.equalsIgnoreCase("DROID2 GLOBA")) {
            vpkgs.add("com.motorola.blur.contacts");
        } else if (DeviceModel.isU8800()) {
            vpkgs.add("com.huawei.android.gpms");
            vpkgs.add("com.android.hwdrm");
            vpkgs.add("com.huawei.omadownload");
        } else if (model.equalsIgnoreCase("LG-P503")) {
            vpkgs.add("com.lge.simcontacts");
        } else if (model.equalsIgnoreCase("XT702")) {
            vpkgs.add("com.motorola.usb");
            vpkgs.add("com.android.alarmclock");
        } else if (model.equalsIgnoreCase("e15i")) {
            vpkgs.add("com.sec.ccl.csp.app.secretwallpaper.themetwo");
        } else if (model.equalsIgnoreCase("zte-c n600")) {
            // These two branches add straight into the caller's set instead of vpkgs, so unless a
            // manufacturer branch matched, the method still returns null.
            protectedPackages.add("com.android.wallpaper");
            protectedPackages.add("com.android.musicvis");
            protectedPackages.add("com.android.magicsmoke");
        } else if (DeviceModel.isGtS5830() || DeviceModel.isGtS5830i() || model.startsWith("HTC Velocity 4G")) {
            protectedPackages.add("com.android.providers.downloads.ui");
        }

        // An empty list is reported as null, which the caller checks before merging.
        return vpkgs.size() == 0 ? null : vpkgs;
    }

}
