/*
 * A single shared registry used by the Activity, the Application and the script bridge.
 * applicationCreate builds the fixed plug-in list once and keeps the context, and each then calls
 * one action on every plug-in in list order. applicationCreate must therefore run before each or
 * any meta-data lookup, since both depend on what it sets.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.cocos2dx.javascript.libs.utils.DxLog;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.javascript.warp.Play800SdkWrapper;
import org.cocos2dx.javascript.warp.TdWrapper;

/**
 * Holds the SDK plug-ins and hands each call on to every one of them.
 */
public class SDKWrapper {
    private static final String Tag = "SDKWrapper";
    private static SDKWrapper mInstance = null;

    private List<SDKClass> sdkClasses;
    private Context context;
    private String dxSite;

    public static SDKWrapper getInstance() {
        // Created on first use and reused after that.
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    public void applicationCreate(Context context) {
        this.context = context;
        // Arrays.asList gives a fixed-size list, and plug-ins are always called in the order
        // written here.
        this.sdkClasses = Arrays.asList(new Play800SdkWrapper(), new TdWrapper());
        each(sdk -> sdk.applicationCreate(context));
    }

    public void each(Consumer<SDKClass> call) {
        for (SDKClass sdk : sdkClasses) {
            call.accept(sdk);
        }
    }

    /** A value of the application's manifest meta-data, or null when it has none. */
    public String getGameValue(String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Values that are not strings are turned into text, so an integer meta-data value of 5
            // gives "5". A missing key gives null rather than "null".
            return metaData == null || !metaData.containsKey(key) ? null : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            DxLog.e(Tag, e.toString());
            return null;
        }
    }

    public String getChannelValue(String key) {
        return getGameValue(key);
    }

    public String getChannelId() {
        return getChannelValue("dx_channel");
    }

    public void setDxSite(String dxSite) {
        this.dxSite = dxSite;
    }
}
