/*
 * Reacts to system broadcasts. A battery change stores the charge as a fraction and a charging or
 * discharging label in Monitor.battery. Each time tick submits Monitor.init followed by
 * Monitor.refresh to an executor instead of running them inside onReceive. Any other action does
 * nothing.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.pelderel.plog.core.PLogExecutor;

import java.util.LinkedList;
import java.util.List;

import monitor.Monitor;

public class BatteryTimeReceiver extends BroadcastReceiver {

    /**
     * Calls init before refresh on every tick, from the Runnable that onReceive passes to the
     * executor.
     */
    public final void onTimeTick(Context context){
        Monitor.init(context);
        Monitor.refresh();
    }

    public final void onBatteryChanged(Intent intent){
        // Missing extras default to 0, and a status of 0 matches no case below, so it stays
        // discharging.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        String statusString = "discharging";
        switch (status){
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusString = "discharging";
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
            case BatteryManager.BATTERY_STATUS_FULL:
                statusString = "charging";
                break;
        }

        List<String> battery = new LinkedList<>();
        // The level is divided by 100 as a double, so 57 becomes "0.57" and a missing level
        // becomes "0.0".
        battery.add(String.valueOf((1.0 * level)/100));
        battery.add(statusString);
        // A new two-element list replaces the previous one instead of changing it in place: index
        // 0 holds the level fraction and index 1 the status label.
        Monitor.battery = battery;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
            onBatteryChanged(intent);
        }else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
            // connectivity changes are ignored
        }else if(Intent.ACTION_TIME_TICK.equals(action)){
            // The tick work is wrapped in a Runnable for the executor, so onReceive does not run
            // it inline.
            PLogExecutor.executeDisk(new Runnable() {
                @Override
                public void run() {
                    onTimeTick(context);
                }
            });
        }
    }
}
