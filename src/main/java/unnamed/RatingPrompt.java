/*
 * Shows the rating dialog synchronously unless a static flag is set; both branches return false.
 */
package unnamed;

import android.content.Context;

public class RatingPrompt {
    static int sRatingShown;
    
    /**
     * The dialog is built and shown directly on the caller's thread, so this must be called from a
     * thread that can show dialogs, normally the main thread.
     */
    public static boolean showRatingIfNeeded(final Context context) {
        if(sRatingShown > 0) {
            return false;
        }else {
            sRatingShown = 1;
            new RatingDialogTask(context).run();
            return false;
        }
    }
    
 }
