package tasks;

/**
 * Called with a task's error once the task has failed.
 */
public interface FailureListener {
    void onTaskFailure(Exception e);
}
