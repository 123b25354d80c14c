/*
 * Pairs a background task with the data array carried in its message.
 */
package unnamed;

class TaskResult<Data> {
    final BackgroundTask task;
    final Data[] data;

    TaskResult(BackgroundTask task, Data... data) {
        super();
        this.task = task;
        this.data = data;
    }
}
