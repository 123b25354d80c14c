/*
 * Caches the lowercased build model once, at class load, and checks it against a few fixed model
 * names.
 */
package unnamed;

import android.os.Build;

public class DeviceModel {
    private static final String MODEL;

    public DeviceModel() {
        super();
    }

    public static boolean isGtS5830() {
        return DeviceModel.MODEL.equalsIgnoreCase("gt-s5830");
    }

    public static boolean isGtS5830i() {
        return DeviceModel.MODEL.equalsIgnoreCase("gt-s5830i");
    }

    public static boolean isU8800() {
        return DeviceModel.MODEL.startsWith("u8800");
    }

    static {
        // Lowercasing once here keeps the equality and startsWith checks independent of the
        // model's letter case.
        MODEL = Build.MODEL.toLowerCase();
    }
}
