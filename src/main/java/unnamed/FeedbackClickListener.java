/*
 * Listener for the rating dialog's dislike option.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.norbelor.screenlock.feedback.FeedbackActivity;

class FeedbackClickListener implements View.OnClickListener{
    final RatingDialogTask outer;
    final Dialog dialog;
    FeedbackClickListener(RatingDialogTask outer,Dialog dlg){
        this.outer=outer;
        this.dialog=dlg;
    }

    @Override
    public void onClick(View view) {
        // Dismisses the dialog first, then opens the feedback screen using the rating task's
        // context.
        this.dialog.dismiss();
        FeedbackActivity.start(this.outer.context);
    }
}
