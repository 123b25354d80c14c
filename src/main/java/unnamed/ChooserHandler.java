/*
 * Handler that routes messages to the chooser activity: what 1 signals the start of loading, what
 * 2 loads more apps, and every other code goes to the activity's generic handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.norbelor.screenlock.AppsChooserActivity;

public class ChooserHandler extends Handler{
    final AppsChooserActivity owner;

    public ChooserHandler(AppsChooserActivity activity){
        this.owner=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 1: loading started, 2: more apps to load
            case 1:
                this.owner.onLoadStart();
                break;
            case 2:
                this.owner.loadMore();
                break;
            default:
                // handleMessage runs on the thread whose Looper the handler was bound to; the
                // no-argument Handler constructor binds to the creating thread's Looper.
                this.owner.handleOtherMessage(msg);
                break;
        }
    }
}
