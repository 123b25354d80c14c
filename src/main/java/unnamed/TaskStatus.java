/*
 * The three states a background task can be in.
 */
package unnamed;

public enum TaskStatus {
    PENDING,
    RUNNING,
    FINISHED
}
