/*
 * Classifies a touch gesture on release and reports its direction and velocity to a listener.
 * Every event goes both to a lazily created platform VelocityTracker and to a 20-slot ring buffer
 * of positions and times, which is reset on ACTION_DOWN. On ACTION_UP the platform velocity is
 * computed in pixels per second, capped at the system maximum. For gestures of at most 16 samples,
 * an estimate from the buffer's last 100 ms replaces that velocity when the two disagree on
 * horizontal sign. Each axis counts as a fling beyond 200 px/s, the listener is called, and the
 * buffer is cleared.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class FlingTracker {

    private VelocityTracker tracker = null;
    private boolean enabled = true;

    private final int maxFlingVelocity;

    private final static int HISTORY_SIZE = 20; // Maximum size
    private final static int FEW_SAMPLES_MAX = 16;
    /**
     * Window in milliseconds: computeVelocity measures from the newest sample back to the first
     * sample older than this.
     */
    private final static int ASSUME_POINTER_MOVE = 100;
    /**
     * Threshold in pixels per second, since both velocities are computed with 1000 units per
     * second.
     */
    private final static int MIN_FLING_VELOCITY = 200;

    private final FlingListener listener;
    float velocityX, velocityY;

    /**
     * writeIndex counts samples since the last reset without wrapping, and the slot used is
     * writeIndex % 20; pointCount rises and resets together with it.
     */
    int writeIndex, pointCount;
    float[] xHistory = new float[HISTORY_SIZE];
    float[] yHistory = new float[HISTORY_SIZE];

    long[] timeHistory = new long[HISTORY_SIZE];

    public FlingTracker(ViewConfiguration viewConfig, final FlingListener listener) {
        maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent e) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(e);

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Starting a gesture empties the buffer before the DOWN sample is added, so an
            // estimate never mixes two gestures.
            resetCounters();
        }
        addSample(e);

        if (e.getAction() == MotionEvent.ACTION_UP) {

            // With no listener nothing is computed, but the counters are still reset below.
            if (listener != null) {
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int) tracker.getXVelocity();
                int velocityY = (int) tracker.getYVelocity();
                int horizontal = 0;
                int vertical = 0;
                if (hasFewSamples()) {
                    computeVelocity(1000, maxFlingVelocity);
                    int xVelocity = getVelocityX();
                    int yVelocity = getVelocityY();
                    // Only an opposite X sign triggers the override, and then both axes take the
                    // buffer values; for example, platform X -50 with buffer X 400 yields 400, and
                    // a zero on either side keeps the platform values.
                    if ((velocityX < 0 && xVelocity > 0)
                                || (velocityX > 0 && xVelocity < 0)) {
                        velocityX = xVelocity;
                        velocityY = yVelocity;
                    }
                }
                // Bounds are strict, so exactly 200 or -200 is no fling; screen Y grows downward,
                // so a positive Y maps to 4.
                if (velocityX > MIN_FLING_VELOCITY) {
                    horizontal = 1;
                } else if (velocityX < -MIN_FLING_VELOCITY) {
                    horizontal = 2;
                }
                if (velocityY > MIN_FLING_VELOCITY) {
                    vertical = 4;
                } else if (velocityY < -MIN_FLING_VELOCITY) {
                    vertical = 3;
                }
                listener.onFling(horizontal, vertical, velocityX, velocityY);
            }
            resetCounters();
        }
    }

    /**
     * Any error from recycle is ignored; the tracker is dropped either way and obtained again on
     * the next event.
     */
    public void reset() {
        if (tracker != null) {
            try {
                tracker.recycle();
            } catch (Throwable t) {
            }
            tracker = null;
        }
        resetCounters();
    }

    void resetCounters() {
        writeIndex = 0;
        pointCount = 0;
    }

    void addSample(MotionEvent ev) {
        pointCount++;
        // Post-increment picks the current slot, so the 21st sample (writeIndex 20) lands in slot
        // 0 over the oldest.
        final int nextIndex = (writeIndex++ % HISTORY_SIZE);
        xHistory[nextIndex] = ev.getX();
        yHistory[nextIndex] = ev.getY();
        timeHistory[nextIndex] = ev.getEventTime();
    }

    boolean hasFewSamples() {
        return pointCount <= FEW_SAMPLES_MAX;
    }

    /**
     * Estimates the velocity from the recorded samples of the last
     * ASSUME_POINTER_MOVE milliseconds, clamped to maxVelocity.
     */
    void computeVelocity(int unitsPerSecond, float maxVelocity) {
        if (pointCount > 1) {
            // Newest slot: writeIndex 25 gives (25 + 19) % 20 = 4, where the last sample was
            // written.
            int lastIndex = (writeIndex + HISTORY_SIZE - 1) % HISTORY_SIZE;
            long curTime = timeHistory[lastIndex];
            float nextX = xHistory[lastIndex];
            float nextY = yHistory[lastIndex];
            float oldY = nextY;
            float oldX = nextX;
            long lastTime = curTime;
            // Walks back from the newest sample; the first sample more than 100 ms older is still
            // taken as the baseline before the loop stops, and the walk never passes the recorded
            // samples or the 20 slots.
            for (int i = 1; i < pointCount && i < HISTORY_SIZE; i++) {
                int index = (writeIndex + HISTORY_SIZE - 1 - i) % HISTORY_SIZE;
                lastTime = timeHistory[index];
                oldX = xHistory[index];
                oldY = yHistory[index];
                if ((curTime - lastTime) > ASSUME_POINTER_MOVE)
                    break;
            }
            // Equal timestamps would divide by zero, so both velocities are set to 0 instead.
            if (curTime <= lastTime) {
                this.velocityX = 0;
                velocityY = 0;
                return;
            }
            long dt = curTime - lastTime;
            // Example: X moving from 250 to 300 over 50 ms gives 50 * 1000 / 50 = 1000 px/s, then
            // each axis is clamped to ±maxVelocity.
            this.velocityX = ((nextX - oldX) * unitsPerSecond) / dt;
            this.velocityX = (this.velocityX > maxVelocity) ? maxVelocity : this.velocityX;
            this.velocityX = (this.velocityX < -maxVelocity) ? -maxVelocity : this.velocityX;
            velocityY = ((nextY - oldY) * unitsPerSecond) / dt;
            velocityY = (velocityY > maxVelocity) ? maxVelocity : velocityY;
            velocityY = (velocityY < -maxVelocity) ? -maxVelocity : velocityY;
        } else {
            this.velocityX = 0;
            velocityY = 0;
        }
    }

    int getVelocityX() {
        // The cast truncates toward zero, so 199.9 becomes 199.
        return (int) velocityX;
    }

    int getVelocityY() {
        return (int) velocityY;
    }
}
