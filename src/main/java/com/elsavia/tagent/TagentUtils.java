/*
 * Small helpers: the current time as text, a connectivity check, and a read of the stored device
 * key.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elsavia.tool.PrefsHelper;

public class TagentUtils {
    public static String currentTime() {
        // Milliseconds since the epoch, as decimal digits.
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean checkNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Gives false when there is no active network, and also when the network is still
        // connecting.
        return info != null && info.isConnected();
    }

    /** The stored device key, "" when none is stored. */
    public static String getStoredKey(Context context) {
        // Reads from the same "tagent" preferences file that TagentSettings uses.
        return PrefsHelper.getPreferences(context).getString("device_key", "");
    }
}
