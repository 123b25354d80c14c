/*
 * Wrapper that owns one Scroller, built with the given interpolator, and forwards lifecycle calls
 * and horizontal-position reads to it. Only X accessors are exposed, although startScroll still
 * takes both axes.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerWrapper {
    private final Context context;
    private final Interpolator interpolator;
    private Scroller scroller;

    public ScrollerWrapper(Context context, Interpolator interpolator) {
        super();
        this.context = context;
        this.interpolator = interpolator;
        this.scroller = new Scroller(this.context, this.interpolator);
    }

    public void abortAnimation() {
        this.scroller.abortAnimation();
    }

    /**
     * Must be called every frame to advance the scroll. It returns false once the scroll has
     * finished, and getCurrentX then reports the position it computed.
     */
    public boolean computeScrollOffset() {
        return this.scroller.computeScrollOffset();
    }

    public int getCurrentX() {
        return this.scroller.getCurrX();
    }

    public int getFinalX() {
        return this.scroller.getFinalX();
    }

    public boolean isFinished() {
        return this.scroller.isFinished();
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.scroller.startScroll(startX, startY, dx, dy, duration);
    }
}
