/*
 * Base class for plug-ins. SDKWrapper calls the same method on every plug-in, and each plug-in
 * overrides only what it handles. init stores the Activity that later UI work and context lookups
 * use. The callback helpers pass results on to GameSdkBridge or to the listener the caller
 * supplied.
 */
package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.javascript.bridge.GameSdkBridge;
import org.cocos2dx.javascript.service.login.LoginReq;
import org.cocos2dx.javascript.service.login.LoginResp;
import org.cocos2dx.javascript.service.pay.PayReq;
import org.cocos2dx.javascript.service.roleInfo.RoleInfo;

/**
 * Base of the SDK plug-ins: every call does nothing unless a plug-in overrides it.
 */
public abstract class SDKClass {
    /**
     * Null until init runs; getContext and RunMainUI both depend on it.
     */
    private Activity currentActivity = null;
    public boolean isLogout = false;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Context getContext() {
        return currentActivity;
    }

    public void RunMainUI(Runnable runnable) {
        // Must follow init, or currentActivity is null and this call throws. The runnable runs at
        // once when the caller is already on the UI thread; otherwise it is queued.
        currentActivity.runOnUiThread(runnable);
    }

    public void onInitCallback(boolean success) {
        // Sends the result straight to the game's onInitResp.
        GameSdkBridge.onInit(success);
    }

    public void onUserLoginCallback(LoginResp loginResp, ILoginRespListener loginRespListener) {
        // A null listener is skipped, so a login result with no one waiting for it is dropped.
        if (loginRespListener != null) {
            loginRespListener.onResponse(loginResp);
        }
    }

    public void onLogoutSuccessAnd(ILogoutRespListenner logoutRespListenner) {
        // Unlike the login helper, this one requires a non-null listener.
        logoutRespListenner.onLogoutSuccess();
    }

    /**
     * Runs for the Application before any Activity exists, so currentActivity is still null at
     * this point.
     */
    public void applicationCreate(Context context) {
    }

    public void init(Context context) {
        // Throws ClassCastException unless given an Activity; AppActivity passes itself.
        currentActivity = (Activity) context;
    }

    public void login(LoginReq req, ILoginRespListener loginRespListener) {
    }

    public void logout(ILogoutRespListenner logoutRespListenner) {
    }

    public void pay(PayReq request, IPayRespListener listener) {
    }

    public void commitRoleInfo(RoleInfo roleInfo) {
    }

    public void tdAccount(String data) {
    }

    public void tdAccountLevelUp(String data) {
    }

    public void tdChargeRequest(String data) {
    }

    public void tdChargeSuccess(String data) {
    }

    public void tdReward(String data) {
    }

    public void tdPurchase(String data) {
    }

    public void tdUse(String data) {
    }

    public void tdMissionBegin(String data) {
    }

    public void tdMissionFailed(String data) {
    }

    public void tdMissionCompleted(String data) {
    }

    public void tdEvent(String data) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
