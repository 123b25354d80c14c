package unnamed;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Posts the result when the worker never did, for example when the task was cancelled before it
 * ran.
 */
class FutureWorker<Result> extends FutureTask<Result> {
    final BackgroundTask<?, ?, Result> task;

    FutureWorker(BackgroundTask<?, ?, Result> task, Callable<Result> callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            // The task is already complete here, so get does not block.
            task.finish(get());
        } catch (InterruptedException e) {
            // Only logged; finish is not called in this case.
            Log.w("Launcher.BackgroundTask", e);
        } catch (ExecutionException e) {
            // A failure in the background work is rethrown with its own cause.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // A cancelled task still finishes, with a null result.
            task.finish(null);
        }
    }
}
