/*
 * Turns a shared intent (SEND, SEND_MULTIPLE or VIEW) into one item: action, type, text, subject
 * and the uris it carries. The item goes to the Dart side on the system channel when it is attached,
 * else it waits in IntakeQueue.pending. An intent that carries nothing gives no item.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SharedRunnable implements Runnable {
    public final Context context;
    public final Intent intent;
    public final SharedCallback callback;
    /** The caller's code for this task. */
    public final int code;

    public SharedRunnable(Context context, Intent intent, SharedCallback callback, int code) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        Map<String, Object> item = read(intent);
        if (item != null) {
            PlatformChannel channel = SystemBridge.channel;
            boolean queued;
            synchronized (IntakeQueue.pending) {
                queued = !SystemBridge.attached || channel == null;
                if (queued) IntakeQueue.pending.add(item);
            }
            if (!queued) {
                new Handler(Looper.getMainLooper()).post(() -> channel.invokeMethod("shared", item, null));
            }
        }
        callback.onResult(item);
    }

    @SuppressWarnings("deprecation")
    static Map<String, Object> read(Intent intent) {
        List<String> uris = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) for (Uri uri : streams) uris.add(uri.toString());
        } else {
            Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (stream != null) uris.add(stream.toString());
        }
        if (intent.getData() != null) uris.add(intent.getData().toString());
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text == null && uris.isEmpty()) return null;
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("action", intent.getAction());
        item.put("type", intent.getType());
        item.put("text", text);
        item.put("subject", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        item.put("uris", uris);
        return item;
    }
}
