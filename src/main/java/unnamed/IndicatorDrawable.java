package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * An indicator dot: draws the selected drawable while its view is in state_selected, the normal
 * one otherwise. The two drawables are shared by every dot of an indicator, so their bounds are
 * set again on each draw.
 */
public class IndicatorDrawable extends Drawable {
    private final Drawable selectedDrawable;
    private final Drawable normalDrawable;
    private boolean selected;

    public IndicatorDrawable(Drawable selected, Drawable normal) {
        this.selectedDrawable = selected;
        this.normalDrawable = normal;
    }

    private Drawable current() {
        // The selected state is kept in onStateChange and only read here.
        return selected ? selectedDrawable : normalDrawable;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = current();
        drawable.setBounds(getBounds());
        drawable.draw(canvas);
    }

    /**
     * True so the view passes its drawable state, which onStateChange needs to see state_selected.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The state array lists only the states that are on, so no state_selected in it means not
        // selected.
        boolean nowSelected = false;
        for (int s : state) {
            if (s == android.R.attr.state_selected) {
                nowSelected = true;
                break;
            }
        }
        // Returns true and redraws only when the selection really changes, so unrelated state
        // changes cost no redraw.
        if (nowSelected != selected) {
            selected = nowSelected;
            invalidateSelf();
            return true;
        }
        return false;
    }

    /**
     * The larger of the two sizes, so the view does not change size when the selection moves.
     */
    @Override
    public int getIntrinsicWidth() {
        return Math.max(selectedDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicWidth());
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.max(selectedDrawable.getIntrinsicHeight(), normalDrawable.getIntrinsicHeight());
    }

    @Override
    public void setAlpha(int alpha) {
        // Applied to both drawables, so the dot keeps its alpha when the selection switches
        // between them.
        selectedDrawable.setAlpha(alpha);
        normalDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Both drawables get the filter, for the same reason as setAlpha.
        selectedDrawable.setColorFilter(colorFilter);
        normalDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
