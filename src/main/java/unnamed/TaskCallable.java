package unnamed;

/**
 * Worker that marks the task as invoked, drops to background priority and posts the result.
 */
class TaskCallable<Params, Result> extends WorkerCallable<Params, Result> {
    final BackgroundTask<Params, ?, Result> owner;

    TaskCallable(BackgroundTask<Params, ?, Result> owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Result call() {
        this.owner.taskInvoked.set(true);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return this.owner.postResult(this.owner.doInBackground(this.params));
    }
}
