/*
 * Wraps a task for SerialExecutor. The finally block schedules the next queued task even if this
 * one throws, so the queue keeps moving.
 */
package unnamed;

class SerialRunnable implements Runnable {
    final SerialExecutor serialExecutor;
    final Runnable runnable;

    SerialRunnable(SerialExecutor serialExecutor, Runnable runnable) {
        super();
        this.serialExecutor = serialExecutor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        }
        finally {
            this.serialExecutor.scheduleNext();
        }
    }
}
