package p4;

import android.util.Log;

/**
 * The app's shared logger; writes to logcat under the tag "AppLogger".
 */
public final class AppLogger {
    private static final AppLogger LOGGER = new AppLogger();

    public static AppLogger getLogger() {
        return LOGGER;
    }

    public void i(String msg) {
        Log.i("AppLogger", msg);
    }
}
