/*
 * Treats the device as online only when an active network exists and is connected; a null active
 * network, which the payment test sets, means offline.
 */
package com.norlero.network_checker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnection {

    /** True when the device has a connected network. */
    public static boolean connectionChecking(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
