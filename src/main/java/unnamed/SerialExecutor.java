/*
 * Executor that runs submitted tasks one at a time, in submission order, on BackgroundTask's
 * shared thread pool. Each task is wrapped in a SerialRunnable, so the next queued task is handed
 * to the pool when the current one ends or throws.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

class SerialExecutor implements Executor {
    Runnable active;
    final ArrayDeque<Runnable> tasks;

    SerialExecutor() {
        super();
        this.tasks = new ArrayDeque<>();
    }

    @Override
    public synchronized void execute(Runnable r) {
        this.tasks.offer(new SerialRunnable(this, r));
        // The chain is started only when nothing is active; otherwise the running wrapper picks up
        // this task when it finishes.
        if(this.active == null) {
            this.scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        this.active = this.tasks.poll();
        if(this.active != null) {
            BackgroundTask.threadPoolExecutor.execute(this.active);
        }
    }
}
