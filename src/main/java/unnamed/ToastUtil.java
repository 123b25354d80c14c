/*
 * Shows a string resource as a toast through the application context, keeping the last toast in a
 * static field.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast = null;

    public static void show(Context context, int resId) {
        showWithDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(Context context, int resId, int duration) {
        // A gravity of -1 leaves the toast's default position.
        showWithGravity(context, resId, duration, -1);
    }

    public static void showWithGravity(Context context, int resId, int duration, int gravity) {
        if (context.getApplicationContext() != null) {
            // Any duration other than LENGTH_LONG, such as 5000, becomes LENGTH_SHORT.
            toast = Toast.makeText(context.getApplicationContext(), resId, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (gravity >= 0) {
                toast.setGravity(gravity, 0, 0);
            }
            // Any failure from show is swallowed, so callers never see an error.
            try {
                toast.show();
            } catch (Throwable t) {
            }
        }
    }

}
