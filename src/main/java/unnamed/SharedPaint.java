package unnamed;

import android.graphics.Paint;

/**
 * One Paint shared by views that draw on the main thread; users reset it after use.
 */
public class SharedPaint {
    /**
     * Paint is not synchronized, so use from other threads would race.
     */
    public static final Paint paint = new Paint();
}
