/*
 * Static bridge between the platform assistant entry points and a message channel on a background
 * engine. show and updatePayload keep a shared payload map and post state events to the main
 * thread. handleCommand answers channel calls by starting activities, reading secure settings,
 * speaking text, or converting camera frames to JPEG on a single worker thread. Weak references to
 * the voice session and activity let close and openApp finish them without keeping them alive.
 * Text to speech is created lazily, and a request made before it is ready is stored as the one
 * pending item, with each later request replacing it.
 */
package unnamed;

import android.app.Activity;
import android.app.assist.AssistStructure;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.service.voice.VoiceInteractionSession;
import android.speech.tts.TextToSpeech;
import android.text.InputType;

import com.jalbezo.assist.AssistantActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public abstract class MessageAssistHelper {

    /**
     * Assigned in getAssistant only when a new engine is built.
     */
    public static AssistChannel assistChannel;
    /**
     * Held weakly so a finished session or activity can be collected; finishSessions skips a
     * cleared reference.
     */
    public static WeakReference<VoiceInteractionSession> sessionRef = null;
    public static WeakReference<Activity> activityRef = null;
    public static TextToSpeech tts;
    public static boolean ttsReady;
    /**
     * Text and language of the latest speak request made while the engine was not ready;
     * stopSpeaking clears it.
     */
    public static KeyValue pendingSpeech;
    /**
     * Both writers replace this map instead of changing it, so a snapshot copied from it is not
     * affected by later updates.
     */
    public static Map payload = EmptyMapSingleton.INSTANCE;

    /**
     * Starts a new assist round. It stores the session weakly (null clears it), replaces the whole
     * payload with a time-based id, the launch source and the screen flag, and posts a show event.
     */
    public static void show(AssistSession session, String launchSource,
                                  boolean expectsScreen) {
        if (session != null) {
            sessionRef = new WeakReference<>(session);
        } else {
            sessionRef = null;
        }
        payload = MapBuilders.mapOf(new KeyValue[]{new KeyValue("id", Long.valueOf(System.currentTimeMillis())), new KeyValue("source", launchSource), new KeyValue("expectsScreen", Boolean.valueOf(expectsScreen))});
        notifyState("show");
    }

    /**
     * Merges partial over a copy of the current payload, so keys in partial win; e.g. {source=app}
     * merged with {source=voice, x=1} gives {source=voice, x=1}, and then an update event is
     * posted.
     */
    public static void updatePayload(Map partial) {
        Map merged = new LinkedHashMap(payload);
        merged.putAll(partial);
        payload = merged;
        notifyState("update");
    }

    /**
     * Finishes the activity first and then the session, skipping either one whose reference is
     * unset or cleared.
     */
    public static void finishSessions() {
        Activity activity;
        VoiceInteractionSession session;
        WeakReference<Activity> activityReference = activityRef;
        if (activityReference != null && (activity = activityReference.get()) != null) {
            activity.finish();
        }
        WeakReference<VoiceInteractionSession> sessionReference = sessionRef;
        if (sessionReference != null && (session = sessionReference.get()) != null) {
            session.finish();
        }
    }

    /**
     * Returns the engine cached under the fixed key, or builds one and caches it afterwards, so
     * later calls reuse both the engine and its channel.
     */
    public static EngineHandle getAssistant(Context context) {
        EngineHandle cached = (EngineHandle) EngineCache.getInstance().engines.get("ma3ak_assist");
        if (cached != null) {
            return cached;
        }
        
        Context appContext = context.getApplicationContext();
        ServiceLocator enginePool = ServiceLocator.instance();
        BundleLoader config = enginePool.loader;
        // Initialization is started only if it has not begun, and ensureInitialized is called each
        // time before initResult is read below.
        if (!config.initialized) {
            config.startInitialization(appContext);
        }
        config.ensureInitialized(appContext, null);
        
        EngineHandle assistantEngine = new EngineHandle(appContext);
        DartRunner dartExecutor = assistantEngine.dartExecutor;
        
        MessageBus baseChannel = dartExecutor.messenger;
        
        AssistChannel assistChannelInstance = new AssistChannel(baseChannel, "com.jalbezo/assist");
        // The handler is installed before the entrypoint runs, so calls sent while the entrypoint
        // starts up already reach handleCommand through it.
        assistChannelInstance.setHandler(new AssistCallHandler(appContext, 0));
        assistChannel = assistChannelInstance;
        
        String bundlePath = config.initResult.bundlePath;
        EntrypointSpec executorConfig = new EntrypointSpec(bundlePath, "assistMain");
        dartExecutor.executeEntrypoint(executorConfig, null);
        
        EngineCache.getInstance().engines.put("ma3ak_assist", assistantEngine);
        
        return assistantEngine;
    }

    public static void notifyState(String event) {
        // The payload is copied before posting, so the event delivered on the main thread reflects
        // the map as it was at this call.
        Map snapshot = new HashMap(payload);
        DispatchTask task = new DispatchTask(event, 1, snapshot);
        mainHandler.post(task);
    }

    /**
     * Dispatches on the hash code of the method name and confirms with equals, so an unknown name
     * or a hash collision falls through to notImplemented. Every branch replies before returning
     * except frameToJpeg, which hands the result to the worker task.
     */
    public static void handleCommand(Context context, AssistCall call, AssistResult result) {
        String method = call.method;
        switch (method.hashCode()) {
            case -1263222921:
                if (method.equals("openApp")) {
                    // A missing launch intent skips the start, but the sessions are still finished
                    // and success is still sent.
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(launchIntent);
                    }
                    finishSessions();
                    result.success(null);
                    return;
                }
                break;
            case -1109843021:
                if (method.equals("launch")) {
                    // Resets the payload with source app and no screen expectation before the
                    // activity is started.
                    show(null, "app", false);
                    context.startActivity(new Intent(context, AssistantActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    result.success(null);
                    return;
                }
                break;
            case -786701938:
                if (method.equals("payload")) {
                    // Replies with a copy, so the receiver cannot change the stored payload.
                    result.success(new HashMap(payload));
                    return;
                }
                break;
            case -372024179:
                if (method.equals("openSettings")) {
                    // Tries each settings screen in order and stops at the first that starts; the
                    // reply is false only when all three throw.
                    Iterator actions = ListHelper.listOf(new String[]{"android.settings.VOICE_INPUT_SETTINGS", "android.settings.MANAGE_DEFAULT_APPS_SETTINGS", "android.settings.SETTINGS"}).iterator();
                    boolean opened = false;
                    while (true) {
                        if (!actions.hasNext()) {
                            break;
                        }
                        Object next = actions.next();
                        try {
                            context.startActivity(new Intent((String) next).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            opened = true;
                            break;
                        } catch (Exception ignored) {
                        }
                    }
                    result.success(Boolean.valueOf(opened));
                    return;
                }
                break;
            case -116540080:
                if (method.equals("frameToJpeg")) {
                    // Conversion runs on the single worker thread, so the reply is sent from the
                    // task rather than here.
                    DispatchTask task = new DispatchTask(call, 2, result);
                    workerExecutor.execute(task);
                    return;
                }
                break;
            case 94756344:
                if (method.equals("close")) {
                    finishSessions();
                    result.success(null);
                    return;
                }
                break;
            case 109641682:
                if (method.equals("speak")) {
                    // Missing text becomes empty, which speak ignores, and a missing language
                    // defaults to ar.
                    String text = call.argument("text");
                    String spokenText = text != null ? text : "";
                    String language = call.argument("language");
                    speak(context, spokenText, language == null ? "ar" : language);
                    result.success(null);
                    return;
                }
                break;
            case 965025207:
                if (method.equals("isDefault")) {
                    String packageName = context.getPackageName();
                    // The app counts as default when either secure setting starts with its package
                    // name followed by a slash; a null setting is read as empty.
                    String voiceInteraction = Settings.Secure.getString(context.getContentResolver(), "voice_interaction_service");
                    if (voiceInteraction == null) {
                        voiceInteraction = "";
                    }
                    String assistant = Settings.Secure.getString(context.getContentResolver(), "assistant");
                    String assistantValue = assistant == null ? "" : assistant;
                    result.success(Boolean.valueOf(voiceInteraction.startsWith(packageName + "/") || assistantValue.startsWith(packageName + "/")));
                    return;
                }
                break;
            case 987035890:
                if (method.equals("stopSpeaking")) {
                    // Drops any pending request as well as stopping current speech.
                    pendingSpeech = null;
                    TextToSpeech textToSpeech = tts;
                    if (textToSpeech != null) {
                        textToSpeech.stop();
                    }
                    result.success(null);
                    return;
                }
                break;
        }
        result.notImplemented();
    }
    
    /**
     * Tasks posted here run on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single-threaded, so frame conversions run one at a time in submission order.
     */
    public static final ExecutorService workerExecutor = Executors.newSingleThreadExecutor();

    /**
     * Blank text returns at once. The engine is created on first use with a progress listener, and
     * until ttsReady is true a request only replaces pendingSpeech. Once it is ready, the language
     * is set only if the engine reports it available (non-negative), otherwise the current
     * language stays, and the text is spoken under a time-based utterance id.
     */
    public static void speak(Context context, String text, String lang) {
        if (TextHelper.isBlank(text)) return;
        TextToSpeech currentTts = tts;
        if (currentTts == null) {
            tts = new TextToSpeech(context.getApplicationContext(), new TtsInitListener(context));
            currentTts = tts;
            currentTts.setOnUtteranceProgressListener(new TtsProgressListener());
        }
        if (!ttsReady) {
            pendingSpeech = new KeyValue(text, lang);
            return;
        }
        Locale targetLocale = Locale.forLanguageTag(lang);
        int langSupport = currentTts.isLanguageAvailable(targetLocale);
        if (langSupport >= 0) {
            currentTts.setLanguage(targetLocale);
        }
        String utteranceId = "ma3ak-" + System.currentTimeMillis();
        currentTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    /**
     * Deletes every file in the assist cache folder, writes a full JPEG at quality 88 and a
     * thumbnail whose longer side is at most 1024 at quality 70, then posts the result task to the
     * main thread. Any Exception posts the fallback task with the timestamp instead.
     */
    public static void saveScreenshot(Context context, Object ts, Bitmap bitmap) {
        try {
            File cacheDir = new File(context.getCacheDir(), "assist");
            cacheDir.mkdirs();
            File[] cached = cacheDir.listFiles();
            if (cached != null) {
                for (File file : cached) {
                    file.delete();
                }
            }
            File screenFilePath = new File(cacheDir, "screen-" + ts + ".jpg");
            // Hardware-backed bitmaps on API 26 and above are copied to a software ARGB_8888
            // bitmap before encoding and scaling.
            Bitmap safeBitmap = (Build.VERSION.SDK_INT < 26 || bitmap.getConfig() != Bitmap.Config.HARDWARE) ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
            FileOutputStream screenOs = new FileOutputStream(screenFilePath);
            try {
                // If compression throws, the stream is closed with that error kept as the primary
                // one and the error is rethrown; only an Exception reaches the outer catch, while
                // an Error leaves the method.
                safeBitmap.compress(Bitmap.CompressFormat.JPEG, 88, screenOs);
            } catch (Throwable error) {
                CloseHelper.closeFinally(screenOs, error);
                throw error;
            }
            screenOs.close();
            File thumbFilePath = new File(cacheDir, "screen-small-" + ts + ".jpg");
            // e.g. a 2048x1536 bitmap gives scale 0.5 and a 1024x768 thumbnail, while a bitmap
            // already within 1024 is reused unscaled.
            float scale = Math.min(1.0f, 1024.0f / Math.max(safeBitmap.getWidth(), safeBitmap.getHeight()));
            Bitmap thumbBitmap = safeBitmap;
            if (scale < 1.0f) {
                thumbBitmap = Bitmap.createScaledBitmap(safeBitmap, (int) (safeBitmap.getWidth() * scale), (int) (safeBitmap.getHeight() * scale), true);
            }
            FileOutputStream stdOs = new FileOutputStream(thumbFilePath);
            try {
                thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stdOs);
            } catch (Throwable error) {
                CloseHelper.closeFinally(stdOs, error);
                throw error;
            }
            stdOs.close();
            // The original bitmap, not the software copy, is passed on with both file paths.
            ScreenshotSavedTask update = new ScreenshotSavedTask(ts, screenFilePath, thumbFilePath, bitmap, 0);
            mainHandler.post(update);
        } catch (Exception e) {
            ArgumentTask fallback = new ArgumentTask(2, ts);
            mainHandler.post(fallback);
        }
    }

    // Packs the camera planes into an NV21 buffer, then scales and rotates the decoded JPEG.
    public static byte[] yuvToJpeg(AssistCall frame) {
        byte[] yuvBytes;
        List strides;
        Bitmap base;
        // Missing width, height, planes or row strides make the method return null. Pixel strides
        // default to 1 for every plane, rotation to 0, max side to 768 and quality to 70.
        Object widthObj = frame.argument("width");
        if (widthObj == null) {
            return null;
        }
        int width = ((Integer) widthObj).intValue();
        Object heightObj = frame.argument("height");
        if (heightObj == null) {
            return null;
        }
        int height = ((Integer) heightObj).intValue();
        List planes = (List) frame.argument("planes");
        if (planes == null) {
            return null;
        }
        List rowStrides = (List) frame.argument("rowStrides");
        if (rowStrides == null) {
            return null;
        }
        List pixelStrides = (List) frame.argument("pixelStrides");
        if (pixelStrides == null) {
            int c = planes.size();
            strides = new ArrayList(c);
            for (int i = 0; i < c; i++) {
                strides.add(1);
            }
        } else {
            strides = pixelStrides;
        }
        Integer rotObj = (Integer) frame.argument("rotation");
        int rotation = rotObj != null ? rotObj.intValue() : 0;
        Integer maxObj = (Integer) frame.argument("maxSide");
        int maxSide = maxObj != null ? maxObj.intValue() : 768;
        Integer qualityObj = (Integer) frame.argument("quality");
        int quality = qualityObj != null ? qualityObj.intValue() : 70;
        // Three or more planes are read as separate Y, U and V planes; fewer are read as one
        // packed buffer already in the target layout.
        if (planes.size() >= 3) {
            byte[] yData = (byte[]) planes.get(0);
            byte[] uData = (byte[]) planes.get(1);
            byte[] vData = (byte[]) planes.get(2);
            byte[] nv21 = new byte[(width * height * 3) / 2];
            int out = 0;
            for (int y = 0; y < height; y++) {
                int rowOff = ((Number) rowStrides.get(0)).intValue() * y;
                // With a pixel stride of 1, each luma row is copied at once, clipped to the bytes
                // left in the plane. out still advances by the full width, so rows stay aligned
                // even when a copy is short.
                if (((Number) strides.get(0)).intValue() == 1) {
                    System.arraycopy(yData, rowOff, nv21, out, Math.min(width, yData.length - rowOff));
                    out += width;
                } else {
                    for (int x = 0; x < width; x++) {
                        int index = rowOff + (((Number) strides.get(0)).intValue() * x);
                        nv21[out] = yData[index];
                        out++;
                    }
                }
            }
            int chromaRows = height / 2;
            // Chroma is written interleaved, V then U, one pair per 2x2 block, with out-of-range
            // indexes filled with 0; e.g. a 640x480 frame writes 76800 pairs after its 307200 luma
            // bytes, filling all 460800 bytes.
            for (int y2 = 0; y2 < chromaRows; y2++) {
                int chromaCols = width / 2;
                for (int x2 = 0; x2 < chromaCols; x2++) {
                    int vIndex = (((Number) rowStrides.get(2)).intValue() * y2) + (((Number) strides.get(2)).intValue() * x2);
                    int uIndex = (((Number) rowStrides.get(1)).intValue() * y2) + (((Number) strides.get(1)).intValue() * x2);
                    int vOut = out + 1;
                    nv21[out] = vIndex < vData.length ? vData[vIndex] : (byte) 0;
                    out += 2;
                    nv21[vOut] = uIndex < uData.length ? uData[uIndex] : (byte) 0;
                }
            }
            yuvBytes = nv21;
        } else {
            byte[] nv21Raw = (byte[]) planes.get(0);
            int rowStride = ((Number) rowStrides.get(0)).intValue();
            // A single plane is used as is when its rows are unpadded and it is long enough.
            // Otherwise 1.5 times the height in rows (720 for height 480) are copied into a
            // tightly packed buffer, stopping once the source runs out.
            if (rowStride == width && nv21Raw.length >= (width * height * 3) / 2) {
                yuvBytes = nv21Raw;
            } else {
                byte[] padded = new byte[(width * height * 3) / 2];
                int offsetOut = 0;
                int totalRows = (height / 2) + height;
                for (int rIndex = 0; rIndex < totalRows; rIndex++) {
                    int start = rIndex * rowStride;
                    int canCopy = Math.min(width, nv21Raw.length - start);
                    if (canCopy <= 0) {
                        break;
                    }
                    System.arraycopy(nv21Raw, start, padded, offsetOut, canCopy);
                    offsetOut += width;
                }
                yuvBytes = padded;
            }
        }
        // The packed buffer is encoded at quality 90 only as an intermediate; it is decoded back
        // to a bitmap, transformed and re-encoded at the requested quality.
        YuvImage converter = new YuvImage(yuvBytes, ImageFormat.NV21, width, height, null);
        Rect sourceFrame = new Rect(0, 0, width, height);
        ByteArrayOutputStream jpegOut = new ByteArrayOutputStream();
        converter.compressToJpeg(sourceFrame, 90, jpegOut);
        byte[] rawJpeg = jpegOut.toByteArray();
        Bitmap decoded = BitmapFactory.decodeByteArray(rawJpeg, 0, rawJpeg.length);
        if (decoded == null) {
            return null;
        }
        // Scaling only shrinks; e.g. 1280x720 with maxSide 768 gives factor 0.6. Rotation by a
        // multiple of 360 is skipped, and an identity matrix reuses the decoded bitmap.
        float factor = Math.min(1.0f, (float) maxSide / Math.max(width, height));
        Matrix transform = new Matrix();
        if (factor < 1.0f) {
            transform.postScale(factor, factor);
        }
        if (rotation % 360 != 0) {
            transform.postRotate(rotation);
        }
        if (!transform.isIdentity()) {
            base = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), transform, true);
        } else {
            base = decoded;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        base.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    // Gathers visible text from the view tree, skipping password fields and a line equal to the last one.
    public static void collectText(AssistStructure.ViewNode node, StringBuilder sb) {
        String visible;
        // The 6000 character limit is checked per node, so the last line appended may push the
        // builder past it.
        if (node == null || sb.length() >= 6000) return;
        int type = node.getInputType();
        int inputClass = type & InputType.TYPE_MASK_CLASS;
        int variation = type & InputType.TYPE_MASK_VARIATION;
        // Password-like inputs contribute no text, but their children are still visited.
        boolean isPassword = (inputClass == InputType.TYPE_CLASS_TEXT && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD))
                || (inputClass == InputType.TYPE_CLASS_NUMBER && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        String text = null;
        if (!isPassword) {
            CharSequence raw = node.getText();
            // The content description is used when the node has no text.
            if (raw == null || (visible = raw.toString()) == null) {
                CharSequence alt = node.getContentDescription();
                visible = alt != null ? alt.toString() : null;
            }
            if (visible != null) {
                // Runs of whitespace collapse to one space and the result is trimmed.
                text = TextHelper.trim(Pattern.compile("\\s+").matcher(visible).replaceAll(" ")).toString();
            }
            if (text != null && text.length() != 0) {
                String line = text + "\n";
                int tailStart = sb.length() - line.length();
                // Compares the new line with the whole last line of the builder, so text repeated
                // by consecutive nodes is appended once.
                boolean lineStart = tailStart == 0 || (tailStart > 0 && sb.charAt(tailStart - 1) == '\n');
                if (!lineStart || !TextHelper.regionMatches(sb, tailStart, line, 0, line.length(), false)) {
                    sb.append(text).append('\n');
                }
            }
        }
        int children = node.getChildCount();
        // Children are visited depth first in index order, so the text follows tree order.
        for (int c = 0; c < children; c++) {
            AssistStructure.ViewNode child = node.getChildAt(c);
            collectText(child, sb);
        }
    }
}
