/*
 * The start: runs MainActivity under Robolectric with the real manifest, then plays the Dart side.
 * It reads the calls file named by -Dcalls (one line a call: channel method {json args}), sends
 * each through the engine's messenger and prints the reply and every message the app sends to Dart.
 * Lines starting with "!" drive the host: !assistant, !session, !intake ACTION [text] [uri...],
 * !dismiss RUN_ID, !permit, !notify PACKAGE TITLE TEXT, !events. "$SERVER" in a line is the URL of
 * the event server stand-in, started with key "demo-key". The start also plays the system's speech
 * engine (offering English only): it reports the app's TextToSpeech ready and prints what it speaks.
 * Run: mvn -q test -Dtest=Start -Dcalls=examples/calls.txt
 */
package com.jalbezo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.service.voice.VoiceInteractionSession;
import android.speech.tts.TextToSpeech;
import android.util.Base64;

import com.jalbezo.MainActivity;
import com.jalbezo.assist.AssistantActivity;
import com.jalbezo.assist.Ma3akAssistSessionService;
import com.jalbezo.system.IntakeActivity;
import com.jalbezo.task_activity.TaskDismissReceiver;

import eventserver.EventServer;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import unnamed.ConfigStore;
import unnamed.EngineCache;
import unnamed.IntakeQueue;
import unnamed.MessageAssistHelper;
import unnamed.NotificationListener;

/**
 * Drives MainActivity, the assistant activity, services and receivers from a calls file, one line
 * at a time; each line's work is run to completion by settle before the next line is read.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Used as the context for every intent, broadcast and permission grant the host commands make.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built by the first !assistant; each later !assistant sends a new intent to this same
     * activity instead of building another.
     */
    private ActivityController<AssistantActivity> assistant;
    private EventServer server;
    /**
     * Index of the first entry in the shadow engine's spoken list not yet printed; it persists
     * across lines, so each text is printed once.
     */
    private int spokenShown;

    @Test
    public void run() throws Exception {
        // Created before the loop because every line has $SERVER replaced with this server's URL;
        // the key must match the Bearer header the app sends, or the server answers 401.
        server = new EventServer("demo-key");
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() has already run here, so any call the app made to Dart during setup was dropped,
        // because invokeDart ignores calls while dartSide is null.
        BinaryMessenger messenger = main.get().engine.dartRunner.messenger;
        messenger.dartSide = Start::toDart;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            // The replacement happens before the blank and comment checks, so it applies to every
            // line.
            line = line.trim().replace("$SERVER", server.url());
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // A limit of 3 keeps JSON arguments with spaces whole, e.g. "ch m {\"a\": 1}" gives
            // ["ch", "m", "{\"a\": 1}"]; a non-host line needs at least a channel and a method, or
            // parts[1] throws.
            String[] parts = line.split(" ", 3);
            // Limit 4 for !notify keeps the rest of the line, spaces included, as the text in
            // words[3]; for other commands limit 0 splits at every space and drops trailing empty
            // strings.
            if (line.startsWith("!")) host(parts[0], line.split(" ", line.startsWith("!notify") ? 4 : 0), main.get());
            else messenger.send(parts[0], parts[1], parts.length > 2 ? toJava(new JSONObject(parts[2])) : null, REPLY);
            // Settle first, so a TextToSpeech that the call created on a worker thread exists
            // before speech() looks for it.
            settle();
            speech();
        }
        server.stop();
    }

    /** As the system's engine: reports the app's TextToSpeech ready and prints each text it is newly asked to speak. */
    private void speech() {
        // Nothing to do until the app has created its TextToSpeech.
        if (MessageAssistHelper.tts == null) return;
        ShadowTextToSpeech engine = shadowOf(MessageAssistHelper.tts);
        // onInit is reported on every line until the app sets ttsReady, so it is called more than
        // once if the app never sets it.
        if (!MessageAssistHelper.ttsReady) engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        List<String> spoken = engine.getSpokenTextList();
        Locale language = engine.getCurrentLanguage();
        for (; spokenShown < spoken.size(); spokenShown++) {
            // The language tag is added only when the app has set a language on the engine.
            System.out.println("  spoken: " + spoken.get(spokenShown) + (language == null ? "" : " (" + language.toLanguageTag() + ")"));
        }
    }

    private void host(String command, String[] words, MainActivity main) throws Exception {
        switch (command) {
            case "!assistant":
                if (assistant == null) {
                    assistant = Robolectric.buildActivity(AssistantActivity.class).setup();
                    // Hooks the assistant engine's messenger so its calls to Dart are printed too;
                    // this needs the engine to be cached under "ma3ak_assist" once setup()
                    // returns, or get() gives null and this line throws.
                    EngineCache.getInstance().engines.get("ma3ak_assist").dartRunner.messenger.dartSide = Start::toDart;
                } else {
                    assistant.newIntent(new Intent(app, AssistantActivity.class));
                }
                break;
            case "!session": {
                // shadowOf(session).create() runs the session's create step before onShow, in the
                // order the system uses.
                VoiceInteractionSession session = Robolectric.setupService(Ma3akAssistSessionService.class).onNewSession(null);
                shadowOf(session).create();
                session.onShow(null, VoiceInteractionSession.SHOW_WITH_SCREENSHOT);
                System.out.println("  session started " + shadowOf(session).getLastAssistantActivityIntent());
                // A blank 64 by 48 bitmap stands as the screenshot that SHOW_WITH_SCREENSHOT asked
                // for.
                session.onHandleScreenshot(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
                break;
            }
            case "!intake": {
                Intent intent = new Intent(words[1]).setType("text/plain");
                ArrayList<Uri> uris = new ArrayList<>();
                // A word containing ":" is taken as a URI and any other word as the text; putExtra
                // overwrites, so the last plain word wins.
                for (int i = 2; i < words.length; i++) {
                    if (words[i].contains(":")) uris.add(Uri.parse(words[i]));
                    else intent.putExtra(Intent.EXTRA_TEXT, words[i]);
                }
                // One URI goes in as a single stream extra and several as a list; with no URI no
                // stream extra is set at all.
                if (uris.size() == 1) intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                if (uris.size() > 1) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                Robolectric.buildActivity(IntakeActivity.class, intent).setup();
                break;
            }
            case "!dismiss":
                app.sendBroadcast(new Intent(app, TaskDismissReceiver.class).putExtra("runId", words[1]));
                break;
            case "!permit": {
                // Needs the app to have requested a permission already; otherwise the request is
                // null and this throws.
                ShadowActivity.PermissionsRequest request = shadowOf((Activity) main).getLastRequestedPermission();
                // Granting in the shadow application first makes later permission checks pass
                // before the result callback reports every permission as granted.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                break;
            }
            case "!notify": {
                Notification notification = new Notification.Builder(app, "any")
                    .setContentTitle(words[2]).setContentText(words[3]).build();
                // Package and op package are both words[1]; the id is 1, the tag null and the post
                // time the current clock.
                Robolectric.setupService(NotificationListener.class).onNotificationPosted(new StatusBarNotification(
                    words[1], words[1], 1, null, Process.myUid(), 0, notification, Process.myUserHandle(), null,
                    System.currentTimeMillis()));
                break;
            }
            case "!events":
                System.out.println("  server got: " + server.events);
                break;
            default:
                // An unknown command is printed and the run goes on with the next line.
                System.out.println("unknown host command " + command);
        }
    }

    /**
     * The reply is never called, so the app's callback for a call to Dart never gets a result.
     */
    private static void toDart(String channel, io.flutter.plugin.common.MethodCall call, MethodChannel.Result reply) {
        System.out.println("  to Dart: " + channel + " " + call.method + " " + call.arguments);
    }

    /**
     * One result shared by every line's call; it only prints.
     */
    private static final MethodChannel.Result REPLY = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
            // A byte array is printed as its length, e.g. a 1024-byte reply prints "1024 bytes".
            System.out.println("  reply: " + (result instanceof byte[] ? ((byte[]) result).length + " bytes" : result));
        }

        @Override
        public void error(String code, String message, Object details) {
            System.out.println("  error: " + code + ": " + message);
        }

        @Override
        public void notImplemented() {
            System.out.println("  not implemented");
        }
    };

    /** Runs the main looper and the app's worker threads until nothing is left to do. */
    private static void settle() throws Exception {
        // Each round idles the main looper and then waits on an empty task on each executor;
        // repeating three times lets work that one of them hands to another be run too.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            MessageAssistHelper.workerExecutor.submit(() -> { }).get();
            IntakeQueue.executor.submit(() -> { }).get();
            ConfigStore.executor.submit(() -> { }).get();
        }
        // A final idle runs whatever the last executor round posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** JSON to the values the engine's codec gives: maps, lists, numbers, strings; "base64:..." gives bytes. */
    static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            // The map keeps the order in which keys() yields the keys.
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toJava(((JSONArray) json).get(i)));
            return list;
        }
        // The seven-character prefix is cut off before decoding, e.g. "base64:AQID" gives the
        // bytes 1, 2, 3.
        if (json instanceof String && ((String) json).startsWith("base64:")) {
            return Base64.decode(((String) json).substring(7), Base64.DEFAULT);
        }
        // JSONObject.NULL becomes a Java null; numbers, booleans and other strings pass through
        // unchanged.
        return json == JSONObject.NULL ? null : json;
    }
}
