/*
 * The device bridge's settings in prefs "ma3ak_device_bridge": the server's base URL, its key, the
 * grants, and the "pending" JSON array of events still to send. flushPending POSTs the pending
 * events to <baseUrl>/events with the key, off the main thread, and drops them once the server
 * takes them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the device bridge's settings and its queue of unsent events in SharedPreferences. It posts
 * the queue to the server on a single background thread. enqueue and the two locked blocks in send
 * synchronize on the same instance. That lets events added during an upload survive the trim that
 * follows a successful reply.
 */
public final class ConfigStore {
    public static final ConfigStore INSTANCE = new ConfigStore();
    /**
     * A single thread means flushes run one at a time, in the order they were requested.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ma3ak_device_bridge", Context.MODE_PRIVATE);
    }

    public static void save(Context context, String baseUrl, String key, Map<String, Object> grants) {
        // A blank URL is rejected before any setting is written.
        if (baseUrl == null || baseUrl.trim().isEmpty()) throw new IllegalArgumentException("baseUrl is empty");
        prefs(context).edit().putString("baseUrl", baseUrl).putString("key", key)
            .putString("grants", new JSONObject(grants).toString()).apply();
    }

    /** Whether the Dart side granted the named kind. */
    public static boolean granted(Context context, String kind) {
        try {
            // A missing grant, a non-boolean value, or unparseable grants JSON all count as not
            // granted.
            return new JSONObject(prefs(context).getString("grants", "{}")).optBoolean(kind, false);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Reads, appends and writes back under the lock, so two concurrent enqueues cannot drop an
     * event.
     */
    public synchronized void enqueue(Context context, JSONObject event) throws JSONException {
        SharedPreferences prefs = prefs(context);
        JSONArray pending = new JSONArray(prefs.getString("pending", "[]"));
        pending.put(event);
        prefs.edit().putString("pending", pending.toString()).apply();
    }

    public void flushPending(Context context) {
        // Returns at once; the upload runs later on the executor.
        executor.execute(() -> {
            try {
                send(context);
            } catch (Exception e) {
                // The events stay pending for the next flush.
            }
        });
    }

    private void send(Context context) throws Exception {
        SharedPreferences prefs = prefs(context);
        String baseUrl = prefs.getString("baseUrl", null);
        JSONArray events;
        synchronized (this) {
            // The queue is copied under the lock so an enqueue cannot interleave with this read.
            events = new JSONArray(prefs.getString("pending", "[]"));
        }
        // Without a base URL or with an empty queue, no request is made.
        if (baseUrl == null || events.length() == 0) return;
        // Trailing slashes are stripped, so a base ending in "/api//" posts to "/api/events".
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl.replaceAll("/+$", "") + "/events").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authorization", "Bearer " + prefs.getString("key", ""));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("events", events).toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        // A non-2xx status leaves the queue as it is, to be sent again by a later flush.
        if (status / 100 != 2) return;
        synchronized (this) {
            JSONArray now = new JSONArray(prefs.getString("pending", "[]"));
            JSONArray rest = new JSONArray();
            // Events enqueued during the request sit after the sent ones. If 3 were sent and 5 are
            // now queued, only indexes 3 and 4 are kept.
            for (int i = events.length(); i < now.length(); i++) rest.put(now.get(i));
            prefs.edit().putString("pending", rest.toString()).apply();
        }
    }
}
