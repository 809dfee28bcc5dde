/*
 * Holds a login result set once at construction: a numeric code, a message and a JSON data object.
 * GameSdkBridge passes these as three arguments to the game's onLoginResp.
 */
package org.cocos2dx.javascript.service.login;

import org.json.JSONObject;

public class LoginResp {
    private final int code;
    private final String msg;
    private final JSONObject data;

    public LoginResp(int code, String msg, JSONObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }
}
