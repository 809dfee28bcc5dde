/*
 * Opens the app-private preferences file "tagent", which the agent's settings and the device key
 * share.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("tagent", Context.MODE_PRIVATE);
    }
}
