/*
 * Drives TagentManager end to end under Robolectric. Events go in through onEvent and numbered
 * actions run on the manager's handler. Each test then inspects the event cache, the encrypted
 * event file, the requests the MockWebServer received, and the debug counter files. Every test
 * builds a fresh manager over the "tagent" subfolder of the app's files folder.
 */
package com.elsavia.tagent;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.Base64;

import com.elsavia.tagent.monitor.MonitorCounter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagentManagerTest {
    private final MockWebServer server = new MockWebServer();
    private Context context;
    private File dir;
    private TagentManager manager;

    @Before
    public void create() {
        context = RuntimeEnvironment.getApplication();
        dir = new File(context.getFilesDir(), "tagent");
        manager = new TagentManager(context, () -> dir);
    }

    @After
    public void stop() throws IOException {
        // The flag is static, so it is reset after each test to keep one test's debug mode from
        // carrying into the next.
        DebugFlags.DEBUG = false;
        server.shutdown();
    }

    private void init(String secret) {
        TagentConfig config = new TagentConfig();
        config.endpoint = server.url("/upload").toString();
        config.apiKey = "key1";
        config.project = "game";
        config.logStore = "events";
        config.region = "cn";
        config.channel = "play800";
        config.secret = secret;
        manager.init(context, config);
    }

    private void event(String type, String... pairs) {
        HashMap<String, String> attributes = new HashMap<>();
        // Arguments alternate name and value; an odd count would index past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            attributes.put(pairs[i], pairs[i + 1]);
        }
        manager.onEvent(type, attributes);
    }

    private void run(int action) {
        manager.postAction(action);
        // idle runs everything queued on the manager's looper, so the action has finished by the
        // time run returns.
        shadowOf(manager.handler.getLooper()).idle();
    }

    private List<String> records() {
        // A second UploadFile over the same folder reads what the manager wrote.
        return new UploadFile(context, () -> dir).loadEvents();
    }

    private static String decrypt(String record, String secret) throws Exception {
        // Mirrors Encryptor's layout: the first 16 decoded bytes are the IV and the rest is cipher
        // text, keyed by the SHA-256 of the secret.
        byte[] bytes = Base64.decode(record, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(bytes, 0, 16));
        return new String(cipher.doFinal(bytes, 16, bytes.length - 16), UTF_8);
    }

    @Test
    public void equalEventsShareAKeyAndAFlushWritesOneEncryptedLine() throws Exception {
        // This event comes before init and is expected not to count; the size checked below is 3,
        // from the two matching clicks and the open.
        event("click", "btn", "ok");
        init("s3cret");
        event("click", "btn", "ok", "page", "home");
        // Same attributes in a different order, so this lands on the first key and brings its
        // count to 2.
        event("click", "page", "home", "btn", "ok");
        event("open");
        run(0);
        assertEquals(3, manager.eventCache.size());
        assertEquals(Integer.valueOf(2), manager.eventCache.getEvents().get("ev_tp=click`btn=ok`page=home`"));

        run(1);
        List<String> lines = records();
        assertEquals(1, lines.size());
        String content = decrypt(lines.get(0), "s3cret");
        // The flushed content is expected to carry each key followed by its count as ev_vl, and
        // then stm=.
        assertTrue(content, content.contains("ev_tp=click`btn=ok`page=home`ev_vl=2`stm="));
        assertTrue(content, content.contains("ev_tp=open`ev_vl=1`stm="));
        assertEquals(0, manager.eventCache.size());
    }

    @Test
    public void withoutSecretNothingIsWrittenAndTheCacheStays() {
        // With no secret, Encryptor returns "", and the test expects no line written and the event
        // still in the cache.
        init(null);
        event("click");
        run(1);
        assertTrue(records().isEmpty());
        assertEquals(1, manager.eventCache.size());
    }

    @Test
    public void uploadKeepsRefusedRecordsAndSendsThemWithTheSettings() throws Exception {
        DebugFlags.DEBUG = true;
        // The first upload gets a 500 and the second a 200, in that order.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse());
        init("s3cret");
        event("click");
        run(1);
        List<String> stored = records();

        run(2);
        // After the 500, the file is expected to hold the same record and no success log should
        // exist.
        assertEquals(stored, records());
        assertEquals(1, MonitorCounter.getSaveCount());
        assertFalse(new File(context.getFilesDir(), "upl_suc.log").exists());

        run(2);
        // The first request taken is the refused one, so the second is the one checked.
        server.takeRequest();
        RecordedRequest request = server.takeRequest();
        assertEquals("key1", request.getHeader("X-Api-Key"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("game|events|cn|play800", body.getString("project") + "|" + body.getString("logStore") + "|"
                + body.getString("region") + "|" + body.getString("channel"));
        assertEquals(stored.get(0), body.getJSONArray("records").getString(0));
        assertTrue(records().isEmpty());
        assertEquals(0, MonitorCounter.getSaveCount());

        // With the file now empty, this run is expected to make no request, so the count stays at
        // 2.
        run(2);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void debugCountersFollowFlushAndUploadAndLogTheSuccess() throws Exception {
        DebugFlags.DEBUG = true;
        server.enqueue(new MockResponse());
        init("s3cret");
        event("click");
        event("click");
        // Two equal clicks, a flush, then an open and action 0; the event counter is expected at 3
        // and the save counter at 1.
        run(1);
        event("open");
        run(0);
        assertEquals(Arrays.asList(3, 1), Arrays.asList(MonitorCounter.getEventCount(), MonitorCounter.getSaveCount()));

        run(2);
        File log = new File(context.getFilesDir(), "upl_suc.log");
        assertEquals("3,1,1,1\n", new String(Files.readAllBytes(log.toPath()), UTF_8));
        assertEquals(Arrays.asList(2, 0, 0), Arrays.asList(MonitorCounter.getEventCount(),
                MonitorCounter.getSaveCount(), MonitorCounter.getLoadCount()));
        // The attribute names in this key appear in sorted order, as EventCache builds every key.
        assertEquals(Integer.valueOf(1), manager.eventCache.getEvents().get("ev_tp=monitor`cch_cnt=1`ev_ac=upSuc"
                + "`ev_cnt=3`ev_ct=monitor`get_cnt=1`rst=1`size=1`sv_cnt=1`"));
    }
}
