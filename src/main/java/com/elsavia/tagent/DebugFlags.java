/*
 * Holds one global switch that the agent's debug counting code reads.
 */
package com.elsavia.tagent;

public class DebugFlags {
    /** Debug logging and monitoring counters; off unless the caller turns it on. */
    public static boolean DEBUG = false;
}
