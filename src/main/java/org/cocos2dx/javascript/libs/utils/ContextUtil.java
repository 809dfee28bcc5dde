/*
 * Reads the device id from the telephony service and falls back to "" on any failure.
 */
package org.cocos2dx.javascript.libs.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ContextUtil {
    /** The device id, or "" where Android refuses it. */
    public static String getIMEI(Context context) {
        try {
            // A missing permission raises a SecurityException and a missing service leads to a
            // NullPointerException. Both are RuntimeExceptions, so both end in "".
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
