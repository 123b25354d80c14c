/*
 * Posts a "start" stat at most once per calendar day. The time of the last successful post is kept
 * in memory and in preferences, so the limit holds across restarts. recordEvent posts a type 6
 * event with no such limit.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class StatCounter {
    /**
     * Per-type cache of the last post time; a missing entry falls back to the stored preference.
     */
    private static Map<String, Long> lastRecorded = new HashMap<String, Long>();

    public static boolean tryRecordStart(Context context) {
        boolean recorded = false;

        if (!isRecordedToday(context, "start")) {
            // post returns true once the job is queued, so the day counts as recorded even if the
            // later dispatch fails.
            recorded = StatManager.post(-1, "V0", null);

            if (recorded) {
                long now = System.currentTimeMillis();
                lastRecorded.put("start", now);
                // Stored under "pref_stat_start", the same key that isRecordedToday reads.
                ScreenLockPrefs.setScreenLockLong(context, "pref_stat_" + "start", now);
            }
        }

        return recorded;
    }

    public static boolean recordEvent(String eventType) {
        return StatManager.post(6, eventType, null);
    }

    /**
     * Compares year, month and day in the default time zone, so a post at 23:50 and a check at
     * 00:10 the next day count as different days.
     */
    private static boolean isRecordedToday(Context context, String type) {
        Long lastTime = lastRecorded.get(type);
        if (lastTime == null) {
            lastTime = ScreenLockPrefs.getScreenLockLong(context, "pref_stat_" + type, -1L);
        }
        boolean recorded = false;
        // The -1 default, or any time not above 0, means never recorded.
        if (lastTime > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastTime);
            Calendar now = Calendar.getInstance();
            recorded = now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                    now.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                    now.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH);
        }
        return recorded;
    }
}
