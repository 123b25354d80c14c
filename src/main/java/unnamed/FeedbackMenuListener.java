/*
 * Menu action that opens the feedback screen from the stored activity.
 */
package unnamed;

import android.app.Activity;

import com.norbelor.screenlock.HomePageActivity;
import com.norbelor.screenlock.feedback.FeedbackActivity;

public class FeedbackMenuListener implements MenuActionListener {
    final HomePageActivity homeActivity;
    final Activity activity;

    public FeedbackMenuListener(HomePageActivity homeActivity, Activity activity) {
        this.homeActivity=homeActivity;
        this.activity=activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        FeedbackActivity.start(this.activity);
        // The item argument is not inspected, so the same action runs for any item this listener
        // is attached to, and true marks the click as handled.
        return true;
    }

}
