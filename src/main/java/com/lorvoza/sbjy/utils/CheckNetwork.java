/*
 * Reports whether the device is online right now by asking the system ConnectivityManager for its
 * active network. Having no active network at all counts as offline.
 */
package com.lorvoza.sbjy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//网络检测
public class CheckNetwork {

    /**
     * @return true，设备有已连接的网络
     */
    public static boolean detect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
