/*
 * Lets Dart code run Android device actions and check permission state over one method channel.
 * onMethodCall routes each channel method, and "run" goes to runAction, which builds intents or
 * calls system services. runAction answers through a callback with maps built by successResult,
 * errorResult or permissionErrorResult. Runtime permissions are requested through the attached
 * Activity, and the waiting callback is parked in pendingPermissionCallbacks until
 * onRequestPermissionsResult arrives, so SMS and call-log reads can answer later.
 * onAttachedToEngine must set context before any other method runs. Without an Activity, intents
 * start from the application context and runtime requests answer false.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;

/** Runs device actions for the Flutter side and reports which permissions are in place. */
public final class DeviceBridgePlugin implements
    FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.RequestPermissionsResultListener {

  /** Actions this plugin can run; reported through {@code capabilities}. */
  public static final List<String> SUPPORTED_ACTIONS = Arrays.asList(
      "set_alarm", "set_timer", "show_alarms", "open_app", "list_apps", "open_settings",
      "set_volume", "ringer_mode", "flashlight", "set_brightness", "dnd",
      "media_control", "dial", "compose_sms", "open_url", "navigate",
      "add_calendar_event", "share_text",
      "device_info", "read_notifications", "read_sms", "read_call_log");

  /** Common app names mapped to their packages, checked before searching the installed apps. */
  public static final Map<String, String> APP_ALIASES = MapsKt.mapOf(
      new Pair<>("واتساب", "com.whatsapp"),
      new Pair<>("واتس", "com.whatsapp"),
      new Pair<>("whatsapp", "com.whatsapp"),
      new Pair<>("تيليغرام", "org.telegram.messenger"),
      new Pair<>("تلغرام", "org.telegram.messenger"),
      new Pair<>("telegram", "org.telegram.messenger"),
      new Pair<>("يوتيوب", "com.google.android.youtube"),
      new Pair<>("انستغرام", "com.instagram.android"),
      new Pair<>("انستا", "com.instagram.android"),
      new Pair<>("فيسبوك", "com.facebook.katana"),
      new Pair<>("تيك توك", "com.zhiliaoapp.musically"),
      new Pair<>("خرائط", "com.google.android.apps.maps"),
      new Pair<>("الخرائط", "com.google.android.apps.maps"),
      new Pair<>("جيميل", "com.google.android.gm"),
      new Pair<>("كروم", "com.android.chrome"),
      new Pair<>("سبوتيفاي", "com.spotify.music"),
      new Pair<>("سناب", "com.snapchat.android"));

  /**
   * Application context set in onAttachedToEngine; every system-service lookup and both lazy
   * checks read it, so none of them work before attachment.
   */
  public Context context;
  /**
   * Current Activity, or null between detach and reattach; tryStartActivity and requestPermission
   * both check it before use.
   */
  public Activity activity;
  /**
   * Kept so onDetachedFromActivity can unregister this listener from the same binding it was added
   * to.
   */
  public ActivityPluginBinding activityBinding;
  public MethodChannel channel;

  /**
   * Request code to the callback waiting for that runtime-permission answer; an entry leaves this
   * map only in onRequestPermissionsResult.
   */
  public final LinkedHashMap<Integer, PermissionCallback> pendingPermissionCallbacks = new LinkedHashMap<>();
  /**
   * Next request code to hand out; the first runtime request uses 7300, the next 7301, and so on,
   * so codes are not reused within one plugin instance.
   */
  public int nextRequestCode = 7300;

  /** Whether this build ships the notification listener service. */
  public final Lazy<Boolean> notificationAccess = LazyKt.lazy(() -> {
    // Evaluated once, on the first getValue call; a manifest without the listener service makes
    // getServiceInfo throw NameNotFoundException, which maps to false. Reading it before context
    // is set would fail.
    try {
      context.getPackageManager().getServiceInfo(new ComponentName(context, NotificationListener.class), 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  });

  /** Whether this build declares the SMS read permission. */
  public final Lazy<Boolean> smsAccess = LazyKt.lazy(() -> {
    try {
      // Checks the permissions this package's own manifest requests, not whether they are granted;
      // requestedPermissions is null when the manifest requests none, hence the null check. The
      // lazy holder caches the answer.
      String[] requested = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
      return requested != null && Arrays.asList(requested).contains(Manifest.permission.READ_SMS);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  });

  /**
   * Stores the application context and makes this object the channel handler; the channel name
   * must match the one used on the Dart side.
   */
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    context = binding.getApplicationContext();
    channel = new MethodChannel(binding.getBinaryMessenger(), "com.jalbezo/device_bridge");
    channel.setMethodCallHandler(this);
  }

  /**
   * Only the handler is cleared; context and channel keep their values.
   */
  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  /**
   * Registers for permission results so requests started in requestPermission can be completed
   * through onRequestPermissionsResult.
   */
  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    activityBinding = binding;
    activity = binding.getActivity();
    binding.addRequestPermissionsResultListener(this);
  }

  /**
   * A configuration change is handled as a full detach followed by a fresh attach, so the listener
   * is removed from the old binding and added to the new one.
   */
  @Override public void onDetachedFromActivityForConfigChanges() { onDetachedFromActivity(); }
  @Override public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) { onAttachedToActivity(binding); }

  /**
   * Afterwards activity is null, so tryStartActivity falls back to the application context with
   * FLAG_ACTIVITY_NEW_TASK and runtime permission requests answer false at once.
   */
  @Override public void onDetachedFromActivity() {
    if (activityBinding != null) activityBinding.removeRequestPermissionsResultListener(this);
    activityBinding = null;
    activity = null;
  }

  /**
   * Every handled method answers through result.success, failures included. An exception thrown
   * synchronously in any branch, including CameraAccessException from runAction, becomes an
   * ok:false map with error "failed" rather than a channel error. Only an unknown method name gets
   * notImplemented.
   */
  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    try {
      switch (call.method) {
        // Keeps SUPPORTED_ACTIONS in declared order but drops read_notifications and read_sms when
        // this build lacks the listener service or the SMS manifest entry; a build with neither
        // reports 20 of the 22 actions.
        case "capabilities": {
          List<String> actions = new ArrayList<>();
          for (String action : SUPPORTED_ACTIONS) {
            boolean supported;
            if ("read_notifications".equals(action)) supported = hasNotificationAccess();
            else if ("read_sms".equals(action)) supported = hasSmsAccess();
            else supported = true;
            if (supported) actions.add(action);
          }
          result.success(MapsKt.mapOf(
              new Pair<>("platform", "android"),
              new Pair<>("actions", actions)));
          break;
        }
        case "status": result.success(getStatus()); break;
        // Shallow profile: no battery, network, free storage or ringer fields.
        case "profile": {
          result.success(getDeviceProfile(false));
          break;
        }
        case "restriction": {
          // Returns the restricted-settings state with SDK level and manufacturer, so the caller
          // can choose which guidance to show.
          result.success(MapsKt.mapOf(
              new Pair<>("state", getRestrictedSettingsState()),
              new Pair<>("sdk", Build.VERSION.SDK_INT),
              new Pair<>("manufacturer", Build.MANUFACTURER)));
          break;
        }
        case "configure": {
          @SuppressWarnings("unchecked")
          Map<String, Object> g = (Map<String, Object>) call.argument("grants");
          // Without grants from the caller an empty map is stored.
          Map<String, Object> grants = g != null ? g : MapsKt.emptyMap();
          // Saves the URL, key and grants through ConfigStore.save, then flushes only when the
          // "pending" JSON array in this plugin's preferences file has entries. A stored value
          // that is not a JSON array makes the JSONArray constructor throw, and the outer catch
          // then answers "failed" after the save has already happened.
          Context ctx = context;
          ConfigStore.save(ctx,
              (String) call.argument("baseUrl"),
              (String) call.argument("key"), grants);
          // Flush events still queued from an earlier run.
          SharedPreferences prefs =
              ctx.getSharedPreferences("ma3ak_device_bridge", Context.MODE_PRIVATE);
          // The "[]" default means a missing key counts as empty and skips the flush.
          if (new JSONArray(
              prefs.getString("pending", "[]")).length() > 0) {
            ConfigStore.INSTANCE.flushPending(ctx.getApplicationContext());
          }
          result.success(null);
          break;
        }
        // A missing action becomes the empty string, which reaches runAction's default
        // "unsupported" answer. Missing args become an empty map, so every lookup returns null and
        // each action's defaults apply. The callback is result::success, so SMS and call-log reads
        // can answer after the permission dialog closes.
        case "run": {
          @SuppressWarnings("unchecked")
          Map<String, Object> a = (Map<String, Object>) call.argument("args");
          Map<String, Object> args = a != null ? a : MapsKt.emptyMap();
          String action = (String) call.argument("action");
          runAction(action != null ? action : "", args, result::success);
          break;
        }
        case "installApk": {
          String path = (String) call.argument("path");
          // A missing path is passed as the empty string, and the returned map is sent back
          // unchanged.
          result.success(ApkInstaller.install(context, path != null ? path : ""));
          break;
        }
        case "request": {
          String kind = (String) call.argument("kind");
          // Answers true or false from requestPermission. Kinds that open a settings screen answer
          // false even if the user then grants access, so a later "status" call is needed to see
          // the real state.
          requestPermission(kind != null ? kind : "", result::success);
          break;
        }
        default: result.notImplemented();
      }
    } catch (Exception e) {
      result.success(errorResult("failed", e.getMessage()));
    }
  }

  /**
   * Each branch answers the callback once, either directly or, for read_sms and read_call_log,
   * once the permission result arrives. Only CameraAccessException and unchecked exceptions leave
   * this method.
   */
  @SuppressWarnings("unchecked")
  public void runAction(String action, Map<String, Object> args, ResultCallback callback) throws CameraAccessException {
    switch (action) {
      case "set_alarm": {
        // Hour defaults to 7 and minute to 0 when missing or not numeric; fractions truncate, so
        // hour 7.9 becomes 7. EXTRA_SKIP_UI asks the clock app to set the alarm without showing
        // its own screen.
        Intent i = new Intent(AlarmClock.ACTION_SET_ALARM)
            .putExtra(AlarmClock.EXTRA_HOUR, getNumberArg("hour", args) != null ? getNumberArg("hour", args).intValue() : 7)
            .putExtra(AlarmClock.EXTRA_MINUTES, getNumberArg("minute", args) != null ? getNumberArg("minute", args).intValue() : 0)
            .putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        String label = getStringArg("label", args);
        if (label != null) i.putExtra(AlarmClock.EXTRA_MESSAGE, label);
        // Only numeric entries of a days list are kept; for example [2, "x", 4.0] yields [2, 4].
        // An empty or wholly non-numeric list leaves EXTRA_DAYS out.
        Object daysValue = args.get("days");
        if ((daysValue instanceof List)) {
          List<?> days = (List<?>) daysValue;
          ArrayList<Integer> codes = new ArrayList<>();
          for (Object day : days) {
            Number n = day instanceof Number ? (Number) day : null;
            Integer code = n != null ? n.intValue() : null;
            if (code != null) codes.add(code);
          }
          if (!codes.isEmpty()) i.putExtra(AlarmClock.EXTRA_DAYS, new ArrayList<Integer>(codes));
        }
        Object vibrate = args.get("vibrate");
        // Vibrate is set only for an actual boolean; when it is missing the clock app uses its own
        // setting.
        if ((vibrate instanceof Boolean)) i.putExtra(AlarmClock.EXTRA_VIBRATE, ((Boolean) vibrate).booleanValue());
        callback.onResult(launchIntent(i, "alarm"));
        break;
      }
      case "set_timer": {
        // Timer length in seconds defaults to 60; 90.5 truncates to 90.
        Intent i = new Intent(AlarmClock.ACTION_SET_TIMER)
            .putExtra(AlarmClock.EXTRA_LENGTH, getNumberArg("seconds", args) != null ? getNumberArg("seconds", args).intValue() : 60)
            .putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        String label = getStringArg("label", args);
        if (label != null) i.putExtra(AlarmClock.EXTRA_MESSAGE, label);
        callback.onResult(launchIntent(i, "timer"));
        break;
      }
      case "show_alarms": {
        callback.onResult(launchIntent(new Intent(AlarmClock.ACTION_SHOW_ALARMS), "alarms"));
        break;
      }
      // Resolution order: explicit package, then the alias table, then an exact match on
      // normalized labels, then the first label where either normalized string contains the other.
      // Because the apps come sorted by label, the containment pass takes the alphabetically first
      // hit; "cam" matches a "Camera" label, and so does "camera app".
      case "open_app": {
        String pkg = getStringArg("package", args);
        String name = getStringArg("name", args);
        PackageManager pm = context.getPackageManager();
        if (pkg == null) {
          // Alias keys are looked up after trim and ROOT lower-casing, so they must be stored in
          // that form; lower-casing leaves Arabic keys unchanged.
          String resolved = name != null
              ? APP_ALIASES.get(StringsKt.trim(name).toString().toLowerCase(Locale.ROOT))
              : null;
          if (resolved == null && name != null) {
            final String want = normalizeArabic(name);
            // Null filter, so every launchable app is a candidate.
            List<Pair<String, String>> apps = queryLaunchableApps(null);
            Pair<String, String> exact = null;
            for (Pair<String, String> e : apps) {
              // Exact pass first, so a label equal to the request beats an earlier label that only
              // contains it.
              if (normalizeArabic(e.getFirst()).equals(want)) {
                exact = e;
                break;
              }
            }
            if (exact == null) {
              for (Pair<String, String> e : apps) {
                if (StringsKt.contains(normalizeArabic(e.getFirst()), want, false)
                    || StringsKt.contains(want, normalizeArabic(e.getFirst()), false)) {
                  exact = e;
                  break;
                }
              }
            }
            resolved = exact != null ? exact.getSecond() : null; // the package name
          }
          if (resolved == null) {
            callback.onResult(errorResult("not_found", "ما لقيت هالتطبيق على الجهاز."));
            break;
          }
          pkg = resolved;
        }
        // getLaunchIntentForPackage gives null for a package that is not installed or has no
        // launcher entry, which is reported as not_found; a start failure is reported as failed.
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        Map<String, Object> opened;
        if (intent == null) opened = errorResult("not_found", "التطبيق غير مثبت أو لا يُفتح.");
        else if (tryStartActivity(intent)) opened = successResult(Collections.singletonMap("opened", pkg));
        else opened = errorResult("failed", "ما قدرت أفتحه.");
        callback.onResult(opened);
        break;
      }
      // Filters by the optional query, then returns at most the first 150 entries in label order
      // as name/package maps.
      case "list_apps": {
        // Apps are pairs of label and package name.
        List<Pair<String, String>> apps = queryLaunchableApps(getStringArg("query", args));
        List<Object> mapped = new ArrayList<Object>();
        // Caps the reply size; with 200 matches only the first 150 by label are sent.
        Iterator<Pair<String, String>> it = CollectionsKt.take(apps, 150).iterator();
        while (it.hasNext()) {
          Pair<String, String> e = it.next();
          mapped.add(MapsKt.mapOf(new Pair<>("name", e.getFirst()), new Pair<>("package", e.getSecond())));
        }
        callback.onResult(successResult(mapped));
        break;
      }
      case "open_settings": {
        String panel = getStringArg("panel", args);
        if (panel == null) panel = "settings";
        String pkg = getStringArg("package", args);
        boolean modern = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        // From Android Q (API 29), wifi, volume, internet/mobile_data and nfc open the floating
        // settings panel instead of the full page. Missing or unknown panel names open the main
        // settings screen.
        String settingsAction = switch (panel) {
          case "wifi" -> modern ? Settings.Panel.ACTION_WIFI : Settings.ACTION_WIFI_SETTINGS;
          case "volume" -> modern ? Settings.Panel.ACTION_VOLUME : Settings.ACTION_SOUND_SETTINGS;
          case "bluetooth" -> Settings.ACTION_BLUETOOTH_SETTINGS;
          case "internet", "mobile_data" -> modern
              ? Settings.Panel.ACTION_INTERNET_CONNECTIVITY
              : Settings.ACTION_DATA_ROAMING_SETTINGS;
          case "airplane" -> Settings.ACTION_AIRPLANE_MODE_SETTINGS;
          case "nfc" -> modern ? Settings.Panel.ACTION_NFC : Settings.ACTION_NFC_SETTINGS;
          case "battery" -> Intent.ACTION_POWER_USAGE_SUMMARY;
          case "display" -> Settings.ACTION_DISPLAY_SETTINGS;
          case "sound" -> Settings.ACTION_SOUND_SETTINGS;
          case "location" -> Settings.ACTION_LOCATION_SOURCE_SETTINGS;
          case "storage" -> Settings.ACTION_INTERNAL_STORAGE_SETTINGS;
          case "security" -> Settings.ACTION_SECURITY_SETTINGS;
          case "apps" -> Settings.ACTION_APPLICATION_SETTINGS;
          case "language" -> Settings.ACTION_LOCALE_SETTINGS;
          case "date" -> Settings.ACTION_DATE_SETTINGS;
          case "accessibility" -> Settings.ACTION_ACCESSIBILITY_SETTINGS;
          case "app_details" -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
          // notifications opens one app's notification page only when a package is given and the
          // SDK is O or later; otherwise it opens general settings. EXTRA_APP_PACKAGE below is
          // added under the same condition.
          case "notifications" -> pkg != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
              ? Settings.ACTION_APP_NOTIFICATION_SETTINGS
              : Settings.ACTION_SETTINGS;
          default -> Settings.ACTION_SETTINGS;
        };
        Intent si = new Intent(settingsAction);
        // The app-details screen needs a package: URI; without a package argument it targets this
        // app.
        if ("app_details".equals(panel)) {
          String appPkg = pkg != null ? pkg : context.getPackageName();
          si.setData(Uri.parse("package:" + appPkg));
        }
        if ("notifications".equals(panel) && pkg != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          si.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
        }
        // Success reports the panel name with a user-facing note.
        boolean opened = tryStartActivity(si);
        final Map<String, Object> payload = MapsKt.mapOf(new Pair<>("opened", panel),
            new Pair<>("note", "Android لا يسمح بتبديل هذا مباشرة؛ اللوحة مفتوحة لصاحبك."));
        // If the chosen screen cannot start, falls back to the main settings through launchIntent,
        // so the answer is then either "settings" opened or "unsupported".
        callback.onResult(opened ? successResult(payload) : launchIntent(new Intent(Settings.ACTION_SETTINGS), "settings"));
        break;
      }
      case "flashlight": {
        // Uses the first camera id whose characteristics report a flash. FLASH_INFO_AVAILABLE may
        // be null, hence Boolean.TRUE.equals.
        CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        String camId = null;
        for (String id : cm.getCameraIdList()) {
          CameraCharacteristics chars = cm.getCameraCharacteristics(id);
          if (Boolean.TRUE.equals(chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
            camId = id;
            break;
          }
        }
        if (camId == null) callback.onResult(errorResult("unsupported", "الجهاز بلا فلاش."));
        else {
          // Only a real true "on" turns the torch on; anything else, including a missing value,
          // turns it off. setTorchMode can throw CameraAccessException, which onMethodCall reports
          // as failed.
          cm.setTorchMode(camId, Boolean.TRUE.equals(args.get("on")));
          callback.onResult(successResult(Collections.singletonMap("on", Boolean.TRUE.equals(args.get("on")))));
        }
        break;
      }
      case "set_volume": {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final String stream = getStringArg("stream", args);
        // Unknown or missing stream names fall back to the music stream.
        int streamType = "call".equals(stream) ? AudioManager.STREAM_VOICE_CALL
                : "ring".equals(stream) ? AudioManager.STREAM_RING
                : "alarm".equals(stream) ? AudioManager.STREAM_ALARM
                : "notification".equals(stream) ? AudioManager.STREAM_NOTIFICATION
                : AudioManager.STREAM_MUSIC;
        int maxVolume = am.getStreamMaxVolume(streamType);
        try {
          Double levelArg = getNumberArg("level", args);
          double level = levelArg != null ? levelArg : 50d;
          // Level is a percentage of the stream maximum, truncated and then clamped; with max 15,
          // level 50 gives 7, level 150 gives 22 clamped to 15, and a negative level gives 0. A
          // missing level means 50.
          int target = RangesKt.coerceIn((int) (maxVolume * (level / 100d)), 0, maxVolume);
          am.setStreamVolume(streamType, target, AudioManager.FLAG_SHOW_UI);
          // Reports the volume read back from the system after the change, together with the
          // maximum, not the computed target.
          callback.onResult(successResult(MapsKt.mapOf(
              new Pair<>("level", am.getStreamVolume(streamType)), new Pair<>("max", maxVolume))));
        } catch (SecurityException e) {
          // A SecurityException from setStreamVolume is reported as needing the dnd permission.
          callback.onResult(permissionErrorResult("dnd", "تغيير هذا الصوت أثناء عدم الإزعاج يحتاج إذن الوصول لعدم الإزعاج."));
        }
        break;
      }
      case "ringer_mode": {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String mode = getStringArg("mode", args);
        // Unknown or missing mode means normal.
        int ringMode = "silent".equals(mode) ? AudioManager.RINGER_MODE_SILENT
            : "vibrate".equals(mode) ? AudioManager.RINGER_MODE_VIBRATE
            : AudioManager.RINGER_MODE_NORMAL;
        // Silent needs notification-policy access. Without it the access screen is opened, its
        // callback is ignored, and a permission error is returned at once without changing the
        // mode.
        if (ringMode == AudioManager.RINGER_MODE_SILENT && !getNotificationManager().isNotificationPolicyAccessGranted()) {
          requestPermission("dnd", it -> {});
          callback.onResult(permissionErrorResult("dnd", "الوضع الصامت يحتاج إذن «الوصول إلى عدم الإزعاج». فتحت لك الإعدادات."));
          break;
        }
        try {
          am.setRingerMode(ringMode);
          Map<String, Object> payload = Collections.singletonMap("mode", getStringArg("mode", args));
          callback.onResult(successResult(payload));
        } catch (SecurityException e) {
          callback.onResult(permissionErrorResult("dnd", "يحتاج إذن عدم الإزعاج."));
        }
        break;
      }
      case "set_brightness": {
        // canWrite is the WRITE_SETTINGS grant check; without it this app's manage-write-settings
        // screen opens and a permission error is returned.
        if (!Settings.System.canWrite(context)) {
          requestPermission("writeSettings", it -> {});
          callback.onResult(permissionErrorResult("writeSettings", "تغيير السطوع يحتاج إذن «تعديل إعدادات النظام». فتحت لك الإعدادات."));
          break;
        }
        // Switches brightness to manual mode first, so the value written next is not left to
        // adaptive brightness.
        Settings.System.putInt(context.getContentResolver(),
            Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        double level = getNumberArg("level", args) != null ? getNumberArg("level", args) : 50d;
        // Maps the percentage to 1..255 and never to 0; 50 gives 127, 0 gives 1, and 120 gives
        // 306, clamped to 255.
        int brightness = RangesKt.coerceIn((int) (255 * (level / 100d)), 1, 255);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        callback.onResult(successResult(Collections.singletonMap("level", getNumberArg("level", args))));
        break;
      }
      case "dnd": {
        NotificationManager nm = getNotificationManager();
        if (!nm.isNotificationPolicyAccessGranted()) {
          requestPermission("dnd", it -> {});
          callback.onResult(permissionErrorResult("dnd", "عدم الإزعاج يحتاج إذن الوصول. فتحت لك الإعدادات."));
          break;
        }
        // A true "on" selects the priority-only interruption filter; any other value restores all
        // interruptions.
        nm.setInterruptionFilter(Boolean.TRUE.equals(args.get("on"))
            ? NotificationManager.INTERRUPTION_FILTER_PRIORITY
            : NotificationManager.INTERRUPTION_FILTER_ALL);
        callback.onResult(successResult(Collections.singletonMap("on", Boolean.TRUE.equals(args.get("on")))));
        break;
      }
      case "media_control": {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String command = getStringArg("command", args);
        // Unknown or missing commands send the play/pause toggle.
        int code = "play".equals(command) ? KeyEvent.KEYCODE_MEDIA_PLAY
            : "pause".equals(command) ? KeyEvent.KEYCODE_MEDIA_PAUSE
            : "next".equals(command) ? KeyEvent.KEYCODE_MEDIA_NEXT
            : "previous".equals(command) ? KeyEvent.KEYCODE_MEDIA_PREVIOUS
            : KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
        // A down event followed by an up event, so receivers see a complete key press.
        am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        callback.onResult(successResult(null));
        break;
      }
      case "dial": {
        String number = getStringArg("number", args);
        // ACTION_DIAL only fills in the dialer without placing the call; Uri.encode keeps
        // characters such as # (sent as %23) from being read as URI syntax.
        callback.onResult(launchIntent(
            new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number != null ? number : ""))), "dialer"));
        break;
      }
      case "compose_sms": {
        String number = getStringArg("number", args);
        // SENDTO with an smsto: URI opens a draft in a messaging app with the body in "sms_body";
        // this code sends nothing itself.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number != null ? number : "")))
            .putExtra("sms_body", getStringArg("text", args) != null ? getStringArg("text", args) : "");
        callback.onResult(launchIntent(i, "sms_draft"));
        break;
      }
      case "open_url": {
        String url = getStringArg("url", args) != null ? getStringArg("url", args) : "";
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
          callback.onResult(errorResult("invalid", "رابط غير صالح."));
          break;
        }
        callback.onResult(launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "url"));
        break;
      }
      case "navigate": {
        String query = getStringArg("query", args);
        // A geo:0,0?q= URI asks a maps app to search for the encoded query rather than show a
        // fixed coordinate.
        callback.onResult(launchIntent(
            new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query != null ? query : ""))), "maps"));
        break;
      }
      case "add_calendar_event": {
        // Opens a prefilled insert screen in a calendar app; a missing title becomes the empty
        // string.
        Intent i = new Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, getStringArg("title", args) != null ? getStringArg("title", args) : "");
        Double start = getNumberArg("startMs", args);
        Double end = getNumberArg("endMs", args);
        // Times are epoch milliseconds received as doubles and truncated to long; location and
        // notes are added only when not blank.
        if (start != null) i.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.longValue());
        if (end != null) i.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.longValue());
        if (getStringArg("location", args) != null) i.putExtra(CalendarContract.Events.EVENT_LOCATION, getStringArg("location", args));
        if (getStringArg("notes", args) != null) i.putExtra(CalendarContract.Events.DESCRIPTION, getStringArg("notes", args));
        callback.onResult(launchIntent(i, "calendar_draft"));
        break;
      }
      case "share_text": {
        // A chooser with a null title, so the system picker appears even when a default share
        // target exists.
        Intent i = Intent.createChooser(
            new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getStringArg("text", args) != null ? getStringArg("text", args) : ""), null);
        callback.onResult(launchIntent(i, "share"));
        break;
      }
      case "device_info": {
        // Deep profile, adding battery, network, free storage and ringer fields.
        Map<String, Object> payload = getDeviceProfile(true);
        callback.onResult(successResult(payload));
        break;
      }
      case "read_notifications": {
        // Builds without the listener service answer "unavailable".
        if (!hasNotificationAccess()) {
          callback.onResult(errorResult("unavailable", "هالميزة موجودة بنسخة utome الكاملة بس. من utome ← الإعدادات ← الهاتف ← «ميزات الرسائل» بتقدر تثبّتها."));
          break;
        }
        isNotificationListenerEnabled();
        // Past the availability check this branch answers with a needs_permission error, using the
        // restricted-settings text when the restricted state is anything but "none".
        callback.onResult(permissionErrorResult("notifications",
            !getRestrictedSettingsState().equals("none")
            ? "أندرويد قافل هالإذن لأن utome منزّل من ملف APK مش من متجر. من utome ← الإعدادات ← الهاتف اتبع خطوات «السماح بالإعدادات المقيّدة» (معلومات التطبيق ← ⋮ ← السماح بالإعدادات المقيّدة)، بعدين فعّل الإذن."
            : "قراءة الإشعارات تحتاج تفعيل «الوصول إلى الإشعارات» لـutome."));
        break;
      }
      case "read_sms": {
        // Builds whose manifest lacks READ_SMS answer "unavailable" before any permission request.
        if (!hasSmsAccess()) {
          callback.onResult(errorResult("unavailable", "هالميزة موجودة بنسخة utome الكاملة بس. من utome ← الإعدادات ← الهاتف ← «ميزات الرسائل» بتقدر تثبّتها."));
          break;
        }
        String baseRationale = "قراءة الرسائل تحتاج إذنك.";
        // The restricted-settings text is chosen only from API 35 and only when the state is not
        // "none".
        String rationale = Build.VERSION.SDK_INT >= 35 && !getRestrictedSettingsState().equals("none")
            ? "أندرويد قافل هالإذن لأن utome منزّل من ملف APK مش من متجر. من utome ← الإعدادات ← الهاتف اتبع خطوات «السماح بالإعدادات المقيّدة» (معلومات التطبيق ← ⋮ ← السماح بالإعدادات المقيّدة)، بعدين فعّل الإذن."
            : baseRationale;
        // Runs now if READ_SMS is already granted, or later from onRequestPermissionsResult. When
        // it runs late, onMethodCall's catch no longer surrounds it.
        Runnable readSms = () -> {
          List<Map<String, Object>> messages = new ArrayList<>();
          // Column indexes 0, 1 and 2 follow the projection order, so the projection and the
          // getters must change together. A null cursor gives an empty list, and finally closes
          // the cursor even if a read throws.
          Cursor cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
              new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE},
              null, null, Telephony.Sms.Inbox.DEFAULT_SORT_ORDER);
          if (cursor != null) {
            try {
              while (cursor.moveToNext()) {
                messages.add(MapsKt.mapOf(
                    new Pair<>("address", cursor.getString(0)),
                    new Pair<>("body", cursor.getString(1)),
                    new Pair<>("date", cursor.getLong(2))));
              }
            } finally {
              cursor.close();
            }
          }
          callback.onResult(successResult(messages));
        };
        // On denial, an empty result array or no attached Activity, the rationale is sent as a
        // needs_permission error.
        requestPermission("sms", granted -> {
          if (!granted) { callback.onResult(permissionErrorResult("sms", rationale)); return; }
          readSms.run();
        });
        break;
      }
      case "read_call_log": {
        Runnable readCallLog = () -> {
          List<Map<String, Object>> calls = new ArrayList<>();
          // TYPE is sent as the raw CallLog.Calls integer constant; indexes 0 to 3 follow the
          // projection order.
          Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
              new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
              null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
          if (cursor != null) {
            try {
              while (cursor.moveToNext()) {
                calls.add(MapsKt.mapOf(
                    new Pair<>("number", cursor.getString(0)),
                    new Pair<>("type", cursor.getInt(1)),
                    new Pair<>("date", cursor.getLong(2)),
                    new Pair<>("duration", cursor.getLong(3))));
              }
            } finally {
              cursor.close();
            }
          }
          callback.onResult(successResult(calls));
        };
        // Call-log access has no manifest gate, unlike sms, so this goes straight to the runtime
        // permission check.
        requestPermission("calls", granted -> {
          if (!granted) { callback.onResult(permissionErrorResult("calls", "قراءة سجل المكالمات تحتاج إذنك.")); return; }
          readCallLog.run();
        });
        break;
      }
      // Also reached for the empty action that onMethodCall passes when none was given.
      default: callback.onResult(errorResult("unsupported", "إجراء غير معروف."));
    }
  }

  /**
   * Receives the reply map; in this class it is result::success.
   */
  private interface ResultCallback { void onResult(Map<String, Object> payload); }

  /**
   * Base fields keep insertion order through the linked map. Deep mode adds battery, charging,
   * free storage, available RAM, network type and ringer mode. Sizes go through toGb.
   */
  @SuppressWarnings("deprecation")
  public Map<String, Object> getDeviceProfile(boolean deep) {
    // Total RAM and available RAM both come from this single MemoryInfo snapshot.
    ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
    ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mem);
    StatFs path = new StatFs(Environment.getDataDirectory().getPath());
    LinkedHashMap<String, Object> p = MapsKt.linkedMapOf(
        new Pair<>("manufacturer", Build.MANUFACTURER), new Pair<>("model", Build.MODEL),
        new Pair<>("osVersion", Build.VERSION.RELEASE), new Pair<>("sdk", Build.VERSION.SDK_INT),
        new Pair<>("ramGb", toGb(mem.totalMem)),
        new Pair<>("storageTotalGb", toGb(path.getTotalBytes())),
        new Pair<>("screen", context.getResources().getDisplayMetrics().widthPixels +
                "x" + context.getResources().getDisplayMetrics().heightPixels),
        new Pair<>("locale", Locale.getDefault().toLanguageTag()),
        new Pair<>("timezone", TimeZone.getDefault().getID()));

    if (deep) {
      // A null receiver returns the last sticky battery broadcast without registering anything.
      Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      int level = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
      int scale = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100) : 100;
      boolean charging = (battery != null ? battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0) != 0;
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // No capabilities is reported as offline; when both transports are present, wifi is reported
      // over cellular.
      NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
      // Missing level data gives null. Integer percent: level 45 with scale 50 gives 90.
      p.put("batteryPercent", level >= 0 ? level * 100 / scale : null);
      p.put("charging", charging);
      p.put("storageFreeGb", toGb(path.getAvailableBytes()));
      p.put("ramAvailableGb", toGb(mem.availMem));
      p.put("network", nc == null ? "offline"
          : nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
          : nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "mobile" : "other");
      AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      int ringer = audio.getRingerMode();
      p.put("ringerMode", ringer == AudioManager.RINGER_MODE_SILENT ? "silent"
          : ringer == AudioManager.RINGER_MODE_VIBRATE ? "vibrate" : "normal");
    }
    return p;
  }

  /** Bytes to gigabytes, rounded to one decimal. */
  private static double toGb(long bytes) {
    // Binary gigabytes: 8,000,000,000 bytes is 7.45 GiB, times 10 is 74.5, rounded to 75, so 7.5.
    return Math.round(bytes / 1073741824.0 * 10.0) / 10.0;
  }

  /** State of the restricted-settings block for sideloaded installs. */
  public String getRestrictedSettingsState() {
    // Possible answers are "none", "acknowledged" and "blocked".
    if (Build.VERSION.SDK_INT < 33) return "none"; // Android 13+ only
    AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    int mode;
    try {
      // Any exception from the app-op lookup counts as "none".
      mode = appOps.unsafeCheckOpNoThrow("android:access_restricted_settings",
          android.os.Process.myUid(), context.getPackageName());
    } catch (Exception ignored) { return "none"; }
    // MODE_IGNORED is read as "acknowledged" and MODE_ERRORED as "blocked"; every other mode
    // except DEFAULT gives "none".
    switch (mode) {
      case AppOpsManager.MODE_IGNORED:
        return "acknowledged";
      case AppOpsManager.MODE_ERRORED:
        return "blocked";
      // With the default mode, the app counts as blocked only when it was installed from a local
      // or downloaded file; a failed lookup falls through to "none".
      case AppOpsManager.MODE_DEFAULT:
        if (Build.VERSION.SDK_INT >= 33) {
          try {
            int source = context.getPackageManager()
                .getInstallSourceInfo(context.getPackageName()).getPackageSource();
            if (source == PackageInstaller.PACKAGE_SOURCE_LOCAL_FILE
                || source == PackageInstaller.PACKAGE_SOURCE_DOWNLOADED_FILE) {
              return "blocked";
            }
          } catch (Exception ignored) {}
        }
        return "none";
      default:
        return "none";
    }
  }

  /**
   * After NFD, \p{Mn} matches combining marks: Arabic short-vowel signs and the accents split off
   * Latin letters, so "é" ends up as "e".
   */
  private static final Pattern DIACRITICS = Pattern.compile("\\p{Mn}+");

  /** مطابقة عربية مرنة: تتجاهل التشكيل، وتوحّد الألف/التاء المربوطة، والمسافات. */
  public static String normalizeArabic(String s) {
    // Lower-cases with ROOT before decomposing, then removes the marks, so "Café" and "cafe"
    // compare equal.
    String n = Normalizer.normalize(s.toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
    n = DIACRITICS.matcher(n).replaceAll("");
    // Folds letter variants to one form, so "مكتبة" becomes "مكتبه". Only the plain ASCII space is
    // removed; other whitespace stays.
    return n.replace('أ', 'ا').replace('إ', 'ا').replace('آ', 'ا')
        .replace('ة', 'ه').replace('ى', 'ي').replace(" ", "");
  }

  /**
   * Returns (label, package) pairs for launcher activities, at most one per package, sorted
   * case-insensitively by label. A non-null filter keeps entries whose normalized label contains
   * the normalized filter, or whose raw package name contains it; "Cam" becomes "cam" and matches
   * a "Camera" label.
   */
  public List<Pair<String, String>> queryLaunchableApps(String nameFilter) {
    PackageManager pm = context.getPackageManager();
    Iterable<ResolveInfo> infos = pm.queryIntentActivities(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
    List<Pair<String, String>> apps = new ArrayList<>();
    // Apps with several launcher activities first appear here once per activity.
    for (ResolveInfo ri : infos) apps.add(new Pair<>(ri.loadLabel(pm).toString(), ri.activityInfo.packageName));
    // Keep the first entry per package.
    Set<String> seenPkg = new HashSet<>();
    List<Pair<String, String>> deduped = new ArrayList<>();
    for (Pair<String, String> e : apps) if (seenPkg.add(e.getSecond())) deduped.add(e);
    // Sorting happens after de-duplication, so which label survives depends on query order.
    // open_app's first-match passes rely on this label order.
    Collections.sort(deduped, (a, b) -> a.getFirst().compareToIgnoreCase(b.getFirst()));
    if (nameFilter != null) {
      // The package is compared unnormalized against the normalized filter, so a filter with
      // capitals or spaces matches only through the label.
      String f = normalizeArabic(nameFilter);
      List<Pair<String, String>> filtered = new ArrayList<>();
      for (Pair<String, String> e : deduped)
        if (normalizeArabic(e.getFirst()).contains(f) || e.getSecond().contains(f)) filtered.add(e);
      return filtered;
    }
    return deduped;
  }

  /**
   * Cached manifest fact from the lazy holder, not a live grant check.
   */
  public boolean hasNotificationAccess() { return notificationAccess.getValue(); }

  public NotificationManager getNotificationManager() {
    return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  public boolean hasSmsAccess() { return smsAccess.getValue(); }

  /**
   * Runtime check for this app's process; no Activity is needed.
   */
  public boolean hasPermission(String permission) {
    return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Whether the user has enabled this build's listener service, not just whether it is declared.
   */
  public boolean isNotificationListenerEnabled() {
    if (!hasNotificationAccess()) return false;
    // The secure setting holds flattened component names joined by colons, such as "a/x.A:b/y.B".
    String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
    if (flat == null) return false;
    String want = new ComponentName(context, NotificationListener.class).flattenToString();
    // Exact string comparison, so another package's listener is never counted.
    for (String entry : StringsKt.split(flat, new String[]{":"}, false, 0)) if (want.equals(entry)) return true;
    return false;
  }

  /**
   * Wraps a start attempt; success reports the given label under "opened".
   */
  public Map<String, Object> launchIntent(Intent intent, String label) {
    return tryStartActivity(intent)
        ? successResult(Collections.singletonMap("opened", label))
        : errorResult("unsupported", "ما في تطبيق على الجهاز يفتح هذا.");
  }

  /**
   * Order: a manifest gate for sms and notifications, then runtime permissions for sms and calls,
   * then settings screens for the remaining kinds.
   */
  public void requestPermission(String kind, PermissionCallback callback) {
    // Builds lacking the service or manifest entry answer false without opening anything.
    if (("sms".equals(kind) && !hasSmsAccess()) || ("notifications".equals(kind) && !hasNotificationAccess())) {
      callback.onResult(false);
      return;
    }
    // Only sms and calls are runtime permissions; every other kind falls to the settings switch.
    String runtimePermission = "sms".equals(kind) ? Manifest.permission.READ_SMS
        : "calls".equals(kind) ? Manifest.permission.READ_CALL_LOG
        : null;
    if (runtimePermission != null) {
      if (hasPermission(runtimePermission)) {
        callback.onResult(true);
        return;
      }
      Activity act = activity;
      // A runtime dialog needs an Activity, so without one the answer is false at once.
      if (act == null) {
        callback.onResult(false);
        return;
      }
      // The callback is stored before the request, so a result delivered right away still finds
      // it.
      int code = nextRequestCode++;
      pendingPermissionCallbacks.put(code, callback);
      act.requestPermissions(new String[]{ runtimePermission }, code);
      return;
    }
    Intent intent;
    switch (kind) {
      case "notifications":
        intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        break;
      case "dnd":
        intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        break;
      case "writeSettings":
        intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
            Uri.parse("package:" + context.getPackageName()));
        break;
      case "installPackages":
        // Below O there is no per-app screen for unknown sources, so this answers true without
        // opening anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          callback.onResult(true);
          return;
        }
        intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
            Uri.parse("package:" + context.getPackageName()));
        break;
      case "restricted":
        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + context.getPackageName()));
        break;
      default:
        callback.onResult(false);
        return;
    }
    // Settings screens give no result callback, so false is reported after opening them.
    tryStartActivity(intent);
    callback.onResult(false);
  }

  /**
   * Codes this plugin did not issue return false so other listeners can handle them.
   */
  @Override
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    PermissionCallback callback = pendingPermissionCallbacks.remove(requestCode);
    if (callback == null) return false;
    boolean granted = false;
    // An empty result array, as when the request is interrupted, counts as denied; otherwise every
    // entry must be granted.
    if (grantResults.length != 0) {
      granted = true;
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          granted = false;
          break;
        }
      }
    }
    callback.onResult(granted);
    return true;
  }

  /**
   * Most entries are live checks. messagesAvailable, smsAvailable and fullBuild come from the
   * cached manifest checks, and fullBuild needs both.
   */
  public Map<String, Object> getStatus() {
    // Below O, installing packages needs no per-app grant, so it reads as true.
    boolean installPackages = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
        || context.getPackageManager().canRequestPackageInstalls();
    // "restricted" is true for both "acknowledged" and "blocked"; "smsRestricted" is the same test
    // limited to API 35 and above.
    return MapsKt.mapOf(
        new Pair<>("notifications", isNotificationListenerEnabled()),
        new Pair<>("sms", hasPermission(Manifest.permission.READ_SMS)),
        new Pair<>("calls", hasPermission(Manifest.permission.READ_CALL_LOG)),
        new Pair<>("dnd", getNotificationManager().isNotificationPolicyAccessGranted()),
        new Pair<>("writeSettings", Settings.System.canWrite(context)),
        new Pair<>("restricted", !getRestrictedSettingsState().equals("none")),
        new Pair<>("smsRestricted",
            Build.VERSION.SDK_INT >= 35 && !getRestrictedSettingsState().equals("none")),
        new Pair<>("installPackages", installPackages),
        new Pair<>("messagesAvailable", hasNotificationAccess()),
        new Pair<>("smsAvailable", hasSmsAccess()),
        new Pair<>("fullBuild", hasNotificationAccess() && hasSmsAccess()));
  }

  /**
   * Success replies always carry ok true; result may be null, as in media_control.
   */
  public static Map<String, Object> successResult(Object result) {
    return MapsKt.mapOf(new Pair<>("ok", true), new Pair<>("result", result));
  }

  /**
   * error is a short code for the caller to branch on; message is user-facing text.
   */
  public static Map<String, Object> errorResult(String error, String message) {
    return MapsKt.mapOf(new Pair<>("ok", false), new Pair<>("error", error), new Pair<>("message", message));
  }

  /**
   * error is always "needs_permission", and permission names a kind that requestPermission
   * accepts.
   */
  public static Map<String, Object> permissionErrorResult(String permission, String message) {
    return MapsKt.mapOf(new Pair<>("ok", false), new Pair<>("error", "needs_permission"),
        new Pair<>("permission", permission), new Pair<>("message", message));
  }

  /**
   * Receives true only when the permission is held or was just granted.
   */
  private interface PermissionCallback { void onResult(boolean granted); }

  /**
   * Any Number becomes a double, but strings such as "5" are not parsed and give null.
   */
  public static Double getNumberArg(String key, Map<String, Object> args) {
    Object value = args.get(key);
    Number n = value instanceof Number ? (Number) value : null;
    // Through a double, integers up to 2^53 stay exact, so millisecond timestamps keep their
    // value.
    return n != null ? n.doubleValue() : null;
  }

  /**
   * Non-string values give null.
   */
  public static String getStringArg(String key, Map<String, Object> args) {
    Object value = args.get(key);
    String s = value instanceof String ? (String) value : null;
    // Blank strings such as "  " count as missing; a string that is kept is returned untrimmed.
    return s != null && !StringsKt.isBlank(s) ? s : null;
  }

  /**
   * Any exception counts as failure, including the one thrown when no app handles the intent.
   */
  public boolean tryStartActivity(Intent intent) {
    try {
      Activity act = activity;
      // With an Activity the intent starts in its task. Otherwise NEW_TASK is added to the
      // caller's intent object, because a non-Activity context cannot start an activity without
      // it.
      if (act != null) act.startActivity(intent);
      else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
