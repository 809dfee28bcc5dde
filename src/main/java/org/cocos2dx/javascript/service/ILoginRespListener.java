/*
 * Callback that receives a plug-in's login outcome as one LoginResp.
 */
package org.cocos2dx.javascript.service;

import org.cocos2dx.javascript.service.login.LoginResp;

public interface ILoginRespListener {
    void onResponse(LoginResp loginResp);
}
