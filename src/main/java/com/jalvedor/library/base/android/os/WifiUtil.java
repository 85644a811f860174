/*
 * Reports whether Wi-Fi is currently connected, and turns Wi-Fi broadcasts into calls on a
 * listener interface. addWifiListener builds a receiver that maps the Wi-Fi radio state extra and
 * the network-info state extra to the matching listener method, then registers it on the given
 * context. The receiver is kept in an instance field so that removeWifiListener can unregister it
 * later with the same context. Each instance tracks only the receiver from its most recent add
 * call.
 */
package com.jalvedor.library.base.android.os;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

public class WifiUtil {

    /**
     * Receiver from the latest addWifiListener call; it stays null until then.
     */
    private BroadcastReceiver wifiReceiver;

    /**
     * 检查WIFI是否处于连通状态
     */
    public static boolean checkWifiIsConnected(Context context) {
        // Returns false for a null context; otherwise returns true only when Wi-Fi network info
        // exists and reports connected.
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device without Wi-Fi has no Wi-Fi network info, and reports not connected.
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }



    /**
     * 注册监听
     */
    public void addWifiListener(final Context context, final WifiChangeListener wifiChangeListener) {
        // Returns without registering when either argument is null, and leaves any earlier
        // receiver in the field unchanged.
        if (context == null || wifiChangeListener == null) return;

        // The anonymous receiver captures this listener, so broadcasts are delivered to the
        // listener passed in this call.
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())){
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                    // Radio states other than these four, such as WIFI_STATE_UNKNOWN, match no
                    // case and produce no callback.
                    switch (state){
                        case WifiManager.WIFI_STATE_DISABLED: {
                            wifiChangeListener.wifiDisable();
                        }break;

                        case WifiManager.WIFI_STATE_DISABLING: {
                            wifiChangeListener.wifiDisabling();
                        }break;

                        case WifiManager.WIFI_STATE_ENABLED: {
                            wifiChangeListener.wifiEnable();
                        }break;

                        case WifiManager.WIFI_STATE_ENABLING: {
                            wifiChangeListener.wifiEnabling();
                        }break;

                    }

                }

                // Both action checks run on every intent, but an intent carries a single action,
                // so at most one block acts on it.
                if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())){
                    Parcelable parcelableExtra = intent
                            .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // An intent without the network-info extra produces no callback.
                    if (null != parcelableExtra)
                    {
                        // The extra is cast to NetworkInfo, and its coarse State selects exactly
                        // one of six listener methods.
                        NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                        NetworkInfo.State state = networkInfo.getState();
                        switch (state) {
                            case CONNECTED: {
                                wifiChangeListener.wifiConnected();
                            }break;

                            case CONNECTING: {
                                wifiChangeListener.wifiConnecting();
                            }break;

                            case DISCONNECTED: {
                                wifiChangeListener.wifiDisconnected();
                            }break;

                            case DISCONNECTING: {
                                wifiChangeListener.wifiDisconnecting();
                                break;
                            }

                            case SUSPENDED: {
                                wifiChangeListener.wifiSuspended();
                                break;
                            }

                            case UNKNOWN: {
                                wifiChangeListener.wifiConnectUnknown();
                                break;
                            }
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        // CONNECTIVITY_ACTION broadcasts also reach the receiver, but onReceive handles only the
        // two Wi-Fi actions, so they trigger no callback.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registration is made on the given context, so removeWifiListener must be passed that
        // same context to unregister.
        context.registerReceiver(wifiReceiver, filter);
    }

    /**
     * 解除注册
     */
    public void removeWifiListener(Context context) {
        // Unregisters the receiver stored by the latest add; the platform throws an exception if
        // that receiver is not registered on this context.
        context.unregisterReceiver(wifiReceiver);
    }

    /**
     * Callbacks run on the main thread, because the receiver is registered without a handler.
     */
    public interface WifiChangeListener {
        void wifiEnable();
        void wifiEnabling();
        void wifiDisable();
        void wifiDisabling();
        void wifiDisconnecting();
        void wifiSuspended();
        void wifiConnectUnknown();
        void wifiDisconnected();
        void wifiConnected();
        void wifiConnecting();
    }
}
