/*
 * On any menu item click, whichever item it is, passes the stored activity to
 * ActivityActions.openFacebook; the stored homePage reference plays no part in that call.
 */
package unnamed;

import android.app.Activity;

import com.norbelor.screenlock.HomePageActivity;

/**
 * Menu action that opens the Facebook page and consumes the click.
 */
public class ClearCacheAction implements MenuActionListener {
    final Activity activity;
    final HomePageActivity homePage;

    public ClearCacheAction(HomePageActivity homePage, Activity activity) {
        super();
        this.homePage = homePage;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ActivityActions.openFacebook(this.activity);
        return true;
    }
}
