/*
 * Raises the debug counter files: by one for each saved record, and by the batch size for records
 * loaded for upload.
 */
package com.elsavia.tagent.monitor;

import java.util.HashMap;
import java.util.List;

public class MonitorReporter {
    /** One record saved. */
    public static void reportSaved(HashMap<String, Integer> events) {
        MonitorCounter.writeCount("save_file.log", MonitorCounter.getSaveCount() + 1);
    }

    /** Records loaded for upload. */
    public static void report(List<String> records) {
        // Adds the batch size, so loading 3 records onto a count of 2 writes 5.
        MonitorCounter.writeCount("get_file.log", MonitorCounter.getLoadCount() + records.size());
    }
}
