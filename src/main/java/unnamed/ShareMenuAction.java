/*
 * Menu action that starts a share using the share-method string resource, ShareTextProvider for
 * the text and the special-channel flag from ServerUrls. It returns true for any item.
 */
package unnamed;

import android.app.Activity;

import com.norbelor.screenlock.HomePageActivity;

public class ShareMenuAction implements MenuActionListener {
    final Activity activity;
    final HomePageActivity homePage;

    public ShareMenuAction(HomePageActivity homePage, Activity activity) {
        super();
        this.homePage = homePage;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AppFilterConfig.share(this.activity, com.norbelor.screenlock.R.string.global_share_method, new ShareTextProvider(this), null, null, ServerUrls.isSpecialChannel(this.activity));
        return true;
    }
}
