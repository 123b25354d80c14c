package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.norbelor.screenlock.RatingHintView;

/**
 * Listens to the rating hint's hand animation. Each run (the first one and every replay after the
 * stars are hidden) shows the hand as it starts; the stars that follow are run by the view's
 * finish task, which playHandAnimation posts for the end of the animation.
 */
public class HandAnimationListener implements Animation.AnimationListener {
    final RatingHintView view;

    public HandAnimationListener(RatingHintView view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Runs on the first play and on every replay, so a hand hidden between runs shows again.
        RatingHintView.getHandView(this.view).setVisibility(View.VISIBLE);
    }

    /**
     * Nothing here; the posted finish task carries on with the stars.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
