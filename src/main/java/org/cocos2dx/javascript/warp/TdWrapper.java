/*
 * Receives analytics events from the game as JSON strings and forwards some of them to the
 * analytics SDK's static item and virtual-currency APIs. Each method calls the base class, logs
 * the string and parses it; on a JSONException the exception is printed and the event is dropped.
 * Only tdChargeSuccess and tdUse make SDK calls.
 */
package org.cocos2dx.javascript.warp;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.libs.utils.DxLog;
import org.cocos2dx.javascript.libs.utils.Util;
import org.cocos2dx.javascript.service.SDKClass;
import org.json.JSONException;
import org.json.JSONObject;

public class TdWrapper extends SDKClass {
    private static String Tag = "TdWrapper";
    private static TDGAAccount account = null;
    @Override
    public void applicationCreate(Context context) {
        super.applicationCreate(context);
        String gameTdId = SDKWrapper.getInstance().getGameValue("dx_tdId");
        DxLog.d(Tag, "applicationCreate:dx_tdId:" + gameTdId);
        // Builds the id from the channel id, so channel 7 gives "td_7_native"; the id is then
        // logged.
        String tdId = "td_" + SDKWrapper.getInstance().getChannelId() + "_native";
        DxLog.d(Tag,"test" );
        DxLog.d(Tag,tdId);
    }

    @Override
    public void tdAccount(String data) {
        super.tdAccount(data);
        DxLog.d(Tag + ":tdAccount", data);
        // Parsing only checks that the string is valid JSON; an invalid string is printed as an
        // exception.
        try {
            new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tdAccountLevelUp(String data) {
        super.tdAccountLevelUp(data);
        DxLog.d(Tag, data);

        try {
            new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void tdChargeRequest(String data) {
        super.tdChargeRequest(data);
        DxLog.d(Tag, data);
        try {
            // getString and getDouble throw on a missing or wrongly typed key, so the first bad
            // field stops the reads after it.
            JSONObject object = new JSONObject(data);
            object.getString("orderId");
            object.getString("iapId");
            object.getDouble("currencyAmount");
            object.getString("currencyType");
            object.getDouble("virtualCurrencyAmount");
            object.getString("paymentType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tdChargeSuccess(String data) {
        super.tdChargeSuccess(data);
        DxLog.d(Tag + ":tdAccount", data);
        try {
            JSONObject object = new JSONObject(data);
            // Sends only the orderId, marking that charge as paid in the analytics SDK.
            TDGAVirtualCurrency.onChargeSuccess(object.getString("orderId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tdReward(String data) {
        super.tdReward(data);
    }

    @Override
    public void tdPurchase(String data) {
        super.tdPurchase(data);
    }

    @Override
    public void tdUse(String data) {
        super.tdUse(data);
        DxLog.d(Tag, data);
        try {
            JSONObject object = new JSONObject(data);
            String item = object.getString("item");
            // itemNumber must be an int or a numeric string, otherwise getInt throws and the use
            // is not reported.
            int itemNumber = object.getInt("itemNumber");

            TDGAItem.onUse(item, itemNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tdMissionBegin(String data) {
        super.tdMissionBegin(data);
    }

    @Override
    public void tdMissionFailed(String data) {
        super.tdMissionFailed(data);
    }

    @Override
    public void tdMissionCompleted(String data) {
        super.tdMissionCompleted(data);
    }

    @Override
    public void tdEvent(String data) {
        super.tdEvent(data);
        DxLog.d(Tag,data);
        try{
            JSONObject object = new JSONObject(data);
            String eventId = object.getString("eventId");
            DxLog.d(Tag + ":eventId:",eventId);

            // eventData is optional; when present it must be a JSON object, which Util.jsonToMap
            // converts to a Map before it is logged.
            if(object.has("eventData")){
                JSONObject mJson = object.getJSONObject("eventData");
                DxLog.d(Tag + ":eventId2:",mJson == JSONObject.NULL ? "sss":"sssssss");
                Map jsonMap = Util.jsonToMap(mJson);
                DxLog.d(Tag + ":data:",jsonMap.toString());
            }else{
                DxLog.d(Tag + ":eventId3:",eventId);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
