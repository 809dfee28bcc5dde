/*
 * Wraps the pay JSON object and reads each field only when its getter is called. Construction
 * checks nothing beyond the text being a JSON object.
 */
package org.cocos2dx.javascript.service.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order that the game sends as JSON, read under the names of the getters.
 */
public class PayReq {
    private final JSONObject json;

    public PayReq(String data) throws JSONException {
        // Throws JSONException for text that is not a JSON object, such as an array or an empty
        // string.
        json = new JSONObject(data);
    }

    public String getUrl() {
        // optString gives "" for a missing field and turns other values into text, so a number 6
        // reads as "6".
        return json.optString("url");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductName() {
        return json.optString("productName");
    }

    public String getProductDesc() {
        return json.optString("productDesc");
    }

    public String getnPrice() {
        return json.optString("nPrice");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getExtraInfo() {
        return json.optString("extraInfo");
    }

    public String getRoleId() {
        return json.optString("roleId");
    }

    public String getRoleLevel() {
        return json.optString("roleLevel");
    }

    public String getRoleName() {
        return json.optString("roleName");
    }

    public String getServerId() {
        return json.optString("serverId");
    }

    public String getServerName() {
        return json.optString("serverName");
    }

    @Override
    public String toString() {
        // The whole order as compact JSON text.
        return json.toString();
    }
}
