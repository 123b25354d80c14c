/*
 * Runnable that hides every foreground star of a rating hint view, fading each one out, then
 * starts the hand animation with a 300 ms argument.
 */
package unnamed;

import android.view.animation.AnimationUtils;

import com.norbelor.screenlock.RatingHintView;

public class RatingHintHideTask implements Runnable {
    final RatingHintView view;

    public RatingHintHideTask(RatingHintView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        int i = 0;
        while(i < RatingHintView.getForegroundStars(this.view).length) {
            // Invisible, not gone, so the stars keep their layout space.
            RatingHintView.getForegroundStars(this.view)[i].setVisibility(android.view.View.INVISIBLE);
            // A parent still draws an invisible child while that child has a running animation, so
            // the fade-out is visible before the star disappears.
            RatingHintView.getForegroundStars(this.view)[i].startAnimation(AnimationUtils.loadAnimation(this.view.getContext(), com.norbelor.screenlock.R.anim.fade_out_fast));
            ++i;
        }

        RatingHintView.playHandAnimationOf(this.view, 300L);
    }
}
