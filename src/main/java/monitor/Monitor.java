package monitor;

import android.content.Context;

import java.util.List;

/**
 * Keeps the context of the latest init, the time of the latest refresh and the battery state
 * (level as a fraction, then "charging" or "discharging") of the latest battery broadcast.
 */
public final class Monitor {
    public static Context context;
    public static long lastRefreshTime;
    public static volatile List<String> battery;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void refresh() {
        lastRefreshTime = System.currentTimeMillis();
    }
}
