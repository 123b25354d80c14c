/*
 * Keeps a ScreenIndicator's selection on the page a PagedAppsScrollView moves to; ShareDialog
 * registers it as the list's screen listener.
 */
package unnamed;

import com.norbelor.screenlock.ScreenIndicator;

class IndicatorSync implements IntListCallback {
    final ShareDialog owner;

    final ScreenIndicator indicator;

    IndicatorSync(ShareDialog owner, ScreenIndicator indicator) {
        this.owner = owner;
        this.indicator = indicator;
    }

    @Override
    public void onItemRangeChanged(int currentScreen, int nearestScreen, int scrollDirection) {
        indicator.setSelectedIndex(nearestScreen);
    }

    @Override
    public void onItemMoved(int fromScreen, int toScreen) {
        indicator.setSelectedIndex(toScreen);
    }

    /**
     * Change and removal events leave the indicator as it is.
     */
    @Override
    public void onItemChanged(int screen) {
    }

    @Override
    public void onItemRemoved(int screen) {
    }

}
