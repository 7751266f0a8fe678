/*
 * Reports which kinds of connection are up by walking every network info the connectivity service
 * lists.
 */
package com.ralvavan.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.EnumSet;

public class NetworkUtils {

    /**
     * The types of the connections that are up now.
     */
    @SuppressWarnings("deprecation")
    public static EnumSet<ConnectionType> getAvailableConnection(Context context) {
        // Starts empty; this empty set is also returned when there is no connectivity service or
        // no list.
        EnumSet<ConnectionType> types = EnumSet.noneOf(ConnectionType.class);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getAllNetworkInfo() == null) {
            return types;
        }
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            // Null entries and networks that aren't connected are skipped.
            if (info == null || !info.isConnected()) {
                continue;
            }
            // Types outside the four known ones are ignored, and the set drops duplicates, so two
            // connected mobile networks plus Wi-Fi give {WIFI, MOBILE}.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    types.add(ConnectionType.WIFI);
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    types.add(ConnectionType.MOBILE);
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    types.add(ConnectionType.ETHERNET);
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    types.add(ConnectionType.WIMAX);
                    break;
                default:
                    break;
            }
        }
        return types;
    }
}
