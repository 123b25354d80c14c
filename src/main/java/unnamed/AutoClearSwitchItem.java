/*
 * A switch-panel row that toggles the "pref_enable_auto_clear" preference, but only once one of
 * the two AppUtils compatibility checks passes. Otherwise it shows as off, and tapping it opens
 * the download prompt.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norbelor.screenlock.DownloadDialogActivity;
import com.norbelor.screenlock.HomePageActivity;

public class AutoClearSwitchItem extends SwitchPanelItem {
    final Activity activity;
    final HomePageActivity homePage;

    public AutoClearSwitchItem(HomePageActivity homePage, Context context, int labelResId, int summaryResId, int arrowVisibility, Activity activity) {
        super(context, labelResId, summaryResId, arrowVisibility);
        this.homePage = homePage;
        this.activity = activity;
    }

    @Override
    public boolean isActive() {
        // The checked state is the stored preference, defaulting to true when unset, but it is
        // forced to false while both checks fail.
        return AppUtils.isHolaLauncherCompatible(this.activity, false) || AppUtils.isLazySwipeInstalled(this.activity) ? ScreenLockPrefs.getScreenLockBoolean(this.activity, "pref_enable_auto_clear", true) : false;
    }

    @Override
    public void performAction() {
        if(!AppUtils.isHolaLauncherCompatible(this.activity, false) && !AppUtils.isLazySwipeInstalled(this.activity)) {
            this.activity.startActivity(new Intent(this.activity, DownloadDialogActivity.class));
        }
        else {
            // The new value comes from the checkbox rather than the preference, so the two must
            // agree. The preference is written first, then the checkbox flips to match.
            boolean checked = this.checkBox.isChecked();
            ScreenLockPrefs.setScreenLockBoolean(this.activity, "pref_enable_auto_clear", !checked);
            this.checkBox.setChecked(!checked);
        }
    }
}
