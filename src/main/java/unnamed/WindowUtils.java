package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
    public WindowUtils() {
        super();
    }

    public static boolean addWindowFlag(Window window) {
        if(ApiLevel.hasApi14() && window != null) {
            // Applied only on API 14 and up and only with a non-null window.
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            return true;
        }

        return false;
    }
}
