package unnamed;

import android.app.Activity;

import com.norbelor.screenlock.HomePageActivity;

/**
 * Menu action that opens the Google page and consumes the click.
 */
public class CacheClearAction implements MenuActionListener {
    final Activity activity;
    final HomePageActivity homePage;

    public CacheClearAction(HomePageActivity homePage, Activity activity) {
        super();
        this.homePage = homePage;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ActivityActions.openGoogle(this.activity);
        return true;
    }
}
