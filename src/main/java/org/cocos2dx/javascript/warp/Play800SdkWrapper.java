/*
 * Adapts the game SDK singleton to the SDKClass interface the game calls into. init loads the
 * package config and registers one callback object, and that object routes login, exit and
 * float-window relogin events back to the listeners stored by login and logout. Payment and role
 * events first POST their data as JSON to the URL carried in the request, and the SDK pay or role
 * call is made only when that server answers with statusCode 0 and a sign. init must run before
 * login, pay or commitRoleInfo, because they read the isInit flag and the package config it sets.
 * The remaining lifecycle methods forward each activity event to the SDK with the current
 * activity.
 */
package org.cocos2dx.javascript.warp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import cn.houlang.gamesdk.HoulangPlaySdk;
import cn.houlang.gamesdk.base.entity.GameChargeInfo;
import cn.houlang.gamesdk.base.entity.GameInitInfo;
import cn.houlang.gamesdk.base.entity.GameRoleInfo;
import cn.houlang.gamesdk.base.entity.HoulangPackageConfig;
import cn.houlang.gamesdk.base.inter.IGameSdkCallback;

import java.io.IOException;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.bridge.GameSdkBridge;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.cocos2dx.javascript.libs.utils.ContextUtil;
import org.cocos2dx.javascript.libs.utils.DxLog;
import org.cocos2dx.javascript.service.ILoginRespListener;
import org.cocos2dx.javascript.service.ILogoutRespListenner;
import org.cocos2dx.javascript.service.IPayRespListener;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.javascript.service.login.LoginReq;
import org.cocos2dx.javascript.service.login.LoginResp;
import org.cocos2dx.javascript.service.pay.PayReq;
import org.cocos2dx.javascript.service.roleInfo.RoleInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class Play800SdkWrapper extends SDKClass {
    private static final String Tag = "Play800SdkWrapper";

    /**
     * Static, so every instance shares it; it is set only from the SDK's init callback, and login
     * reads it before calling the SDK.
     */
    private static boolean isInit = false;

    /**
     * Held from login until loginOnFinish fires, which reports to it and then clears it; a second
     * login before that callback replaces it.
     */
    private ILoginRespListener myLoginRespListener = null;
    /**
     * Set by logout and consumed once in reLoginByFloatWindow; when it is null there, the relogin
     * did not come from a logout call by the game.
     */
    private ILogoutRespListenner myLogoutRespListenner = null;
    /**
     * Loaded in init; the pay, role and login payloads all read its site, so they depend on init
     * having run first.
     */
    private HoulangPackageConfig houlangPackageConfig = null;



    /**
     * Builds the charge info the SDK needs, mirrors the same fields into a JSON body and POSTs it
     * to req's url. The SDK pay screen opens only after the server replies with statusCode 0 and
     * an item sign.
     */
    private void getGameChargeInfo(PayReq req) {
        final String url = req.getUrl();
        final GameChargeInfo gameChargeInfo = new GameChargeInfo();
        String mProductId_Play = req.getProductId();
        String mProductName_Play = req.getProductName();
        String mProductDes_Play = req.getProductDesc();
        // The price arrives as a string; a non-numeric value throws NumberFormatException here,
        // before any request is sent.
        int m_nPrice_Play = Integer.parseInt(req.getnPrice());
        String mCPOrderId_Play = req.getOrderId();
        String mPlayExtraInfo_Play = req.getExtraInfo();
        String mRoleId_Play = req.getRoleId();
        String mRoleLevel_Play = req.getRoleLevel();
        String mRoleName_Play = req.getRoleName();
        String mServerId_Play = req.getServerId();
        String mServerName_Play = req.getServerName();
        gameChargeInfo.setRoleId(mRoleId_Play);
        gameChargeInfo.setRoleName(mRoleName_Play);
        gameChargeInfo.setRoleLevel(mRoleLevel_Play);
        gameChargeInfo.setRoleVipLevel("0");
        gameChargeInfo.setServerId(mServerId_Play);
        gameChargeInfo.setServerName(mServerName_Play);
        gameChargeInfo.setCpOrderId(mCPOrderId_Play);
        gameChargeInfo.setProductId(mProductId_Play);
        gameChargeInfo.setProductName(mProductName_Play);
        gameChargeInfo.setProductDesc(mProductDes_Play);
        gameChargeInfo.setAmount(m_nPrice_Play);
        // Rate 10 and VIP level "0" are fixed, and the JSON body below repeats the same constants,
        // so the request and the charge info carry equal values.
        gameChargeInfo.setRate(10);
        gameChargeInfo.setCpCallbackInfo(mPlayExtraInfo_Play);
        gameChargeInfo.setCpNotifyUrl("http://sdk.example/hihoulang/202/sdkpaycallback");
        gameChargeInfo.setUserId(HoulangPlaySdk.getInstance().getCurrentUserId());
        //发送post请求
        MediaType mt = MediaType.parse("application/json;charset=utf-8");
        //创建一个请求对象，传入json数据
        JSONObject jsonObject = new JSONObject();

        // A JSONException is only printed, and the request still goes out with the fields that
        // were put before it.
        try{
            jsonObject.put("amount", m_nPrice_Play);
            jsonObject.put("callbackInfo", mPlayExtraInfo_Play);
            jsonObject.put("notifyUrl","http://sdk.example/hihoulang/202/sdkpaycallback");
            jsonObject.put("orderId",mCPOrderId_Play);
            jsonObject.put("productDesc",mProductDes_Play);
            jsonObject.put("productId", mProductId_Play);
            jsonObject.put("productName",mProductName_Play);
            jsonObject.put("rate",10);
            jsonObject.put("roleId" , mRoleId_Play);
            jsonObject.put("roleLevel", mRoleLevel_Play);
            jsonObject.put("roleName", mRoleName_Play);
            jsonObject.put("roleVipLevel", "0");
            jsonObject.put("serverId" , mServerId_Play);
            jsonObject.put("serverName" , mServerName_Play);
            jsonObject.put("userId" , HoulangPlaySdk.getInstance().getCurrentUserId());
            jsonObject.put("site" , houlangPackageConfig.getGameSite());
        }catch(JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(mt, String.valueOf(jsonObject));
        Request request = new Request.Builder().url(url).post(requestBody).build();
        // enqueue returns at once, and the callback runs later on an OkHttp worker thread.
        Call call = okHttpClient.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            //请求错误方法回调
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                Log.i("网络错误",e.toString());
            }

            //请求成功执行方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取到服务器返回的数据
                try {
                    ResponseBody body = response.body();
                    JSONObject retData = new JSONObject(body.string());
                    // A non-zero statusCode, a missing field or an unparsable body ends here with
                    // no pay call and nothing reported back to the game.
                    int statusCode = retData.getInt("statusCode");
                    System.out.println(statusCode);
                    if (statusCode == 0){
                        // With statusCode 0, item holds a plain string that becomes the charge's
                        // CP sign.
                        String sign = retData.getString("item");
                        gameChargeInfo.setCpSign(sign);
                        // The response arrives off the UI thread, so the SDK pay call is posted to
                        // the UI thread through RunMainUI.
                        RunMainUI(new Runnable() {
                            @Override
                            public void run() {
                                HoulangPlaySdk.getInstance().pay(getCurrentActivity(), gameChargeInfo);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Follows the same request-then-SDK pattern as charging: the role fields go to the server at
     * roleInfo's url, and the reply's sign decides which SDK role event is sent. The event type
     * comes from the second argument, and commitRoleInfo passes the same object for both.
     */
    private void getGameRoleInfo(RoleInfo roleInfo, RoleInfo eventType) {
        final String url = roleInfo.getUrl();
        final String type = eventType.getEventType();
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();

        gameRoleInfo.setUserId(HoulangPlaySdk.getInstance().getCurrentUserId());
        gameRoleInfo.setRoleId(roleInfo.getRoleId());
        gameRoleInfo.setRoleName(roleInfo.getRoleName());
        gameRoleInfo.setRoleLevel(roleInfo.getRoleLevel());
        gameRoleInfo.setServerId(roleInfo.getServerId());
        gameRoleInfo.setServerName(roleInfo.getServerName());
        gameRoleInfo.setVipLevel(roleInfo.getVipLevel());
        gameRoleInfo.setBalance(roleInfo.getBalance());
        gameRoleInfo.setRolePower(roleInfo.getFightValue());

        MediaType jsonUtf8 = MediaType.parse("application/json;charset=utf-8");
        JSONObject jsonObject2 = new JSONObject();

        try{
            jsonObject2.put("balance", roleInfo.getBalance());
            jsonObject2.put("roleId", roleInfo.getRoleId());
            jsonObject2.put("roleName", roleInfo.getRoleName());
            jsonObject2.put("roleLevel", roleInfo.getRoleLevel());
            jsonObject2.put("rolePower", roleInfo.getFightValue());
            jsonObject2.put("serverId" , roleInfo.getServerId());
            jsonObject2.put("serverName", roleInfo.getServerName());
            jsonObject2.put("userId" , HoulangPlaySdk.getInstance().getCurrentUserId());
            jsonObject2.put("site" , houlangPackageConfig.getGameSite());
            jsonObject2.put("vipLevel" , roleInfo.getVipLevel());
        }catch(JSONException e) {
            e.printStackTrace();
        }
        Log.i("数据请求结果:", jsonObject2.toString());
        OkHttpClient client2 = new OkHttpClient();
        RequestBody requestBody2 = RequestBody.create(jsonUtf8, String.valueOf(jsonObject2));

        final Request request2 = new Request.Builder().url(url).post(requestBody2).build();

        Call call2 = client2.newCall(request2);
        //加入队列 异步操作
        call2.enqueue(new Callback() {
            //请求错误方法回调
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                Log.i("网络错误",e.toString());
            }

            //请求成功执行方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取到服务器返回的数据
                try {
                    ResponseBody body = response.body();
                    JSONObject retData = new JSONObject(body.string());
                    Log.i("数据请求结果:", retData.toString());
                    int statusCode = retData.getInt("statusCode");
                    System.out.println("statusCode结果：" + statusCode);
                    // Type "0" reports role creation, "1" a role login and "2" an upgrade, and
                    // each is followed by submitRoleInfo. Any other type sends nothing to the SDK,
                    // even when statusCode is 0.
                    if (statusCode == 0){
                        if ("0".equals(type)){
                            String sign = retData.getString("item");
                            gameRoleInfo.setSign(sign);
                            // Unlike pay, these SDK role calls are made directly on the OkHttp
                            // callback thread.
                            HoulangPlaySdk.getInstance().roleCreate(getCurrentActivity(), gameRoleInfo);
                            HoulangPlaySdk.getInstance().submitRoleInfo(getCurrentActivity(), gameRoleInfo);

                        }else if("1".equals(type)){
                            // For a login the item is an object, not a string: its sign and
                            // rolePower replace the fight value that was set earlier.
                            JSONObject result = retData.getJSONObject("item");
                            String sign = result.getString("sign");
                            String rolePower = result.getString("rolePower");
                            gameRoleInfo.setRolePower(rolePower);
                            gameRoleInfo.setSign(sign);
                            HoulangPlaySdk.getInstance().roleLogin(getCurrentActivity(), gameRoleInfo);
                            HoulangPlaySdk.getInstance().submitRoleInfo(getCurrentActivity(), gameRoleInfo);

                        }else if("2".equals(type)){
                            String sign = retData.getString("item");
                            gameRoleInfo.setSign(sign);
                            HoulangPlaySdk.getInstance().roleUpgrade(getCurrentActivity(), gameRoleInfo);
                            HoulangPlaySdk.getInstance().submitRoleInfo(getCurrentActivity(), gameRoleInfo);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Turns the SDK login message into the game's login response. user_id and cp_sign from the
     * message, plus site, channel and the SDK user id, become one JSON string that is
     * Base64-encoded under data, beside the id, name and channel fields.
     */
    private void setUserInfo(final String data, final ILoginRespListener loginRespListener) {
        DxLog.d(Tag, "登录成功");
        JSONObject object = null;
        try {
            object = new JSONObject(data);
            String ret = object.getString("user_id");
            String sessionStr = object.getString("cp_sign");
            String userId = HoulangPlaySdk.getInstance().getCurrentUserId();

            JSONObject userJo = new JSONObject()
                    .put("site", houlangPackageConfig.getGameSite())//站点
                    .put("channel", SDKWrapper.getInstance().getChannelValue("dx_channel"))//渠道
                    .put("uid", userId + "")//uid
                    .put("sessionid", sessionStr)//sessionid
                    .put("userName", ret);
            // NO_WRAP keeps the Base64 text on a single line, so the data field contains no line
            // breaks.
            JSONObject data1 = new JSONObject()
                    .put("data", Base64.encodeToString(userJo.toString().getBytes(), Base64.NO_WRAP))
                    .put("id", HoulangPlaySdk.getInstance().getCurrentUserId())
                    .put("name", ret)
                    .put("gameId", "fuck")
                    .put("appId", "YOUR_APP_ID")
                    .put("imei", ContextUtil.getIMEI(getContext()))
                    .put("channel", "" + SDKWrapper.getInstance().getChannelValue("dx_channelNum") + houlangPackageConfig.getAid());//渠道

            DxLog.d(Tag, "loginSuccess");
            onUserLoginCallback(new LoginResp(0, "登录成功", data1), loginRespListener);

        } catch (Exception e) {
            DxLog.e("", "值未收到");
        }
    }

    /**
     * Passes one RoleInfo as both the data source and the event-type source to getGameRoleInfo.
     */
    @Override
    public void commitRoleInfo(RoleInfo roleInfo) {
        super.commitRoleInfo(roleInfo);
        String mEventType_Play = roleInfo.getEventType();
        DxLog.d(Tag, "ROLEINFO" + mEventType_Play);
        getGameRoleInfo(roleInfo, roleInfo);
        if ("5".equals(mEventType_Play)) {
        }
    }

    /**
     * Loads the package config and hands its site to SDKWrapper before calling the SDK's init,
     * because later requests read that config.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        DxLog.d(Tag, "play800 init");
        GameInitInfo  gameInitInfo = new GameInitInfo();
        gameInitInfo.setFloatPosition(4);
        houlangPackageConfig = HoulangPlaySdk.getInstance().getHoulangPackageConfig(getCurrentActivity());
        DxLog.d(Tag, houlangPackageConfig.toString());
        SDKWrapper.getInstance().setDxSite(houlangPackageConfig.getGameSite());
        DxLog.d("-------------------------",houlangPackageConfig.toString());
        HoulangPlaySdk.getInstance().init(getCurrentActivity(), gameInitInfo, new IGameSdkCallback() {
            @Override
            public void initOnFinish(int code, String message) {
                DxLog.d(Tag, "play800 init code" + code + " " + message);
                // Only code 0 marks the SDK as ready; either way, the result is reported through
                // onInitCallback.
                if (code == 0) {
                    isInit = true;
                    Play800SdkWrapper.this.onInitCallback(true);
                } else {
                    DxLog.d(Tag, "play800 init error");
                    isInit = false;
                    Play800SdkWrapper.this.onInitCallback(false);
                }
            }

            @Override
            public void loginOnFinish(int code, String message) {
                DxLog.d(Tag, "登录" + code + message);
                // On success isLogout is cleared and setUserInfo parses the message; on failure
                // the game gets code 1. The listener is cleared after both paths, so each login
                // answers exactly one listener.
                if (code == 0) {
                    isLogout = false;
                    setUserInfo(message, myLoginRespListener);
                } else {
                    LoginResp loginResp = new LoginResp(1, "登录失败", null);
                    onUserLoginCallback(loginResp, myLoginRespListener);
                    DxLog.d(Tag, "登录失败");
                }
                myLoginRespListener = null;
            }

            @Override
            public void payOnFinish(int code, String message) {
            }

            @Override
            public void exitOnFinish(int code, String message) {
                // 返回0时退出游戏进程
                if (code == 0) {
                    getCurrentActivity().finish();
                    System.exit(0);
                }
            }

            @Override
            public void reLoginByFloatWindow(int code, String message) {
                // Code 0 means the user was logged out. A pending logout call is answered through
                // onLogoutSuccessAnd; otherwise the bridge is told that the logout began from the
                // float window.
                if (code == 0) {
                    isLogout = true;
                    if (myLogoutRespListenner != null) {
                        onLogoutSuccessAnd(myLogoutRespListenner);
                        DxLog.d(Tag, "logout onLogoutSuccess");
                    } else {
                        GameSdkBridge.logoutByFloat();
                    }
                } else {
                    DxLog.d(Tag, "logout onLogoutFailure");
                }
                myLogoutRespListenner = null;
            }
        });
    }


    @Override
    public void login(LoginReq req, final ILoginRespListener loginRespListener) {
        super.login(req, loginRespListener);
        DxLog.d(Tag, "play800sdk onLogin");

        // Before a successful init, login fails at once with code 4. Otherwise the listener is
        // stored and the SDK login starts, both on the UI thread.
        if (isInit) {
            RunMainUI(new Runnable() {

                @Override
                public void run() {
                    myLoginRespListener = loginRespListener;
                    HoulangPlaySdk.getInstance().login(getCurrentActivity());
                }
            });
        } else {
            LoginResp loginResp = new LoginResp(4, "初始化失败", null);
            onUserLoginCallback(loginResp, loginRespListener);
        }
    }

    @Override
    public void pay(PayReq request, IPayRespListener listener) {
        DxLog.d(Tag, request.toString());
        getGameChargeInfo(request);
    }

    @Override
    public void logout(final ILogoutRespListenner logoutRespListenner) {
        DxLog.d(Tag, "logout 000");
        // Must be stored before reLogin, because the result arrives in reLoginByFloatWindow, which
        // reads the listener and then clears it.
        myLogoutRespListenner = logoutRespListenner;
        HoulangPlaySdk.getInstance().reLogin(getCurrentActivity());
    }

    public void onBackPressed() {
        super.onBackPressed();
        DxLog.d(Tag, "onBackPressed");
        // When the SDK provides an exit view, that view is shown and its outcome arrives in
        // exitOnFinish; otherwise the activity just finishes.
        if (HoulangPlaySdk.getInstance().hasExitView(getCurrentActivity())) {
            HoulangPlaySdk.getInstance().showExitView(getCurrentActivity());
        } else {
            this.getCurrentActivity().finish();
        }
    }

    /**
     * This and the following hooks call the base class first and then forward the same event to
     * the SDK with the current activity.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HoulangPlaySdk.getInstance().onConfigurationChanged(getCurrentActivity(), newConfig);
    }

    public void onDestroy() {
        super.onDestroy();
        HoulangPlaySdk.getInstance().onDestroy(getCurrentActivity());
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HoulangPlaySdk.getInstance().onNewIntent(getCurrentActivity(), intent);
    }

    public void onPause() {
        super.onPause();
        HoulangPlaySdk.getInstance().onPause(getCurrentActivity());
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HoulangPlaySdk.getInstance().onRequestPermissionsResult(getCurrentActivity(), requestCode, permissions, grantResults);
    }

    public void onRestart() {
        super.onRestart();
        HoulangPlaySdk.getInstance().onReStart(getCurrentActivity());
    }

    /**
     * Saved state is passed only to the base class; the SDK does not receive it.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        HoulangPlaySdk.getInstance().onResume(getCurrentActivity());
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onStart() {
        super.onStart();
        HoulangPlaySdk.getInstance().onStart(getCurrentActivity());
    }

    public void onStop() {
        super.onStop();
        HoulangPlaySdk.getInstance().onStop(getCurrentActivity());
    }

}
