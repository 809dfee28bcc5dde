/*
 * Reads role fields lazily from the JSON object it wraps. The constructor fails only when the text
 * is not a JSON object, and GameSdkBridge then logs the error and drops the report.
 */
package org.cocos2dx.javascript.service.roleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role that the game reports as JSON, read under the names of the getters.
 */
public class RoleInfo {
    private final JSONObject json;

    public RoleInfo(String data) throws JSONException {
        json = new JSONObject(data);
    }

    public String getUrl() {
        // A missing field reads as "" and a numeric one such as 30 reads as "30", so every getter
        // returns text.
        return json.optString("url");
    }

    public String getEventType() {
        return json.optString("eventType");
    }

    public String getRoleId() {
        return json.optString("roleId");
    }

    public String getRoleName() {
        return json.optString("roleName");
    }

    public String getRoleLevel() {
        return json.optString("roleLevel");
    }

    public String getServerId() {
        return json.optString("serverId");
    }

    public String getServerName() {
        return json.optString("serverName");
    }

    public String getVipLevel() {
        return json.optString("vipLevel");
    }

    public String getBalance() {
        return json.optString("balance");
    }

    public String getFightValue() {
        return json.optString("fightValue");
    }
}
