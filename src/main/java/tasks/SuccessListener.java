package tasks;

/**
 * Called with a task's result once the task has succeeded.
 */
public interface SuccessListener {
    void onTaskSuccess(Object result);
}
