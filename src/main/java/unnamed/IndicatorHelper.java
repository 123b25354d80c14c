/*
 * Builds and updates the dot views of a ScreenIndicator, reading its context, drawables, spacing
 * and dot count through the indicator's static accessors. fillItems appends one clickable image
 * per dot, each drawn with both the selected and the normal drawable and padded by the spacing.
 * setSelected then marks one dot, counting from the far end when the indicator is reversed, and
 * getMaxVisibleCount works out how many dots fit across the display.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbelor.screenlock.R;
import com.norbelor.screenlock.ScreenIndicator;

public class IndicatorHelper {
    final ScreenIndicator indicator;
    public IndicatorHelper(ScreenIndicator indicator){
        this.indicator=indicator;
    }

    /**
     * Each dot takes the selected drawable's width plus spacing on both sides; a 1080-pixel
     * display with a 20-pixel drawable and spacing 10 fits 1080 / 40 = 27, and a total width of
     * zero throws ArithmeticException.
     */
    public int getMaxVisibleCount() {
        int displayWidth = this.indicator.getDisplayWidth(ScreenIndicator.contextOf(this.indicator));

        int itemAllocWidth = ScreenIndicator.selectedDrawableOf(this.indicator).getIntrinsicWidth()
                + (ScreenIndicator.spacingOf(this.indicator) * 2);

        return displayWidth / itemAllocWidth;
    }

    /**
     * Appends without removing existing children, so each call adds another full set of dots.
     */
    public void fillItems() {
        for (int i = 0; i < ScreenIndicator.countOf(this.indicator); i++) {
            addItemView(-1);
        }
    }

    /**
     * Walks the first countOf children, so those must be the dot views; when reversed with 5 dots,
     * position 0 selects child 4.
     */
    public void setSelected(int position) {
        for (int i = 0; i < ScreenIndicator.countOf(this.indicator); i++) {
            ImageView dot = (ImageView) this.indicator.getChildAt(i);
            if (this.indicator.isReverse()) {
                ScreenIndicator.updateChild(this.indicator,dot, i, ((ScreenIndicator.countOf(this.indicator) - i - 1) == position));
            }
            else {
                ScreenIndicator.updateChild(this.indicator,dot, i, i == position);
            }
        }
    }

    private void addItemView(int position) {
        int count = this.indicator.getChildCount();
        // A negative position means append after the current children.
        if (position < 0) {
            position = count;
        }

        ImageView imageView = (ImageView) View.inflate(ScreenIndicator.appContextOf(this.indicator),R.layout.screen_indicator_item, null);
        int spacing = ScreenIndicator.spacingOf(this.indicator);
        // Zero spacing keeps whatever padding the inflated layout defines.
        if (spacing != 0) {
            imageView.setPadding(spacing, spacing, spacing, spacing);
        }
        this.indicator.addView(imageView, position, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setImageDrawable(new IndicatorDrawable(ScreenIndicator.selectedDrawableOf(this.indicator), ScreenIndicator.normalDrawableOf(this.indicator)));
        // The indicator itself handles clicks on every dot.
        imageView.setOnClickListener(this.indicator);
    }

}
