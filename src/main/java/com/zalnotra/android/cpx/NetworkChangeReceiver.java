/*
 * Turns connectivity broadcasts into install-attribution attempts. On each broadcast it asks
 * ConnectivityManager for Wi-Fi and mobile state and calls CpxManager.onNetworkStateChanged with
 * wifienable or mobileenable. Wi-Fi wins when both are connected. With neither connected nothing
 * is called, and any exception is swallowed.
 */
package com.zalnotra.android.cpx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityMgr != null) {
                NetworkInfo netWifi = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo netMobile = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if(netWifi != null && netWifi.isConnected()) {
                    CpxManager.getInstance().onNetworkStateChanged("wifienable");
                }else if(netMobile != null && netMobile.isConnected()) {
                    CpxManager.getInstance().onNetworkStateChanged("mobileenable");
                }
            }
        }catch (Throwable e){
        }

    }
}
