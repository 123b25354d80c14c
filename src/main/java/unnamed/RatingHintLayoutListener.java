/*
 * One-shot global layout hook that places the hand view over the last background star once the
 * stars are laid out. It converts the star's screen position into coordinates relative to the
 * hand's parent, then adds fixed dp offsets as FrameLayout margins.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.norbelor.screenlock.RatingHintView;

public class RatingHintLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RatingHintView view;

    public RatingHintLayoutListener(RatingHintView view) {
        super();
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes, including the one triggered by setLayoutParams
        // below, do not run this again.
        RatingHintView.getStarsBackground(this.view).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int[] starLocation = new int[2];
        RatingHintView.getBackgroundStars(this.view)[RatingHintView.getBackgroundStars(this.view).length - 1].getLocationOnScreen(starLocation);
        int[] parentLocation = new int[2];
        ((View)RatingHintView.getHandView(this.view).getParent()).getLocationOnScreen(parentLocation);
        // The hand view's layout params must be FrameLayout.LayoutParams, otherwise this cast
        // throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) RatingHintView.getHandView(this.view).getLayoutParams();
        // For example, with the star at x=500, the parent at x=20 and dpToPx giving 19 px for
        // 9.5dp, leftMargin is 500 - 20 + 19 = 499.
        layoutParams.leftMargin = starLocation[0] - parentLocation[0] + AppUtils.dpToPx(this.view.getContext(), 9.5f);
        layoutParams.topMargin = starLocation[1] - parentLocation[1] + AppUtils.dpToPx(this.view.getContext(), 15f);
        RatingHintView.getHandView(this.view).setLayoutParams(layoutParams);
    }
}
