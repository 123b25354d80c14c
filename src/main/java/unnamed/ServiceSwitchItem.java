/*
 * Switch-panel row bound to the home page's double-tap gesture. It shows as checked when the
 * compatibility check with true passes and HomePageActivity.queryDoubleTapAction returns true.
 * Tapping it saves either an empty action or a screen-lock action.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norbelor.screenlock.DownloadDialogActivity;
import com.norbelor.screenlock.HomePageActivity;

public class ServiceSwitchItem extends SwitchPanelItem {
    final Activity activity;
    final HomePageActivity homePage;

    public ServiceSwitchItem(HomePageActivity homePage, Context context, int labelResId, int summaryResId, int arrowVisibility, Activity activity) {
        super(context, labelResId, summaryResId, arrowVisibility);
        this.homePage = homePage;
        this.activity = activity;
    }

    @Override
    public boolean isActive() {
        return AppUtils.isHolaLauncherCompatible(this.activity, true) && HomePageActivity.queryDoubleTapAction(this.homePage, this.activity);
    }

    @Override
    public void performAction() {
        // Only this single compatibility check, called with true, decides whether the download
        // prompt opens.
        if(!AppUtils.isHolaLauncherCompatible(this.activity, true)) {
            this.activity.startActivity(new Intent(this.activity, DownloadDialogActivity.class));
        }
        else if(this.checkBox.isChecked()) {
            // The checkbox changes only after a successful save; on failure the row keeps its old
            // state and a toast is shown.
            if(HomePageActivity.saveDoubleTapAction(this.homePage, this.activity, GestureAction.createEmpty())) {
                this.checkBox.setChecked(false);
            }
            else {
                ToastUtil.show(this.activity, com.norbelor.screenlock.R.string.global_operation_failed);
            }
        }
        else if(HomePageActivity.saveDoubleTapAction(this.homePage, this.activity, GestureAction.createScreenLock())) {
            this.checkBox.setChecked(true);
        }
        else {
            ToastUtil.show(this.activity, com.norbelor.screenlock.R.string.global_operation_failed);
        }
    }
}
