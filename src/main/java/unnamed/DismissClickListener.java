/*
 * Click listener for the rating dialog that closes the given dialog and does nothing else.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener{
    final RatingDialogTask outer;
    final Dialog dialog;
    DismissClickListener(RatingDialogTask outer,Dialog dlg){
        this.outer=outer;
        this.dialog=dlg;
    }
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
