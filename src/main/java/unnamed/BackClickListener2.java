package unnamed;

import android.view.View;

import com.norbelor.screenlock.preference.PreferenceLikeActivity;

public class BackClickListener2 implements View.OnClickListener {
	
	final PreferenceLikeActivity activity;
    
    public BackClickListener2(final PreferenceLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }
}
