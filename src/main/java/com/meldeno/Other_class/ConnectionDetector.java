/*
 * Answers whether a network is connected by asking ConnectivityManager for the active network and
 * checking its connected state. A null context or a missing service gives false.
 */
package com.meldeno.Other_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

    private final Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnectedToInternet() {
        if (_context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline. A network that is
        // still connecting also gives false.
        return info != null && info.isConnected();
    }
}
