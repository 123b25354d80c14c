/*
 * Click listener that makes the clicked view act like the back key of the download dialog
 * activity.
 */
package unnamed;

import android.view.View;

import com.norbelor.screenlock.DownloadDialogActivity;

public class BackClickListener implements View.OnClickListener{
    final DownloadDialogActivity activity;
    public BackClickListener(DownloadDialogActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
