// Replacement for the Aliyun log SDK's clock, which no registry here serves.
package com.aliyun.sls.android.ot.utils;

public class TimeUtils {
    public static final TimeUtils instance = new TimeUtils();

    /** The current time in microseconds. */
    public long now() {
        return System.currentTimeMillis() * 1000;
    }
}
