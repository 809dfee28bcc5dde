// Stand-in for TalkingData's item analytics, a service that is not rebuilt here: it logs the call.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    public static void onUse(String item, int itemNumber) {
        // Only logs the call, unlike TalkingData, which records the item use.
        Log.i("TalkingData", "onUse " + item + " x" + itemNumber);
    }
}
