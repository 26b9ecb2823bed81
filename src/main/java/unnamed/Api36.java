/*
 * The API-36 notification members that TaskActivityPlugin uses (ProgressStyle and its Segment,
 * setShortCriticalText, canPostPromotedNotifications), reached by name so that the plugin compiles
 * and loads against SDK 35; its callers only run them from API 36 on.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;

public final class Api36 {
    public static Notification.Style newProgressStyle() {
        try {
            return (Notification.Style) Class.forName("android.app.Notification$ProgressStyle")
                .getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object newSegment(int length) {
        try {
            return Class.forName("android.app.Notification$ProgressStyle$Segment")
                .getConstructor(int.class).newInstance(length);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls target.name(argument) and returns what it returns. */
    public static Object call(Object target, String name, Class<?> type, Object argument) {
        try {
            return target.getClass().getMethod(name, type).invoke(target, argument);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean canPostPromotedNotifications(NotificationManager manager) {
        try {
            return (Boolean) NotificationManager.class.getMethod("canPostPromotedNotifications").invoke(manager);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
