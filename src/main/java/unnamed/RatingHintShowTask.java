/*
 * Runnable that fills the rating stars one per run. Each run shows and fades in the next
 * foreground star, advances the filled count, and posts the view's finish runnable after 200 ms.
 * Once every star is filled, it resets the count to zero and schedules the hand animation after
 * 1500 ms.
 */
package unnamed;

import android.view.animation.AnimationUtils;

import com.norbelor.screenlock.RatingHintView;

public class RatingHintShowTask implements Runnable {
    final RatingHintView view;

    public RatingHintShowTask(RatingHintView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        // With no foreground stars, nothing happens and nothing is posted.
        if(RatingHintView.getForegroundStars(this.view).length != 0) {
            // Example: with 5 stars and 2 filled, star index 2 fades in and the count becomes 3;
            // at 5 filled, the else branch resets instead.
            if(RatingHintView.getFilledStars(this.view) < RatingHintView.getForegroundStars(this.view).length) {
                RatingHintView.getForegroundStars(this.view)[RatingHintView.getFilledStars(this.view)].setVisibility(android.view.View.VISIBLE);
                RatingHintView.getForegroundStars(this.view)[RatingHintView.getFilledStars(this.view)].startAnimation(AnimationUtils.loadAnimation(this.view.getContext(), com.norbelor.screenlock.R.anim.fade_in_fast));
                RatingHintView.incrementFilledStars(this.view);
                this.view.postDelayed(RatingHintView.getFinishRunnable(this.view), 200L);
            }
            else {
                RatingHintView.setFilledStars(this.view, 0);
                RatingHintView.scheduleHandAnimationOf(this.view, 1500L);
            }
        }
    }
}
