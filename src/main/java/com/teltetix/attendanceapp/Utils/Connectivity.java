package com.teltetix.attendanceapp.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Every connected network counts as fast (wifi, ethernet and any mobile type); false only when
     * there is no active network or it is not connected.
     */
    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Subtype of the active network (a TelephonyManager.NETWORK_TYPE_* value on mobile), or -1
     * when there is none.
     */
    public static int getConnectionStrength(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info == null ? -1 : info.getSubtype();
    }
}
