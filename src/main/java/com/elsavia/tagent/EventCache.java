/*
 * Tallies events in a map from a canonical text key to the number of times that key was seen, and
 * size adds up the tallies. With the debug flag on, each event also adds one to a counter file.
 */
package com.elsavia.tagent;

import com.elsavia.tagent.monitor.MonitorCounter;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts events under a key of their type and attributes, each as "name=value`", attributes in
 * name order, so that equal events share a key.
 */
public class EventCache {
    final HashMap<String, Integer> events = new HashMap<>();

    public void onEvent(String type, HashMap<String, String> attributes) {
        StringBuilder key = new StringBuilder("ev_tp=").append(type).append('`');
        // The TreeMap copy sorts attributes by name, so type click with {page=home, btn=ok} or
        // with {btn=ok, page=home} gives the same key, "ev_tp=click`btn=ok`page=home`".
        for (Map.Entry<String, String> attribute : new TreeMap<>(attributes).entrySet()) {
            key.append(attribute.getKey()).append('=').append(attribute.getValue()).append('`');
        }
        // Starts a new key at 1 or adds 1 to an existing key.
        events.merge(key.toString(), 1, Integer::sum);
        if (DebugFlags.DEBUG) {
            MonitorCounter.writeCount("on_event.log", MonitorCounter.getEventCount() + 1);
        }
    }

    /**
     * Returns the cache's own map rather than a copy, so changes made through it change the cache.
     */
    public HashMap<String, Integer> getEvents() {
        return events;
    }

    /** The number of events cached. */
    public int size() {
        // Adds the tallies, so keys counted 2 and 1 give 3.
        int size = 0;
        for (int count : events.values()) {
            size += count;
        }
        return size;
    }
}
