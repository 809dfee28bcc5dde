/*
 * Collects named events on one background thread, then persists them to files and uploads them
 * later. init must run first: until it sets started, onEvent and postAction drop their work.
 * Events reach EventCache through the handler. Action 1 serializes the cached counts, encrypts
 * them and writes them through UploadFile, and clears the cache only when the write succeeds.
 * Action 2 loads the stored records and sends them through UploadTask. Both actions hold the class
 * lock while they touch the cache, the file and the upload flag.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tagent.monitor.MonitorCounter;
import com.elsavia.tagent.monitor.MonitorReporter;
import com.elsavia.tool.DebugLog;
import com.elsavia.tool.PrefsHelper;

import java.util.HashMap;
import java.util.List;

public class TagentManager implements TagentCallback, UploadFile.Listener, UploadTask.Listener, UploadTask.Callback {
    private Context context;
    private boolean started = false;
    /**
     * Read back from preferences in the constructor, with true as the default. The first upload
     * action sets it to false and stores that, so later uploads and later instances skip the
     * first-upload wait.
     */
    private volatile boolean enabled = true;

    /**
     * Posted runnables run one at a time on this thread's looper, so cache updates from onEvent
     * never overlap a flush.
     */
    private HandlerThread workerThread;
    Handler handler;
    EventCache eventCache;
    private UploadTask uploadTask;
    private UploadFile uploadFile;

    int eventCount;
    long sessionTimeout;

    /**
     * Requests a flush (action 1). postAction hops to the worker thread, so this may run from any
     * thread.
     */
    Runnable flushRunnable = new Runnable() {
        @Override
        public final void run() {
            TagentManager.this.postAction(1);
        }
    };

    /**
     * Starts the worker thread at once and wires UploadFile and UploadTask to call back into this
     * instance. Endpoint, key and settings arrive later through init.
     */
    public TagentManager(Context context, TagentProvider dirProvider) {
        this.context = context;
        this.workerThread = new HandlerThread("TagentManager", Process.THREAD_PRIORITY_DEFAULT);
        this.workerThread.start();
        this.handler = new Handler(workerThread.getLooper());
        this.eventCache = new EventCache();
        this.uploadFile = new UploadFile(context, dirProvider);
        this.uploadTask = new UploadTask(dirProvider);
        this.uploadTask.setListener(this);
        this.uploadTask.setUploadFile(uploadFile);
        this.uploadFile.callback = this;
        this.uploadTask.callback = this;
        this.enabled = PrefsHelper.getPreferences(context).getBoolean("cf79c465b621", true);
    }

    @Override
    public final void init(Context context, TagentConfig config) {
        // Repeat calls are ignored once started, so a second config has no effect.
        if (this.handler == null || this.started) return;
        if (DebugFlags.DEBUG) {
            Log.d("TagentManager", config.toString());
        }
        this.uploadFile.endpoint = config.endpoint;
        this.uploadTask.apiKey = config.apiKey;
        this.uploadTask.context = context;
        TagentSettings.init(context);
        TagentSettings.setProject(config.project);
        TagentSettings.setLogStore(config.logStore);
        TagentSettings.setRegion(config.region);
        TagentSettings.setSecret(config.secret);
        TagentSettings.setChannel(config.channel);
        this.eventCount = config.eventCount;
        this.sessionTimeout = config.sessionTimeout;
        if (DebugFlags.DEBUG) MonitorCounter.init(context);
        // Set last, so events and actions that arrive before the config is copied are dropped.
        this.started = true;
    }

    @Override
    public final void onEvent(String type, HashMap<String, String> attributes) {
        // Before init, events are discarded rather than buffered.
        if (this.handler == null || this.started == false) return;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                eventCache.onEvent(type, attributes);
            }
        });
    }

    public final void postAction(final int action) {
        if (this.handler == null || this.started == false) return;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Only 1 (flush) and 2 (upload) are handled; any other value does nothing.
                switch (action) {
                    case 1: {
                        if (DebugFlags.DEBUG) {
                            Log.d("TagentManager", "action flush");
                        }
                        boolean saved = false;
                        synchronized (TagentManager.class) {
                            HashMap<String, Integer> events = eventCache.getEvents();
                            // An empty cache leaves saved false, so nothing is cleared and debug
                            // builds log the failure branch.
                            if (events.isEmpty()) {
                                DebugLog.log("TagentModel", "begin save to file but cache empty, quit");
                            } else {
                                // One timestamp is shared by every line in this batch.
                                String time = TagentUtils.currentTime();
                                StringBuilder builder = new StringBuilder();
                                // Each entry becomes one line: the key, then ev_vl= and its count,
                                // then `stm= and the time, ending with a backtick and a newline.
                                // For example, key k with count 3 gives k, then ev_vl=3`stm= and
                                // the time.
                                for (String key : events.keySet()) {
                                    builder.append(key);
                                    builder.append("ev_vl=");
                                    builder.append(events.get(key));
                                    builder.append("`stm=");
                                    builder.append(time);
                                    builder.append("`\n");
                                }
                                if (DebugFlags.DEBUG) {
                                    Log.d("TagentModel", "save to file " + builder.toString());
                                }
                                String content = builder.toString();
                                String encrypted = uploadFile.encryptor.encrypt(content);
                                DebugLog.log("TagentModel", "encrypted upload content: " + encrypted);
                                // A null or empty encryption result skips the write and leaves the
                                // cache intact for the next flush.
                                if (!TextUtils.isEmpty(encrypted)) {
                                    saved = uploadFile.write(encrypted.getBytes());
                                    DebugLog.log("TagentModel", "save file result : " + saved);
                                    if (saved && DebugFlags.DEBUG) {
                                        MonitorReporter.reportSaved(events);
                                    }
                                }
                            }
                            if (saved) {
                                // Cleared only after a successful write, so after a failed flush
                                // the counts carry into the next one.
                                eventCache.events.clear();
                            } else {
                                if (DebugFlags.DEBUG) {
                                    Log.e("TagentManager", "save to file fail!!!");
                                }
                            }
                        }
                        break;
                    }
                    case 2: {
                        if (DebugFlags.DEBUG) {
                            Log.d("TagentManager", "action upload");
                        }
                        synchronized (TagentManager.class) {
                            TagentUtils.checkNetwork(uploadTask.context);

                            // A second upload request while one is marked in progress returns at
                            // once and leaves the flag as it is.
                            if (uploadTask.uploading) {
                                if (DebugFlags.DEBUG) {
                                    Log.d("TagentManager", "limit by time or uploading now");
                                }
                                return;
                            }
                            // Set under the lock before loading and reset at the end of this
                            // block.
                            uploadTask.uploading = true;
                            // Only on the first upload: on Android 10+ without a stored key, wait briefly before reading
                            boolean needCheck = false;
                            // Only the upload that finds the stored flag true turns it off and
                            // persists that. This is the one time the wait below can happen while
                            // the preference lasts.
                            if (enabled) {
                                enabled = false;
                                PrefsHelper.getPreferences(context).edit().putBoolean("cf79c465b621", false).apply();
                                needCheck = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && TextUtils.isEmpty(TagentUtils.getStoredKey(context));
                            }
                            if (needCheck) {
                                DebugLog.log("TagentManager", "upload checking...");
                                try {
                                    // Sleeps on the worker thread while holding the class lock, so
                                    // every other posted action, flushes included, waits these 2
                                    // seconds.
                                    Thread.sleep(2000L);
                                } catch (Throwable unused) {
                                }
                            }
                            List<String> load = uploadFile.loadEvents();
                            // Both null and empty mean there is nothing to send; the flag is still
                            // reset below.
                            if (load == null || load.isEmpty()) {
                                if (DebugFlags.DEBUG) {
                                    Log.d("TagentManager", "upload list from file is empty");
                                }
                            } else {
                                if (DebugFlags.DEBUG) MonitorReporter.report(load);
                                // Failures in loading settings or sending are swallowed, so the
                                // flag reset after this block still runs.
                                try {
                                    // Settings are reloaded before each request is built.
                                    TagentSettings.load();
                                    uploadTask.send(uploadTask.buildRequest(load));
                                } catch (Throwable unused) {
                                }
                            }

                            uploadTask.uploading = false;
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Counts an upload-success event with the record count; debug builds also snapshot counters,
     * logged and added to the event only when saves are at least as many as loads.
     */
    @Override
    public final void reportResult(int size) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rst", "1");
        map.put("size", String.valueOf(size));
        if (DebugFlags.DEBUG) {
            int ev_cnt = MonitorCounter.getEventCount(); // event count
            int sv_cnt = MonitorCounter.getSaveCount(); // save count
            int get_cnt = MonitorCounter.getLoadCount(); // get count
            int cch_cnt = eventCache.size();
            Log.d("TagentManager", "event count " + ev_cnt + " save count " + sv_cnt + " get count " + get_cnt + "cache count " + cch_cnt);
            if (sv_cnt >= get_cnt) {
                map.put("ev_cnt", String.valueOf(ev_cnt));
                map.put("sv_cnt", String.valueOf(sv_cnt));
                map.put("get_cnt", String.valueOf(get_cnt));
                map.put("cch_cnt", String.valueOf(cch_cnt));
                MonitorCounter.writeLog("upl_suc.log", ev_cnt + "," + sv_cnt + "," + get_cnt + "," + cch_cnt);
            }
            // Stores the current cache size under the event log and zeroes the save and load
            // counts, so each report covers the interval since the last one.
            MonitorCounter.writeCount("on_event.log", cch_cnt);
            MonitorCounter.writeCount("save_file.log", 0);
            MonitorCounter.writeCount("get_file.log", 0);
        }
        // Tagged as a monitor event so it can be told apart from regular events in the uploaded
        // batch.
        map.put("ev_ct", "monitor");
        map.put("ev_ac", "upSuc");
        // Goes through onEvent like any other event: dropped before init, otherwise cached and
        // then flushed and uploaded with a later batch.
        onEvent("monitor", map);
    }

    @Override
    public final void onFinish() {
    }
}
