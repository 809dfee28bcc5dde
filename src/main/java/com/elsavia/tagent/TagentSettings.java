/*
 * Keeps the upload settings in static fields that are mirrored into the shared "tagent"
 * preferences. Each setter changes its field and queues a write, and load refills every field from
 * storage. init must run before any setter or load, because preferences stays null until then.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.tool.PrefsHelper;

/**
 * The agent's settings, stored in its preferences and read back before an upload.
 */
public class TagentSettings {
    private static SharedPreferences preferences;
    static String project;
    static String logStore;
    static String region;
    static String secret;
    static String channel;

    public static void init(Context context) {
        preferences = PrefsHelper.getPreferences(context);
    }

    private static void store(String key, String value) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so a load right after a set already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static void setProject(String value) {
        project = value;
        store("project", value);
    }

    public static void setLogStore(String value) {
        logStore = value;
        store("logStore", value);
    }

    public static void setRegion(String value) {
        region = value;
        store("region", value);
    }

    public static void setSecret(String value) {
        secret = value;
        store("secret", value);
    }

    public static void setChannel(String value) {
        channel = value;
        store("channel", value);
    }

    public static void load() {
        // A key that was never stored reads back as null and overwrites whatever the field held.
        project = preferences.getString("project", null);
        logStore = preferences.getString("logStore", null);
        region = preferences.getString("region", null);
        secret = preferences.getString("secret", null);
        channel = preferences.getString("channel", null);
    }
}
