/*
 * Reads and writes small text files in the app's files folder. A count file holds one integer and
 * is rewritten whole each time; a log file has lines appended to it. init must set the folder
 * first, and I/O failures never reach the caller.
 */
package com.elsavia.tagent.monitor;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Debug counters of events cached, records saved and records loaded, each in a small file under
 * the app's files folder.
 */
public class MonitorCounter {
    private static File dir;

    public static void init(Context context) {
        dir = context.getFilesDir();
    }

    public static int getEventCount() {
        return readCount("on_event.log");
    }

    public static int getSaveCount() {
        return readCount("save_file.log");
    }

    public static int getLoadCount() {
        return readCount("get_file.log");
    }

    public static void writeCount(String name, int count) {
        // Replaces the file's content, so writeCount("x", 5) leaves exactly "5" in it.
        write(name, String.valueOf(count), false);
    }

    public static void writeLog(String name, String line) {
        write(name, line + "\n", true);
    }

    private static int readCount(String name) {
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(dir, name)))) {
            // A missing file, an empty file (readLine gives null), or text that is not a number
            // all read as 0.
            return Integer.parseInt(reader.readLine().trim());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static void write(String name, String text, boolean append) {
        try (FileWriter writer = new FileWriter(new File(dir, name), append)) {
            writer.write(text);
        } catch (IOException e) {
            Log.e("MonitorCounter", "write " + name + " failed", e);
        }
    }
}
