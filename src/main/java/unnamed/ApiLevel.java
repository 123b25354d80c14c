/*
 * Reports whether the device runs API level 14 (Ice Cream Sandwich) or higher.
 */
package unnamed;

import android.os.Build;

public class ApiLevel {
    public ApiLevel() {
        super();
    }

    public static boolean hasApi14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
