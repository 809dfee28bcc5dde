// Stand-in for the Houlang game SDK, a sign-in and billing service that is not rebuilt here. It signs
// in only a user that a test has set, never charges, and logs the role, pay and lifecycle calls.
package cn.houlang.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cn.houlang.gamesdk.base.entity.GameChargeInfo;
import cn.houlang.gamesdk.base.entity.GameInitInfo;
import cn.houlang.gamesdk.base.entity.GameRoleInfo;
import cn.houlang.gamesdk.base.entity.HoulangPackageConfig;
import cn.houlang.gamesdk.base.inter.IGameSdkCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HoulangPlaySdk {
    private static final String Tag = "HoulangPlaySdk";
    private static final HoulangPlaySdk instance = new HoulangPlaySdk();

    private IGameSdkCallback callback;
    private String userId;
    private String cpSign;

    public static HoulangPlaySdk getInstance() {
        return instance;
    }

    /** For tests only: the user that the next login signs in; null signs the user out. */
    public void setSignedInUser(String userId, String cpSign) {
        this.userId = userId;
        this.cpSign = cpSign;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public HoulangPackageConfig getHoulangPackageConfig(Activity activity) {
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return new HoulangPackageConfig(metaData.getString("houlang_game_site"), metaData.getString("houlang_aid"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void init(Activity activity, GameInitInfo info, IGameSdkCallback callback) {
        this.callback = callback;
        callback.initOnFinish(0, "init success");
    }

    public void login(Activity activity) {
        if (userId == null) {
            callback.loginOnFinish(1, "no signed-in user");
            return;
        }
        try {
            callback.loginOnFinish(0, new JSONObject().put("user_id", userId).put("cp_sign", cpSign).toString());
        } catch (JSONException e) {
            callback.loginOnFinish(2, e.toString());
        }
    }

    public void reLogin(Activity activity) {
        userId = null;
        callback.reLoginByFloatWindow(0, "signed out");
    }

    public void pay(Activity activity, GameChargeInfo info) {
        Log.i(Tag, "pay " + info);
        callback.payOnFinish(1, "unpaid");
    }

    public void roleCreate(Activity activity, GameRoleInfo info) {
        Log.i(Tag, "roleCreate " + info);
    }

    public void roleLogin(Activity activity, GameRoleInfo info) {
        Log.i(Tag, "roleLogin " + info);
    }

    public void roleUpgrade(Activity activity, GameRoleInfo info) {
        Log.i(Tag, "roleUpgrade " + info);
    }

    public void submitRoleInfo(Activity activity, GameRoleInfo info) {
        Log.i(Tag, "submitRoleInfo " + info);
    }

    public boolean hasExitView(Activity activity) {
        return false;
    }

    public void showExitView(Activity activity) {
        Log.i(Tag, "showExitView");
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.i(Tag, "onConfigurationChanged " + newConfig);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(Tag, "onNewIntent " + intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(Tag, "onRequestPermissionsResult " + requestCode);
    }

    public void onStart(Activity activity) {
        Log.i(Tag, "onStart");
    }

    public void onReStart(Activity activity) {
        Log.i(Tag, "onReStart");
    }

    public void onResume(Activity activity) {
        Log.i(Tag, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(Tag, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(Tag, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(Tag, "onDestroy");
    }
}
