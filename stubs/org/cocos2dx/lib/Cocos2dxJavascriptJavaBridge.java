// Stand-in for the Cocos2d-x engine's call into the game's JavaScript, a host that is not rebuilt
// here: it logs the script that the engine would run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        // Only logs the script, unlike Cocos2d-x, which runs it in the JavaScript engine.
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
