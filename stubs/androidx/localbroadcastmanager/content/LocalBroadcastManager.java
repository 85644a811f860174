// Stand-in for androidx LocalBroadcastManager (Google's repository is not reachable here): delivers intents sent inside the app to the receivers whose filter matches, on the main looper.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {

    private static final Object mLock = new Object();
    private static LocalBroadcastManager mInstance;

    private final Context mAppContext;
    private final Handler mHandler;
    private final List<ReceiverRecord> mReceivers = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * One instance per application; a new application (as between tests) gets a fresh one.
     */
    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (mLock) {
            Context appContext = context.getApplicationContext();
            // Unlike the library, which keeps its first instance for the whole process, a
            // different application context here replaces the instance, dropping every receiver
            // registered with the old one.
            if (mInstance == null || mInstance.mAppContext != appContext) {
                mInstance = new LocalBroadcastManager(appContext);
            }
            return mInstance;
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mReceivers) {
            mReceivers.add(new ReceiverRecord(filter, receiver));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            for (int i = mReceivers.size() - 1; i >= 0; i--) {
                ReceiverRecord record = mReceivers.get(i);
                if (record.receiver == receiver) {
                    // A delivery already posted skips a receiver that has gone.
                    record.dead = true;
                    mReceivers.remove(i);
                }
            }
        }
    }

    /**
     * Returns whether any receiver matched; delivery follows on the main looper.
     */
    public boolean sendBroadcast(final Intent intent) {
        final List<ReceiverRecord> targets = new ArrayList<>();
        synchronized (mReceivers) {
            String type = intent.resolveTypeIfNeeded(mAppContext.getContentResolver());
            for (ReceiverRecord record : mReceivers) {
                if (record.filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                        intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    targets.add(record);
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ReceiverRecord record : targets) {
                    if (!record.dead) {
                        record.receiver.onReceive(mAppContext, intent);
                    }
                }
            }
        });
        return true;
    }

    private static final class ReceiverRecord {
        final IntentFilter filter;
        final BroadcastReceiver receiver;
        volatile boolean dead;

        ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }
}
