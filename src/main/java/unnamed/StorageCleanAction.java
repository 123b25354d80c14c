/*
 * On any menu item click, whichever item it is, passes the stored activity to
 * ActivityActions.openWeibo; the stored homePage reference plays no part in that call.
 */
package unnamed;

import android.app.Activity;

import com.norbelor.screenlock.HomePageActivity;

/**
 * Menu action that opens the Weibo page and consumes the click.
 */
public class StorageCleanAction implements MenuActionListener {
    final Activity activity;
    final HomePageActivity homePage;

    public StorageCleanAction(HomePageActivity homePage, Activity activity) {
        super();
        this.homePage = homePage;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ActivityActions.openWeibo(this.activity);
        return true;
    }
}
