package unnamed;

import com.norbelor.screenlock.ScreenIndicator;

/**
 * Keeps the page indicator in step with the paged list. Only range and move events change it.
 */
class IndicatorSync implements IntListCallback {
    final ShareDialog owner;

    final ScreenIndicator indicator;

    IndicatorSync(ShareDialog owner, ScreenIndicator indicator) {
        this.owner = owner;
        this.indicator = indicator;
    }

    @Override
    public void onItemRangeChanged(int changed, int pageIndex, int pageCount) {
        indicator.setSelectedIndex(pageIndex);
    }

    @Override
    public void onItemMoved(int toIndex, int fromIndex) {
        // The second argument is passed as the selected page.
        indicator.setSelectedIndex(fromIndex);
    }

    @Override
    public void onItemChanged(int index) {
    }

    @Override
    public void onItemRemoved(int index) {
    }

}
