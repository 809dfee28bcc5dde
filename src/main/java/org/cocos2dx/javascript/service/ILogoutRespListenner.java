/*
 * Callback that a plug-in calls once a logout has succeeded.
 */
package org.cocos2dx.javascript.service;

public interface ILogoutRespListenner {
    void onLogoutSuccess();
}
