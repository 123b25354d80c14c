/*
 * Helpers to show a progress dialog and to dismiss dialogs without letting dismissal errors
 * escape. dismissDialog ignores null and swallows any exception. dismissSafely logs and skips
 * dismissal for a finishing Activity; otherwise it dismisses only a showing dialog and ignores
 * runtime exceptions.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

public class DialogUtils {
    public DialogUtils() {
        super();
    }

    public static ProgressDialog createProgressDialog(Context context, CharSequence message, boolean indeterminate, boolean cancelable) {
        return ProgressDialog.showProgress(context, message, indeterminate, cancelable, null);
    }

    public static void dismissDialog(Dialog dialog) {
        if(dialog == null) {
            return;
        }

        try {
            dialog.dismiss();
        }
        catch(Exception e) {
        }
    }

    public static void dismissSafely(ProgressDialog dialog, Context context) {
        if(DialogUtils.isActivityFinishing(context)) {
            Log.e("Launcher.DialogUtils", "[Silent Exception] Activity [" + context.getClass().getName() + "]finished. No need to Dismiss progress dialog ");
        }
        else {
            if(dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                }
                catch(RuntimeException e) {
                }
            }
        }
    }

    private static boolean isActivityFinishing(Context context) {
        // True only for an Activity that is finishing. Any other context, such as an application
        // context, counts as not finishing, so dismissal goes ahead.
        return !(context instanceof Activity) || !((Activity)context).isFinishing() ? false : true;
    }
}
