/*
 * At process start, hands the Application to SDKWrapper so that the plug-ins are created once.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SDKWrapper.getInstance().applicationCreate(this);
    }
}
