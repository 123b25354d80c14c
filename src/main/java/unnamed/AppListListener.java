package unnamed;

import com.norbelor.screenlock.AppListExMultiple;

/**
 * Only move and range-change events update the indicator. Change and remove events are ignored.
 */
public class AppListListener implements IntListCallback {
    final AppListExMultiple host;

    public AppListListener(AppListExMultiple host) {
        this.host=host;
    }

    @Override
    public void onItemChanged(int position) {

    }

    @Override
    public void onItemRemoved(int position) {

    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        AppListExMultiple.getIndicator(host)
                .setSelectedIndex(toPosition);
    }

    /**
     * This selects itemCount, not position or toPosition.
     */
    @Override
    public void onItemRangeChanged(int position, int itemCount, int toPosition) {
        AppListExMultiple.getIndicator(host)
                .setSelectedIndex(itemCount);
    }
}
