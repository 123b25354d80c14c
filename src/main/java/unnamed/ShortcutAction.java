package unnamed;

import android.app.Activity;

import com.norbelor.screenlock.HomePageActivity;

/**
 * Menu action that opens the Tieba page and consumes the click.
 */
public class ShortcutAction implements MenuActionListener {
    final Activity activity;
    final HomePageActivity homePage;

    public ShortcutAction(HomePageActivity homePage, Activity activity) {
        super();
        this.homePage = homePage;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ActivityActions.openTieba(this.activity);
        return true;
    }
}
