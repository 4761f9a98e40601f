/*
 * Broadcast receiver that, on each delivery, reads mobile and Wi-Fi connection state. It notifies
 * its listener only when mobile data is connected and Wi-Fi is not. Both connected branches first
 * clear every pending callback on its handler.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class InternetConnect extends BroadcastReceiver {
    private Context context;
    boolean isInPlayAcitivy = true;
    /**
     * Handler() binds to the Looper of the thread that constructs this receiver, so that thread
     * must have a Looper.
     */
    private Handler handler = new Handler();
    private InternetConnectListener internetConnectListener;

    public InternetConnect(InternetConnectListener internetConnectListener) {
        this.internetConnectListener = internetConnectListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        connectivityManager.getActiveNetworkInfo();

        // Wi-Fi is checked first, so when both networks are connected the listener is not called.
        if (null != wifiInfo && wifiInfo.isConnected()) {
            handler.removeCallbacksAndMessages(null);
        } else if (null != info && info.isConnected()) {
            // only a switch to mobile data is reported to the listener
            handler.removeCallbacksAndMessages(null);
            internetConnectListener.connectChange();
        }
    }

    public interface InternetConnectListener{
        void connectChange();
    }
}
