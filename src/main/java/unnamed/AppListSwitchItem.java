/*
 * A switch-panel row that never shows as checked. When tapped, it either opens a download prompt
 * or opens a multi-select app list, seeded with the current clear whitelist.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norbelor.screenlock.AppListExMultiple;
import com.norbelor.screenlock.DownloadDialogActivity;
import com.norbelor.screenlock.HomePageActivity;

public class AppListSwitchItem extends SwitchPanelItem {
    final Activity activity;
    final HomePageActivity homePage;

    public AppListSwitchItem(HomePageActivity homePage, Context context, int labelResId, int summaryResId, int arrowVisibility, Activity activity) {
        super(context, labelResId, summaryResId, arrowVisibility);
        this.homePage = homePage;
        this.activity = activity;
    }

    @Override
    public boolean isActive() {
        // Always false, so refresh() in SwitchPanelItem leaves this row's checkbox unchecked and
        // the row acts only as a navigation entry.
        return false;
    }

    @Override
    public void performAction() {
        // The download dialog opens only when both checks fail; if either one passes, the app list
        // opens instead.
        if(!AppUtils.isHolaLauncherCompatible(this.activity, false) && !AppUtils.isLazySwipeInstalled(this.activity)) {
            this.activity.startActivity(new Intent(this.activity, DownloadDialogActivity.class));
        }
        else {
            Intent intent = new Intent(this.activity, AppListExMultiple.class);
            intent.putExtra("intent_existing_packages", AppUtils.getClearAppWhiteList(this.activity));
            // Started for result with request code 0, so the picked packages come back through the
            // hosting activity's onActivityResult.
            this.activity.startActivityForResult(intent, 0);
        }
    }
}
