/*
 * Gives each new thread a numbered name, so the threads are "FLockerTask #1", "#2" and so on.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {
    /**
     * Shared by all threads this factory creates, so no number is given out twice.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "FLockerTask #" + count.getAndIncrement());
    }
}
