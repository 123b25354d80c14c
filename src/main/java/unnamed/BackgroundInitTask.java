/*
 * Runnable that checks user expiry with the activity's application context, on whatever thread
 * runs it.
 */
package unnamed;

import com.norbelor.screenlock.HomePageActivity;

public class BackgroundInitTask implements Runnable{
    final HomePageActivity activity;
    
    public BackgroundInitTask(HomePageActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void run() {
        ActivateManager.checkUserExpiry(activity.getApplicationContext());
    }
}
