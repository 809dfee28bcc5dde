/*
 * Starts AppActivity under Robolectric with a signed-in stub user, then drives GameSdkBridge's
 * static calls the way the game's script would and checks what comes out. Results are read back
 * from ShadowLog by tag: the engine stub logs each script it is asked to run, and the Houlang and
 * TalkingData stubs log the calls they receive. Calls that need a server sign-off go to a
 * MockWebServer whose responses are queued before the call. Those responses arrive on OkHttp's
 * thread and are posted to the paused main looper, so the test must idle that looper through await
 * before their effects show. The HoulangPlaySdk singleton outlives each test, so every test first
 * resets its user.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import cn.houlang.gamesdk.HoulangPlaySdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.cocos2dx.javascript.bridge.GameSdkBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game's calls through GameSdkBridge, with the app started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    /**
     * Tag under which the Cocos2dxJavascriptJavaBridge stub logs each script sent to the game;
     * HOULANG is the Houlang stub's tag.
     */
    private static final String ENGINE = "Cocos2dxJavascriptJavaBridge";
    private static final String HOULANG = "HoulangPlaySdk";
    private final MockWebServer server = new MockWebServer();
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        // The stub is one static instance shared by every test in the JVM, and the login test
        // signs it out, so the user must be set again before each setup.
        HoulangPlaySdk.getInstance().setSignedInUser("u42", "sess9");
        // setup() drives the activity to resumed, so the plugin init that
        // startCreatesAndInitialisesThePlugins checks has already run when a test begins.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * Message texts only, in logged order, for this exact tag.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was sent to the engine, because the index
     * becomes -1.
     */
    private static String lastCall() {
        List<String> calls = logs(ENGINE);
        return calls.get(calls.size() - 1);
    }

    /** Waits for the OkHttp thread, running what it posts to the UI thread, until count logs match. */
    private static List<String> await(String tag, String prefix, int count) throws InterruptedException {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < 250 && found.size() < count; i++) {
            Thread.sleep(20);
            // Runs the tasks the OkHttp callback posted to the main looper; without it, posted
            // results never run and the wait always times out.
            shadowOf(Looper.getMainLooper()).idle();
            // Logs accumulate, so matches are counted again from scratch on each pass.
            found.clear();
            for (String msg : logs(tag)) {
                if (msg.startsWith(prefix)) {
                    found.add(msg);
                }
            }
        }
        // Fails when there are too few matches after the wait and also when there are more than
        // count; the message lists every log for the tag.
        assertEquals(logs(tag).toString(), count, found.size());
        return found;
    }

    @Test
    public void startCreatesAndInitialisesThePlugins() {
        assertTrue(logs("TdWrapper").containsAll(Arrays.asList("applicationCreate:dx_tdId:td_game", "td_play800_native")));
        assertTrue(logs("Play800SdkWrapper").contains("play800 init"));
        // The stub's init reports code 0 synchronously. That must reach the game as
        // onInitResp(true), and no other script may follow it during setup.
        assertEquals("cc.GameSdk.onInitResp(true)", lastCall());
    }

    @Test
    public void loginGivesTheUserDataOrCodeOne() throws Exception {
        GameSdkBridge.login();
        String call = lastCall();
        // The stub's login answers synchronously, so the reply is already logged without awaiting.
        assertTrue(call, call.startsWith("cc.GameSdk.onLoginResp(0,"));
        // Takes the text from the first '{' to the last '}', so any quoting around the JSON
        // argument is skipped.
        JSONObject data = new JSONObject(call.substring(call.indexOf('{'), call.lastIndexOf('}') + 1));
        assertEquals("u42", data.getString("id"));
        assertEquals("u42", data.getString("name"));
        assertEquals("202_aid7", data.getString("channel"));
        assertTrue(data.has("imei"));
        // uid and sessionid must be the user_id and cp_sign the stub returned, that is, the values
        // set in start().
        JSONObject user = new JSONObject(new String(Base64.decode(data.getString("data"), Base64.NO_WRAP)));
        assertEquals("hl_site", user.getString("site"));
        assertEquals("play800", user.getString("channel"));
        assertEquals("u42", user.getString("uid"));
        assertEquals("sess9", user.getString("sessionid"));

        // With no user, the stub's login reports code 1, which must reach the game as
        // onLoginResp(1,…).
        HoulangPlaySdk.getInstance().setSignedInUser(null, null);
        GameSdkBridge.login();
        assertTrue(lastCall().startsWith("cc.GameSdk.onLoginResp(1,"));
    }

    private String order(String orderId) {
        // nPrice is a string here; the bridge must post it as the number 600.
        return "{\"url\":\"" + server.url("/order") + "\",\"orderId\":\"" + orderId + "\",\"nPrice\":\"600\",\"productId\":\"gem60\"}";
    }

    @Test
    public void payChargesOnlyWhenTheServerSignsTheOrder() throws Exception {
        // Served in queue order. o1 gets statusCode 1 and must not charge. o2 gets statusCode 0,
        // so exactly one "pay " log appears, carrying sig2.
        server.enqueue(new MockResponse().setBody("{\"statusCode\":1,\"item\":\"sig1\"}"));
        server.enqueue(new MockResponse().setBody("{\"statusCode\":0,\"item\":\"sig2\"}"));
        GameSdkBridge.pay(order("o1"));
        JSONObject posted = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("o1", posted.getString("orderId"));
        assertEquals(600, posted.getInt("amount"));
        assertEquals("hl_site", posted.getString("site"));

        GameSdkBridge.pay(order("o2"));
        // Only waits for the second request to arrive.
        server.takeRequest();
        String pay = await(HOULANG, "pay ", 1).get(0);
        // GameChargeInfo prints its map, hence the "key=value" checks.
        assertTrue(pay, pay.contains("cpOrderId=o2") && pay.contains("amount=600") && pay.contains("cpSign=sig2"));
    }

    @Test
    public void roleEventsCreateLogInAndLevelUpTheRole() throws Exception {
        // One response per eventType 0, 1 and 2, served in order. Only the login response gives
        // item as an object carrying both sign and rolePower.
        server.enqueue(new MockResponse().setBody("{\"statusCode\":0,\"item\":\"s0\"}"));
        server.enqueue(new MockResponse().setBody("{\"statusCode\":0,\"item\":{\"sign\":\"s1\",\"rolePower\":\"99\"}}"));
        server.enqueue(new MockResponse().setBody("{\"statusCode\":0,\"item\":\"s2\"}"));
        String[] calls = {"roleCreate ", "roleLogin ", "roleUpgrade "};
        // type picks both the expected call and the sign: type 1 expects roleLogin with sign=s1.
        for (int type = 0; type < 3; type++) {
            GameSdkBridge.commitRoleInfo("{\"url\":\"" + server.url("/role") + "\",\"eventType\":\"" + type + "\",\"roleId\":\"r7\"}");
            assertEquals("r7", new JSONObject(server.takeRequest().getBody().readUtf8()).getString("roleId"));
            String role = await(HOULANG, calls[type], 1).get(0);
            assertTrue(role, role.contains("roleId=r7") && role.contains("sign=s" + type));
        }
        // rolePower 99 comes from the login response's item object.
        assertTrue(await(HOULANG, "roleLogin ", 1).get(0).contains("rolePower=99"));
        // One submitRoleInfo is expected per event, exactly three.
        await(HOULANG, "submitRoleInfo ", 3);
    }

    @Test
    public void logoutReachesTheGameThroughTheListenerOrTheFloatWindow() {
        GameSdkBridge.logout();
        assertEquals("cc.GameSdk.onLogoutResp()", lastCall());
        // The stub's reLogin clears the user and calls reLoginByFloatWindow, which must reach the
        // game as onLogoutByFloat.
        HoulangPlaySdk.getInstance().reLogin(activity);
        assertEquals("cc.GameSdk.onLogoutByFloat()", lastCall());
    }

    @Test
    public void lifecycleAndBackKeyReachHoulang() {
        controller.pause();
        assertTrue(logs(HOULANG).contains("onPause"));
        // The stub's hasExitView is always false, so the back key must finish the activity instead
        // of showing an exit view.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tdCallsReachTalkingData() {
        GameSdkBridge.tdChargeSuccess("{\"orderId\":\"o9\"}");
        // itemNumber 2 appears as "x2" in the TalkingData stub's log.
        GameSdkBridge.tdUse("{\"item\":\"sword\",\"itemNumber\":2}");
        GameSdkBridge.tdEvent("{\"eventId\":\"e1\",\"eventData\":{\"k\":\"v\"}}");
        assertEquals(Arrays.asList("onChargeSuccess o9", "onUse sword x2"), logs("TalkingData"));
        // The eventData object must arrive as a map, printed "{k=v}" under the tag
        // "TdWrapper:data:".
        assertEquals(Arrays.asList("{k=v}"), logs("TdWrapper:data:"));
    }
}
