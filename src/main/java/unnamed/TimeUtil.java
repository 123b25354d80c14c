package unnamed;

import java.util.TimeZone;

public class TimeUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Days since the epoch counted in the device's current time zone, so the number changes at
     * local midnight (for example 19000 is 2022-01-08).
     */
    public static int currentDay() {
        long now = System.currentTimeMillis();
        // The offset for that instant includes daylight saving. For example at UTC+8, 20:00 UTC
        // already counts as the next day.
        return (int) ((now + TimeZone.getDefault().getOffset(now)) / DAY_MILLIS);
    }
}
