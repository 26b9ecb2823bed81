/*
 * Queues each posted notification as a pending device-bridge event and flushes it to the server,
 * while the Dart side has granted "notifications".
 */
package unnamed;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationListener extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!ConfigStore.granted(this, "notifications")) return;
        Notification notification = sbn.getNotification();
        try {
            ConfigStore.INSTANCE.enqueue(this, new JSONObject()
                .put("package", sbn.getPackageName())
                .put("title", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                .put("text", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))
                .put("postedAt", sbn.getPostTime()));
        } catch (JSONException e) {
            return;
        }
        ConfigStore.INSTANCE.flushPending(getApplicationContext());
    }
}
