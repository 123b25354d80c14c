/*
 * Click listener that forwards each click on its view to the activity's onBackPressed, so the view
 * acts like the back key.
 */
package unnamed;

import android.view.View;

import com.norbelor.screenlock.preference.PreferenceLikeActivity;

public class PreferenceBackClickListener implements View.OnClickListener {
	
	final PreferenceLikeActivity activity;
    
    public PreferenceBackClickListener(final PreferenceLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }
}
