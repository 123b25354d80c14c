package unnamed;

/**
 * Worker that marks the task as invoked, drops to background priority (10) and posts the result.
 */
class TaskCallable extends WorkerCallable {
    final BackgroundTask owner;

    TaskCallable(BackgroundTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Object call() {
        this.owner.taskInvoked.set(true);
        android.os.Process.setThreadPriority(10);
        return this.owner.postResult(this.owner.doInBackground(this.params));
    }
}
