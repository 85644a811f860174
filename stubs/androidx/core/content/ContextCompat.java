// Stand-in for androidx.core ContextCompat (Google's repository is not reachable here): hands on to the platform.
package androidx.core.content;

import android.content.Context;

import java.util.concurrent.Executor;

public class ContextCompat {

    /**
     * Runs tasks on the main thread of the context.
     */
    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
