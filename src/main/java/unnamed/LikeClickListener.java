/*
 * Listener for the rating dialog's like option: it dismisses the dialog, stores true under
 * "pref_show_rating_result_like", then opens this app's details page.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class LikeClickListener implements View.OnClickListener{
    final RatingDialogTask outer;
    final Dialog dialog;
    LikeClickListener(RatingDialogTask outer, Dialog dlg){
        this.outer=outer;
        this.dialog=dlg;
    }
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        ScreenLockPrefs.setScreenLockBoolean(this.outer.context, "pref_show_rating_result_like", true);
        ActivityActions.openAppDetails(this.outer.context, this.outer.context.getPackageName(), null);
    }
}
