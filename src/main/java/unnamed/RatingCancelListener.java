/*
 * Cancel listener for the rating dialog that takes no action on cancel.
 */
package unnamed;

import android.content.DialogInterface;

class RatingCancelListener implements DialogInterface.OnCancelListener{
    final RatingDialogTask outer;
    RatingCancelListener(RatingDialogTask task){
        this.outer=task;
    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
