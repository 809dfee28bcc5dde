/*
 * Requests from the scripts are parsed here and handed to every plug-in through SDKWrapper.
 * Results return through callGame, which builds a script call and evaluates it in the engine.
 * Login and logout give each plug-in a listener that reports back to the game, while pay and role
 * reports hand over parsed objects only.
 */
package org.cocos2dx.javascript.bridge;

import java.util.Arrays;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.libs.utils.DxLog;
import org.cocos2dx.javascript.service.login.LoginReq;
import org.cocos2dx.javascript.service.login.LoginResp;
import org.cocos2dx.javascript.service.pay.PayReq;
import org.cocos2dx.javascript.service.roleInfo.RoleInfo;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * What the game's JavaScript calls; answers go back to it as calls on cc.GameSdk.
 */
public class GameSdkBridge {
    private static final String Tag = "GameSdkBridge";

    /**
     * JSON encoding turns each argument into a valid script literal, and cutting off the array's
     * brackets leaves an argument list. For ("onLoginResp", 0, "ok") the array [0,"ok"] yields
     * cc.GameSdk.onLoginResp(0,"ok"), and with no arguments [] yields an empty call such as
     * cc.GameSdk.onLogoutResp().
     */
    private static void callGame(String function, Object... args) {
        String list = new JSONArray(Arrays.asList(args)).toString();
        Cocos2dxJavascriptJavaBridge.evalString("cc.GameSdk." + function + "(" + list.substring(1, list.length() - 1) + ")");
    }

    public static void onInit(boolean success) {
        callGame("onInitResp", success);
    }

    private static void onLogin(LoginResp loginResp) {
        callGame("onLoginResp", loginResp.getCode(), loginResp.getMsg(), loginResp.getData());
    }

    private static void onLogout() {
        callGame("onLogoutResp");
    }

    public static void logoutByFloat() {
        callGame("onLogoutByFloat");
    }

    public static void login() {
        // Each plug-in gets its own LoginReq, and any plug-in that answers triggers its own
        // onLoginResp, so the game can hear back more than once.
        SDKWrapper.getInstance().each(sdk -> sdk.login(new LoginReq(), GameSdkBridge::onLogin));
    }

    public static void logout() {
        SDKWrapper.getInstance().each(sdk -> sdk.logout(GameSdkBridge::onLogout));
    }

    public static void pay(String data) {
        try {
            // Text that is not a JSON object throws before any plug-in is called. The error is
            // only logged, and the game gets no answer.
            PayReq req = new PayReq(data);
            // No result listener is passed, so every plug-in receives null.
            SDKWrapper.getInstance().each(sdk -> sdk.pay(req, null));
        } catch (JSONException e) {
            DxLog.e(Tag, "pay " + e);
        }
    }

    public static void commitRoleInfo(String data) {
        try {
            // Parsed once and shared by every plug-in.
            RoleInfo roleInfo = new RoleInfo(data);
            SDKWrapper.getInstance().each(sdk -> sdk.commitRoleInfo(roleInfo));
        } catch (JSONException e) {
            DxLog.e(Tag, "commitRoleInfo " + e);
        }
    }

    public static void tdAccount(String data) {
        // The raw JSON text goes to each plug-in unparsed.
        SDKWrapper.getInstance().each(sdk -> sdk.tdAccount(data));
    }

    public static void tdAccountLevelUp(String data) {
        SDKWrapper.getInstance().each(sdk -> sdk.tdAccountLevelUp(data));
    }

    public static void tdChargeRequest(String data) {
        SDKWrapper.getInstance().each(sdk -> sdk.tdChargeRequest(data));
    }

    public static void tdChargeSuccess(String data) {
        SDKWrapper.getInstance().each(sdk -> sdk.tdChargeSuccess(data));
    }

    public static void tdReward(String data) {
        SDKWrapper.getInstance().each(sdk -> sdk.tdReward(data));
    }

    public static void tdPurchase(String data) {
        SDKWrapper.getInstance().each(sdk -> sdk.tdPurchase(data));
    }

    public static void tdUse(String data) {
        SDKWrapper.getInstance().each(sdk -> sdk.tdUse(data));
    }

    public static void tdMissionBegin(String data) {
        SDKWrapper.getInstance().each(sdk -> sdk.tdMissionBegin(data));
    }

    public static void tdMissionFailed(String data) {
        SDKWrapper.getInstance().each(sdk -> sdk.tdMissionFailed(data));
    }

    public static void tdMissionCompleted(String data) {
        SDKWrapper.getInstance().each(sdk -> sdk.tdMissionCompleted(data));
    }

    public static void tdEvent(String data) {
        SDKWrapper.getInstance().each(sdk -> sdk.tdEvent(data));
    }
}
