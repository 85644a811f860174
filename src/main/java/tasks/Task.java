package tasks;

/**
 * The outcome of one finished piece of work: a result or an error. A listener added later is
 * called at once with it.
 */
public class Task {
    private final Object result;
    private final Exception exception;

    private Task(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static Task forResult(Object result) {
        return new Task(result, null);
    }

    public static Task forException(Exception exception) {
        return new Task(null, exception);
    }

    public Task addSuccessListener(SuccessListener listener) {
        if (exception == null) {
            listener.onTaskSuccess(result);
        }
        return this;
    }

    public Task addFailureListener(FailureListener listener) {
        if (exception != null) {
            listener.onTaskFailure(exception);
        }
        return this;
    }
}
