/*
 * Runs doInBackground on an executor and reports through overridable hooks, moving status from
 * PENDING to RUNNING to FINISHED. executeOnExecutor calls onPreExecute on the calling thread,
 * stores the params on the worker callable, then submits the FutureTask that wraps that callable.
 * Results come back as message 1 on a shared TaskHandler carrying a TaskResult, and finishResult
 * then calls onCancelled or onPostExecute and marks the task FINISHED. executeRunnable lets plain
 * Runnables, such as StatManager's stat jobs, use the same default executor.
 */
package unnamed;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {
    private static final ThreadFactory threadFactory = new TaskThreadFactory();
    /**
     * The queue holds at most 10 waiting jobs, which bounds how much the pool below can buffer.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

    /**
     * Up to 3 threads start first, then up to 10 jobs wait in the queue, then threads grow to 6.
     * Past that, DiscardOldestPolicy drops the longest-waiting job without an error. Idle extra
     * threads end after 1 second.
     */
    public static final Executor threadPoolExecutor = new ThreadPoolExecutor(3, 6, 1,
            TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * On Honeycomb and later this is a SerialExecutor, and on earlier releases a single-thread
     * executor built with the same thread factory.
     */
    public static final Executor serialExecutor =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new SerialExecutor() : Executors.newSingleThreadExecutor(threadFactory);

    public static final Executor fixedExecutor = Executors.newFixedThreadPool(2, threadFactory);

    private static final TaskHandler handler = new TaskHandler();

    /**
     * Read by executeDefault and executeRunnable; it starts as serialExecutor.
     */
    private static volatile Executor defaultExecutor = serialExecutor;

    /**
     * Volatile so a status written on one thread is seen by executeOnExecutor called from another.
     */
    private volatile TaskStatus status = TaskStatus.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * When set, finish posts nothing, so the result is not delivered a second time.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;

    protected abstract Result doInBackground(Params... params);
    protected void onPreExecute() {}
    protected void onPostExecute(Result result) {}
    protected void onProgressUpdate(Progress... values) {}
    protected void onCancelled(Result result) {
        onCancelled();
    }
    protected void onCancelled() {}

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * The future wraps the callable, and only the future is ever handed to an executor.
     */
    public BackgroundTask() {
        worker = new TaskCallable<Params, Result>(this);
        future = new FutureWorker<Result>(this, worker);
    }

    public final BackgroundTask<Params, Progress, Result> executeDefault(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    /**
     * A task runs once: a second call throws, with a message that depends on whether it is RUNNING
     * or FINISHED.
     */
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec,
                                                                            Params... params) {
        if (status != TaskStatus.PENDING) {
            switch(status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        status = TaskStatus.RUNNING;

        onPreExecute();

        // Stored before execute so the callable already holds its params when the executor starts
        // the future.
        worker.params = params;
        exec.execute(future);

        return this;
    }

    public static void executeRunnable(Runnable runnable) {
        defaultExecutor.execute(runnable);
    }

    void finish(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * Returns the result unchanged, so callers can post it and return it in one step.
     */
    final Result postResult(Result result) {
        handler.obtainMessage(1,
                new TaskResult<Result>(this, result)).sendToTarget();
        return result;
    }

    /**
     * The status becomes FINISHED on both paths, after the hook returns.
     */
    final void finishResult(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }

        status = TaskStatus.FINISHED;
    }
}
