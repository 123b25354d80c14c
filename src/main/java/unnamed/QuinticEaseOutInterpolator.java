package unnamed;

class QuinticEaseOutInterpolator extends InterpolatorBase {
    public QuinticEaseOutInterpolator() {
        super();
    }

    @Override
    public float getInterpolation(float input) {
        // Input is not clamped; for example 2 gives 2.
        float t = input - 1f;
        // Quintic ease-out, 1 + (x - 1)^5. For example 0.5 gives
        // 0.96875, and 0 and 1 map to 0 and 1.
        return t * (t * t * t * t) + 1f;
    }

    /**
     * The curve depends only on its input, so there is no state to reset or step.
     */
    @Override
    public void reset() {
    }

    @Override
    public void setStep(int step) {
    }
}
