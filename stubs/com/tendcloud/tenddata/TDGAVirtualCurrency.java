// Stand-in for TalkingData's charge analytics, a service that is not rebuilt here: it logs the call.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    public static void onChargeSuccess(String orderId) {
        // Only logs the call, unlike TalkingData, which records the charge.
        Log.i("TalkingData", "onChargeSuccess " + orderId);
    }
}
