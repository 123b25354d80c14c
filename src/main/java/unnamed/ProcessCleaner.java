/*
 * Kills background processes of non-system apps that are neither protected nor whitelisted, then
 * records the kill count and time in a preference. init snapshots the running processes, refreshes
 * the whitelist and resets the counter. It then looks up each process name as a package to get its
 * flags, and passes it to killProcess. isProtected loads the class-wide protected-package set once
 * and checks it together with the per-instance whitelist.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProcessCleaner extends ContentLoader {
    /**
     * Number of kill requests made in the current init run; reset at the start of each run.
     */
    private int killedCount;
    /**
     * Static, so it is shared by all instances and never reloaded once it is non-null.
     */
    private static Set<String> protectedPackages;
    private long lastClearTime;
    private List<String> whitelist;

    public ProcessCleaner() {
        super();
        this.whitelist = new ArrayList<>();
        this.killedCount = 0;
        this.lastClearTime = 0;
    }

    @Override
    public boolean init(Context context, Handler handler) {
        boolean success;
        try {
            PackageManager packageManager = context.getPackageManager();
            ActivityManager am = (ActivityManager)context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            // A null list from getRunningAppProcesses throws here and is caught by the outer
            // catch, so init returns false.
            int count = processes.size();
            this.killedCount = 0;
            // Must be set before the loop, since isProtected reads the whitelist for every
            // process.
            this.whitelist = AppUtils.getClearAppWhiteList(context);
            this.lastClearTime = System.currentTimeMillis();
            int idx = 0;
            while(idx < count) {
                try {
                    String processName = processes.get(idx).processName;
                    // Process names are looked up as package names.
                    this.killProcess(context, am, packageManager.getApplicationInfo(processName, PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS).flags, processName, true);
                }
                catch(Exception exception) {
                    // processes without a matching package are skipped
                }

                ++idx;
            }

            // Stored as "count,millis": for example, 3 kills gives "3," followed by the start time
            // in milliseconds.
            ScreenLockPrefs.setScreenLockString(context, "pref_auto_clear_clear_info", this.killedCount + "," + this.lastClearTime);
            success = true;
        }
        catch(Throwable exception) {
            success = false;
        }

        return success;
    }

    private void killProcess(Context context, ActivityManager activityManager, int flags, String processName, boolean checkProtected) {
        // When checkProtected is false, the protected-set and whitelist lookup is skipped; init
        // always passes true.
        if(!checkProtected || !this.isProtected(context, processName)) {
            // system applications are never killed
            if((flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission. If it
                // throws, the exception reaches init's per-process catch and the counter is not
                // incremented.
                activityManager.killBackgroundProcesses(processName);
                ++this.killedCount;
            }
        }
    }

    private boolean isProtected(Context context, String processName) {
        // Loaded on the first call, using the context of whichever instance calls first.
        if(protectedPackages == null) {
            protectedPackages = AppUtils.getProtectedPackages(context);
        }

        return protectedPackages.contains(processName) || this.whitelist.contains(processName);
    }
}
