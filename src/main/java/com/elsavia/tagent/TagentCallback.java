/*
 * Contract for an agent that is set up from a config and then fed typed events.
 */
package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

public interface TagentCallback {
    void init(Context context, TagentConfig config);

    void onEvent(String type, HashMap<String, String> attributes);
}
