/*
 * Keeps the host's screen indicator in step with paging: a move selects the target screen, and a
 * scroll range change selects the nearest screen, while change and removal events are ignored.
 */
package unnamed;

import com.norbelor.screenlock.AppListExMultiple;

public class AppListListener implements IntListCallback {
    final AppListExMultiple host;

    public AppListListener(AppListExMultiple host) {
        this.host=host;
    }

    @Override
    public void onItemChanged(int screen) {

    }

    @Override
    public void onItemRemoved(int screen) {

    }

    @Override
    public void onItemMoved(int fromScreen, int toScreen) {
        AppListExMultiple.getIndicator(host)
                .setSelectedIndex(toScreen);
    }

    @Override
    public void onItemRangeChanged(int currentScreen, int nearestScreen, int scrollDirection) {
        AppListExMultiple.getIndicator(host)
                .setSelectedIndex(nearestScreen);
    }
}
