/*
 * Worker thread that loads the launchable apps from the application context, stores the list on
 * the activity, then notifies it.
 */
package unnamed;

import com.norbelor.screenlock.AppListExMultiple;

public class AppLoadThread extends Thread {
    final AppListExMultiple activity;

    public AppLoadThread(AppListExMultiple activity) {
        this.activity=activity;
    }
    
    @Override
    public void run(){
        AppListExMultiple.setAppList(activity, AppUtils.getLaunchableApps(activity.getApplicationContext()));
        // Runs on this worker thread, not the UI thread.
        activity.onAppsLoaded();
    }
}
