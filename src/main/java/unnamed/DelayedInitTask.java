/*
 * A Runnable that, when run, hands the main activity's application context to
 * ActivateManager.checkUserExpiry.
 */
package unnamed;

import com.norbelor.screenlock.MainActivity;

public class DelayedInitTask implements Runnable {
    final MainActivity activity;

    public DelayedInitTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivateManager.checkUserExpiry(this.activity.getApplicationContext());
    }
}
