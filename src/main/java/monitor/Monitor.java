package monitor;

import android.content.Context;

/**
 * Keeps the context of the latest init and the time of the latest refresh.
 */
public final class Monitor {
    public static Context context;
    public static long lastRefreshTime;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void refresh() {
        lastRefreshTime = System.currentTimeMillis();
    }
}
