package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.service.voice.VoiceInteractionSession;

import com.jalbezo.MainActivity;
import com.jalbezo.assist.AssistantActivity;
import com.jalbezo.assist.Ma3akAssistSessionService;
import com.jalbezo.system.IntakeActivity;
import com.jalbezo.task_activity.TaskDismissReceiver;

import eventserver.EventServer;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> toDart = new ArrayList<>();
    private BinaryMessenger messenger;

    @Before
    public void start() {
        SystemBridge.attached = false;
        MessageAssistHelper.tts = null;
        MessageAssistHelper.ttsReady = false;
        messenger = Robolectric.buildActivity(MainActivity.class).setup().get().engine.dartRunner.messenger;
        messenger.dartSide = (channel, call, reply) -> toDart.add(call.method + " " + call.arguments);
    }

    private Object call(String channel, String method, Object args) throws Exception {
        Object[] out = new Object[1];
        messenger.send(channel, method, args, new MethodChannel.Result() {
            public void success(Object r) { out[0] = r; }
            public void error(String code, String message, Object d) { out[0] = "error " + code; }
            public void notImplemented() { out[0] = "not implemented"; }
        });
        settle();
        return out[0];
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            IntakeQueue.executor.submit(() -> { }).get();
            ConfigStore.executor.submit(() -> { }).get();
            MessageAssistHelper.workerExecutor.submit(() -> { }).get();
        }
    }

    @Test
    public void assistChannelSpeaksAndAnswers() throws Exception {
        assertEquals(null, call("com.jalbezo/assist", "speak", Map.of("text", "marhaba")));
        ShadowTextToSpeech tts = shadowOf(MessageAssistHelper.tts);
        assertEquals("ar", MessageAssistHelper.pendingSpeech.second);
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals("marhaba", tts.getLastSpokenText());
        call("com.jalbezo/assist", "speak", Map.of("language", "en"));
        assertEquals("marhaba", tts.getLastSpokenText());
        assertEquals("not implemented", call("com.jalbezo/assist", "unknown", null));
        assertEquals(Boolean.FALSE, call("com.jalbezo/assist", "isDefault", null));
        VoiceInteractionSession session = Robolectric.setupService(Ma3akAssistSessionService.class).onNewSession(null);
        shadowOf(session).create();
        session.onShow(null, 0);
        assertEquals(AssistantActivity.class.getName(),
            shadowOf(session).getLastAssistantActivityIntent().getComponent().getClassName());
    }

    @Test
    public void sharedItemsReachDartOnceAttached() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).putExtra(Intent.EXTRA_TEXT, "hi")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(
                Uri.parse("file:///a.jpg"), Uri.parse("content://m/1"))));
        Robolectric.buildActivity(IntakeActivity.class, send).setup();
        settle();
        List<?> queued = (List<?>) call("com.jalbezo/system", "attach", null);
        assertEquals(Arrays.asList("file:///a.jpg", "content://m/1"), ((Map<?, ?>) queued.get(0)).get("uris"));
        IntakeActivity empty = Robolectric.buildActivity(IntakeActivity.class, new Intent(Intent.ACTION_SEND)).setup().get();
        settle();
        assertTrue(empty.isFinishing());
        assertEquals(List.of(), toDart);
        Robolectric.buildActivity(IntakeActivity.class, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "x")).setup();
        settle();
        assertEquals(1, toDart.size());
        assertTrue(toDart.get(0).startsWith("shared {action=android.intent.action.SEND"));
    }

    @Test
    public void taskNotificationShowsProgressAndIsDismissed() throws Exception {
        call("com.jalbezo/task_activity", "configureAccount", Map.of("accountId", "a"));
        call("com.jalbezo/task_activity", "update", Map.of("accountId", "a", "sequence", 1));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(nm).size());
        call("com.jalbezo/task_activity", "update", Map.of("runId", "r1", "accountId", "a", "sequence", 1,
            "conversationId", "c", "summary", "Booking", "completedSteps", 1, "totalSteps", 2));
        Notification n = shadowOf(nm).getNotification("run:r1", 1);
        assertEquals("Booking", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, n.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(2, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        app.sendBroadcast(new Intent(app, TaskDismissReceiver.class).putExtra("runId", "r1"));
        settle();
        assertNull(shadowOf(nm).getNotification("run:r1", 1));
        assertEquals(List.of(), call("com.jalbezo/task_activity", "activeRuns", null));
    }

    @Test
    public void deviceBridgeSendsNotificationsToServer() throws Exception {
        EventServer server = new EventServer("k");
        try {
            Map<?, ?> failed = (Map<?, ?>) call("com.jalbezo/device_bridge", "configure", Map.of("baseUrl", "", "key", "k"));
            assertEquals("failed", failed.get("error"));
            call("com.jalbezo/device_bridge", "configure", Map.of("baseUrl", server.url(), "key", "k",
                "grants", Map.of("notifications", true)));
            NotificationListener listener = Robolectric.setupService(NotificationListener.class);
            for (String title : new String[]{"one", "two"}) {
                Notification n = new Notification.Builder(app, "c").setContentTitle(title).build();
                listener.onNotificationPosted(new StatusBarNotification("p", "p", 1, null, Process.myUid(), 0, n,
                    Process.myUserHandle(), null, 5L));
                settle();
            }
            assertEquals(2, server.events.size());
            assertEquals("two", server.events.get(1).getString("title"));
            assertEquals("[]", ConfigStore.prefs(app).getString("pending", null));
            Map<?, ?> install = (Map<?, ?>) call("com.jalbezo/device_bridge", "installApk", Map.of("path", "/none.apk"));
            assertEquals("not_found", install.get("error"));
        } finally {
            server.stop();
        }
    }
}
