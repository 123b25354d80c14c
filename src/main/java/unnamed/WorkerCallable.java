/*
 * Callable base holding the parameters array that a subclass's call method reads.
 */
package unnamed;

import java.util.concurrent.Callable;

abstract class WorkerCallable<Params, Result> implements Callable<Result> {
    Params[] params;

    WorkerCallable() {
        super();
    }
}
