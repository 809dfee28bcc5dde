/*
 * Turns stored records into one JSON POST and, on a 2xx answer, removes them from the event file
 * and reports how many were sent. buildRequest reads the static TagentSettings and the
 * UploadFile's endpoint, and tags the request with its record list so that send knows which
 * records went. setUploadFile, setListener, apiKey and callback must all be set before send runs.
 */
package com.elsavia.tagent;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends stored records to the endpoint on the calling (worker) thread.
 */
public class UploadTask {
    public interface Listener {
        void reportResult(int size);
    }

    public interface Callback {
        void onFinish();
    }

    /**
     * Declares UTF-8, which RequestBody.create uses to encode the body text.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    private Listener listener;
    private UploadFile uploadFile;
    String apiKey;
    Context context;
    boolean uploading = false;
    Callback callback;

    public UploadTask(TagentProvider provider) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUploadFile(UploadFile uploadFile) {
        this.uploadFile = uploadFile;
    }

    /** A POST of the settings and the records to the endpoint; the request carries its records. */
    public Request buildRequest(List<String> records) throws JSONException {
        // Android's JSONObject.put drops a key whose value is null, so a setting that was never
        // set is left out of the body instead of being sent as null.
        JSONObject body = new JSONObject()
                .put("project", TagentSettings.project)
                .put("logStore", TagentSettings.logStore)
                .put("region", TagentSettings.region)
                .put("channel", TagentSettings.channel)
                .put("records", new JSONArray(records));
        return new Request.Builder().url(uploadFile.endpoint).header("X-Api-Key", apiKey)
                .post(RequestBody.create(JSON, body.toString())).tag(List.class, records).build();
    }

    /** On a 2xx answer the sent records leave the file and are reported; otherwise they stay. */
    public void send(Request request) throws IOException {
        // execute blocks the calling thread. A network failure throws IOException, and nothing is
        // removed from the file.
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx answer leaves the file as it was, so the same records can be sent again.
            if (!response.isSuccessful()) {
                return;
            }
        }
        // This is the exact list that was built into the request, not a fresh read of the file.
        List<String> records = request.tag(List.class);
        uploadFile.remove(records);
        listener.reportResult(records.size());
        callback.onFinish();
    }
}
