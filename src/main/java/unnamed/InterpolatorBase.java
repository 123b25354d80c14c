/*
 * An Android Interpolator that users can also reset and hand an integer step.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class InterpolatorBase implements Interpolator {
    InterpolatorBase() {
        super();
    }

    public abstract void reset();

    public abstract void setStep(int step);
}
