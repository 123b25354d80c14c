package unnamed;

import android.content.Context;

/**
 * Runs the background process cleaner once, which stores what it cleared for the unlock toast.
 */
public class AutoCleaner {

    /**
     * Returns what init returns; create gets the given context, init the application context.
     */
    public static boolean clear(Context context) {
        return ContentLoader.create(context, null).init(context.getApplicationContext(), null);
    }
}
