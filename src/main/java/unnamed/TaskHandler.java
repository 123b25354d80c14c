/*
 * Handler, bound to the looper of the thread that creates it, that dispatches background-task
 * messages. A what of 1 delivers the first data element as the final result; a what of 2 passes
 * all the data as progress.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        TaskResult result = (TaskResult) message.obj;
        switch(message.what) {
            case 1: {
                result.task.finishResult(result.data[0]);
                return;
            }
            case 2: {
                // No break is needed: this is the last case, and any other what value is ignored.
                result.task.onProgressUpdate(result.data);
            }
        }
    }
}
