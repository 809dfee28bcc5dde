/*
 * Plain holder of the agent's connection and upload settings, which the caller fills in field by
 * field.
 */
package com.elsavia.tagent;

public class TagentConfig {
    public String endpoint;
    public String apiKey;
    public String project;
    public String logStore;
    public String region;
    public String secret;
    public String channel;
    public int eventCount;
    public long sessionTimeout;

    @Override
    public String toString() {
        return "TagentConfig{endpoint=" + endpoint + ", project=" + project + ", logStore=" + logStore
                + ", region=" + region + ", channel=" + channel + ", eventCount=" + eventCount
                + ", sessionTimeout=" + sessionTimeout + "}";
    }
}
