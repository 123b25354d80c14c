package unnamed;

import android.view.Window;

public class WindowUtils {
    public WindowUtils() {
        super();
    }

    public static boolean addWindowFlag(Window window) {
        if(ApiLevel.hasApi14() && window != null) {
            // 0x1000000 is FLAG_HARDWARE_ACCELERATED. It is applied only on API 14 and up and only
            // with a non-null window.
            window.addFlags(0x1000000);
            return true;
        }

        return false;
    }
}
