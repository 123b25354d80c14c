/*
 * Observer that, on any notification, posts message 2 so the chooser loads more apps.
 */
package unnamed;

import com.norbelor.screenlock.AppsChooserActivity;

import java.util.Observable;
import java.util.Observer;

public class ChooserObserver implements Observer {
    final AppsChooserActivity owner;

    public ChooserObserver(AppsChooserActivity owner){
        this.owner=owner;
    }

    @Override
    public void update(Observable observable, Object o) {
        // It posts only when the loader is idle, a list exists and not all of it is loaded; for
        // example, loadedCount 20 of 50 apps posts, while 50 of 50 does not.
        if (!this.owner.getLoader().isBusy() && this.owner.apps != null && this.owner.loadedCount < this.owner.apps.size()) {
            this.owner.handler.sendEmptyMessage(2);
        }
    }
}
