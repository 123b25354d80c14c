/*
 * One-shot pre-draw hook on the home page's top banner. It unregisters itself first, so later
 * frames do not trigger it again, then asks the home page to relayout the banner.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.norbelor.screenlock.HomePageActivity;

public class HomePagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final HomePageActivity homePage;

    public HomePagePreDrawListener(HomePageActivity activity) {
        super();
        this.homePage = activity;
    }

    @Override
    public boolean onPreDraw() {
        HomePageActivity.getTopBanner(this.homePage).getViewTreeObserver().removeOnPreDrawListener(this);
        HomePageActivity.relayoutBanner(this.homePage);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
