/*
 * Returns a new quintic ease-out interpolator on each create call.
 */
package unnamed;

public class InterpolatorFactory {
    public InterpolatorFactory() {
        super();
    }

    public static InterpolatorBase create() {
        return new QuinticEaseOutInterpolator();
    }
}
