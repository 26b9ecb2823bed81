/*
 * Connects a platform channel to Android notifications that track task runs, and to intents that
 * open a conversation. Engine attachment stores the application context, makes this object the
 * channel's call handler and creates the notification channel. Activity attachment registers for
 * new intents and handles the launching one. Method calls read and write one SharedPreferences
 * file holding the account, the run ids and per-run seq and ended keys, and updateRun turns each
 * accepted update into a tagged notification. The other methods throw if onAttachedToEngine has
 * not set the context and channel.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.jalbezo.task_activity.TaskDismissReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;
import java.util.regex.Pattern;

public final class TaskActivityPlugin implements EnginePlugin, CallHandler, ActivityAttachable, NewIntentHandler {

    public PlatformChannel channel;
    public Context context;
    public ActivityBinding activityBinding;
    /**
     * Conversation id from the latest accepted intent; the initialConversation call hands it out
     * once and then clears it.
     */
    public String initialConversationId;

    /**
     * Cancels each stored run's notification with the same tag and id 1 that updateRun posts with,
     * then wipes the whole file, including the stored account.
     */
    public final void clearRuns() {
        Set<String> runs = prefs().getStringSet("runs", EmptyStringSet.INSTANCE);
        for (String runId : runs) {
            notificationManager().cancel("run:" + runId, 1);
        }
        SharedPreferences.Editor edit = prefs().edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Looked up on each call; throws through NullChecks before onAttachedToEngine has set the
     * context.
     */
    public final NotificationManager notificationManager() {
        Context context = this.context;
        if (context == null) {
            NullChecks.throwUninitialized("context");
            throw null;
        }
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public final void onAttachedToActivity(ActivityBinding binding) {
        this.activityBinding = binding;
        // The listener set is reached through the implementation class, so the binding must be an
        // ActivityBindingImpl.
        ActivityBindingImpl bindingImpl = (ActivityBindingImpl) binding;
        bindingImpl.newIntentListeners.add(this);
        // The intent that launched the activity is handled like a later one, so a cold start also
        // delivers its conversation id.
        Intent intent = bindingImpl.activity.getIntent();
        onNewIntent(intent);
    }

    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
        Context context = binding.applicationContext;
        this.context = context;
        PlatformChannel platformChannel = new PlatformChannel(binding.messenger, "com.jalbezo/task_activity");
        platformChannel.setCallHandler(this);
        this.channel = platformChannel;
        // Notification channels exist only from API 26, and updateRun posts to this id there; the
        // null sound keeps posts to it silent.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = notificationManager();
            NotificationChannel notificationChannel = new NotificationChannel("ma3ak_tasks", "متابعة المهام", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("تقدّم المهام التي طلبتها من Taskly");
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public final void onDetachedFromActivity() {
        ActivityBinding binding = this.activityBinding;
        // Removing the listener stops intents from reaching this plugin while no activity is
        // attached.
        if (binding != null) {
            ((ActivityBindingImpl) binding).newIntentListeners.remove(this);
        }
        this.activityBinding = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // onReattachedToActivityForConfigChanges attaches again without handling the activity's
        // intent a second time.
        onDetachedFromActivity();
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        PlatformChannel platformChannel = this.channel;
        // Only the handler is cleared; the fields keep their values, and the call throws if the
        // engine was never attached.
        if (platformChannel != null) {
            platformChannel.setCallHandler(null);
        } else {
            NullChecks.throwUninitialized("channel");
            throw null;
        }
    }

    @Override
    public final void onMethodCall(PlatformCall call, PlatformResult result) {
        // A SecurityException from any branch is reported as notifications_denied; any other
        // Exception becomes task_activity_unavailable, with its simple class name as the message.
        try {
            String method = call.method;
            // The hash only narrows the choice; each branch still compares the string, and a name
            // whose hash matches but whose text differs falls through to notImplemented.
            int hashCode = method.hashCode();
            if (hashCode != -1487597642) {
                if (hashCode != -838846263) {
                    if (hashCode != 94746189) {
                        if (hashCode != 444083729) {
                            if (hashCode != 467325031) {
                                if (hashCode != 1653457383) {
                                    if (hashCode == 2043909998 && method.equals("activeRuns")) {
                                        // Reports up to five stored runs whose ended key is not
                                        // true, in the stored set's iteration order.
                                        Set<String> runs = prefs().getStringSet("runs", EmptyStringSet.INSTANCE);
                                        ArrayList notEnded = new ArrayList();
                                        for (String runId : runs) {
                                            if (!prefs().getBoolean("ended:" + runId, false)) {
                                                notEnded.add(runId);
                                            }
                                        }
                                        List activeRuns = CollectionHelpers.take(5, notEnded);
                                        result.success(activeRuns);
                                        return;
                                    }
                                } else if (method.equals("initialConversation")) {
                                    String conversationId = this.initialConversationId;
                                    result.success(conversationId);
                                    // Cleared after replying, so a second call yields null until a
                                    // new intent arrives.
                                    this.initialConversationId = null;
                                    return;
                                }
                            } else if (method.equals("configureAccount")) {
                                String accountId = (String) call.argument("accountId");
                                // A different account drops all runs and their notifications;
                                // clearRuns also erases the account key, which is written again
                                // below.
                                if (!NullChecks.valuesEqual(accountId, prefs().getString("account", null))) {
                                    clearRuns();
                                }
                                SharedPreferences.Editor edit = prefs().edit();
                                edit.putString("account", accountId);
                                edit.apply();
                                result.success(null);
                                return;
                            }
                        } else if (method.equals("pendingTokens")) {
                            result.success(EmptyResultList.INSTANCE);
                            return;
                        }
                    } else if (method.equals("clear")) {
                        // This also removes the stored account, so updateRun ignores every update
                        // until configureAccount runs again.
                        clearRuns();
                        result.success(null);
                        return;
                    }
                } else if (method.equals("update")) {
                    Object arguments = call.arguments;
                    Map map = arguments instanceof Map ? (Map) arguments : null;
                    // Arguments that are not a map become an empty map, which updateRun ignores
                    // because it has no runId.
                    updateRun(map == null ? EmptyArgumentMap.INSTANCE : map);
                    result.success(null);
                    return;
                }
            } else if (method.equals("capabilities")) {
                // Seven fixed entries. The && stops before canPostPromotedNotifications below API
                // 36, so promoted is only queried on newer systems.
                KeyValuePair[] capabilities = new KeyValuePair[7];
                capabilities[0] = new KeyValuePair("platform", "android");
                int sdkInt = Build.VERSION.SDK_INT;
                capabilities[1] = new KeyValuePair("sdk", Integer.valueOf(sdkInt));
                capabilities[2] = new KeyValuePair("manufacturer", Build.MANUFACTURER);
                capabilities[3] = new KeyValuePair("osVersion", Build.VERSION.RELEASE);
                capabilities[4] = new KeyValuePair("notificationsEnabled", Boolean.valueOf(notificationManager().areNotificationsEnabled()));
                capabilities[5] = new KeyValuePair("promoted", Boolean.valueOf(sdkInt >= 36 && Api36.canPostPromotedNotifications(notificationManager())));
                capabilities[6] = new KeyValuePair("liveActivities", Boolean.FALSE);
                result.success(MapBuilders.mapOf(capabilities));
                return;
            }
            result.notImplemented();
        } catch (SecurityException e) {
            result.error("notifications_denied", "Notifications are disabled", null);
        } catch (Exception e) {
            result.error("task_activity_unavailable", e.getClass().getSimpleName(), null);
        }
    }

    @Override
    public final boolean onNewIntent(Intent intent) {
        // The id comes from the extra that notification launch intents carry; when that is absent,
        // it comes from the last path segment of a data URI that passes the scheme and host checks
        // below.
        String conversationId = intent.getStringExtra("ma3ak_conversation_id");
        String lastPathSegment = null;
        if (conversationId == null) {
            Uri data = intent.getData();
            if (data != null) {
                if (!NullChecks.valuesEqual(data.getScheme(), "ma3ak")) {
                    data = null;
                }
                if (data != null) {
                    if (!NullChecks.valuesEqual(data.getHost(), "conversation")) {
                        data = null;
                    }
                    if (data != null) {
                        lastPathSegment = data.getLastPathSegment();
                    }
                }
            }
            conversationId = lastPathSegment;
        }
        // Only conversation ids made of safe characters are accepted.
        if (conversationId == null || !Pattern.compile("[A-Za-z0-9_-]{1,80}").matcher(conversationId).matches()) {
            // An id of 1 to 80 letters, digits, underscores or hyphens passes; anything else
            // returns false and leaves the stored id unchanged.
            return false;
        }
        // Kept as well as pushed, so it can still be fetched later through initialConversation.
        this.initialConversationId = conversationId;
        PlatformChannel platformChannel = this.channel;
        if (platformChannel != null) {
            platformChannel.invokeMethod("openConversation", conversationId, null);
            return true;
        }
        // Reached only when an intent arrives before onAttachedToEngine has created the channel.
        NullChecks.throwUninitialized("channel");
        throw null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
        this.activityBinding = binding;
        ((ActivityBindingImpl) binding).newIntentListeners.add(this);
    }

    public final SharedPreferences prefs() {
        Context context = this.context;
        if (context != null) {
            // The same named file is opened on each call.
            return context.getSharedPreferences("ma3ak_task_activity", Context.MODE_PRIVATE);
        }
        NullChecks.throwUninitialized("context");
        throw null;
    }

    public final void updateRun(Map map) {
        // Each guard below returns silently, so a rejected update leaves preferences and
        // notifications untouched.
        Object runIdArg = map.get("runId");
        String runId = runIdArg instanceof String ? (String) runIdArg : null;
        if (runId == null) {
            return;
        }
        Object accountIdArg = map.get("accountId");
        String accountId = accountIdArg instanceof String ? (String) accountIdArg : null;
        // Updates with no account, or with an account other than the stored one, are dropped; with
        // no stored account, every update is dropped.
        if (accountId == null || !accountId.equals(prefs().getString("account", null))) {
            return;
        }
        // Any value whose string form parses as a long is accepted. It must exceed the run's
        // stored seq, which defaults to -1, so a first update needs 0 or more; with 4 stored, 3 or
        // 4 is dropped and 5 is accepted.
        Long sequence = StringParsing.parseLongOrNull(String.valueOf(map.get("sequence")));
        if (sequence == null) {
            return;
        }
        long seq = sequence.longValue();
        if (seq <= prefs().getLong("seq:" + runId, -1L)) {
            return;
        }
        Object statusArg = map.get("status");
        String status = statusArg instanceof String ? (String) statusArg : null;
        // A missing status counts as running; any other status string marks the run ended.
        if (status == null) {
            status = "running";
        }
        boolean running = status.equals("running");
        boolean ended = !running;
        // Once a run is stored as ended, even newer sequences for it are ignored, so its
        // notification is never posted again.
        if (prefs().getBoolean("ended:" + runId, false)) {
            return;
        }
        Set<String> storedRuns = prefs().getStringSet("runs", EmptyStringSet.INSTANCE);
        Set runs = CollectionHelpers.toMutableSet(storedRuns);
        runs.add(runId);
        List runList = CollectionHelpers.toList(runs);
        // Example: 52 ids after adding this run give an overflow of 2, and the first two ids in
        // the list lose their seq and ended keys; 50 or fewer remove nothing.
        int overflow = runList.size() - 50;
        // Drop the bookkeeping of the runs beyond the last 50.
        for (String oldRunId : (List<String>) CollectionHelpers.take(overflow < 0 ? 0 : overflow, runList)) {
            prefs().edit().remove("seq:" + oldRunId).remove("ended:" + oldRunId).apply();
        }
        SharedPreferences.Editor edit = prefs().edit();
        // Keeps the list's last 50 ids, by index for random-access lists and through a list
        // iterator otherwise; with 52 ids, indices 2 to 51 survive, matching the keys removed
        // above.
        List allRuns = CollectionHelpers.toList(runs);
        int size = allRuns.size();
        List keptRuns;
        if (50 >= size) {
            keptRuns = CollectionHelpers.toList(allRuns);
        } else {
            ArrayList lastRuns = new ArrayList(50);
            if (allRuns instanceof RandomAccess) {
                for (int j = size - 50; j < size; j++) {
                    lastRuns.add(allRuns.get(j));
                }
            } else {
                Iterator iterator = allRuns.listIterator(size - 50);
                while (iterator.hasNext()) {
                    lastRuns.add(iterator.next());
                }
            }
            keptRuns = lastRuns;
        }
        // The run list, this sequence and the ended flag go into one apply, so the next update
        // compares against this sequence.
        edit.putStringSet("runs", CollectionHelpers.toSet(keptRuns)).putLong("seq:" + runId, seq)
                .putBoolean("ended:" + runId, ended).apply();
        // An ended run only loses its notification.
        if (!running) {
            notificationManager().cancel("run:".concat(runId), 1);
            return;
        }
        Object conversationIdArg = map.get("conversationId");
        String conversationId = conversationIdArg instanceof String ? (String) conversationIdArg : null;
        // A running update without a conversation id is recorded, but no notification is posted
        // for it.
        if (conversationId == null) {
            return;
        }
        Context context = this.context;
        if (context == null) {
            NullChecks.throwUninitialized("context");
            throw null;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (launchIntentForPackage == null) {
            return;
        }
        // The action carries the run id, so each run's content PendingIntent stays distinct
        // although all use request code 0; onNewIntent reads the extra.
        launchIntentForPackage.setAction("com.jalbezo.OPEN_TASK.".concat(runId));
        launchIntentForPackage.putExtra("ma3ak_conversation_id", conversationId);
        launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such drawable exists, and the app's own icon is used
        // instead.
        int identifier = resources.getIdentifier("ic_notification", "drawable", context.getPackageName());
        int smallIcon;
        if (identifier != 0) {
            smallIcon = identifier;
        } else {
            smallIcon = context.getApplicationInfo().icon;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        Notification.Builder builder = sdkInt >= 26 ? new Notification.Builder(context, "ma3ak_tasks") : new Notification.Builder(context);
        // Locale en gives the English title; any other or missing locale gives the Arabic one.
        Notification.Builder titled = builder.setSmallIcon(smallIcon).setContentTitle(NullChecks.valuesEqual(map.get("locale"), "en") ? "Taskly is working on your task" : "Taskly عم ينفّذ مهمتك");
        Object summaryArg = map.get("summary");
        String summary = summaryArg instanceof String ? (String) summaryArg : null;
        // The summary is cut to 160 characters, and a missing or non-string summary leaves the
        // text empty; an ongoing, alert-once notification can be reposted without alerting again.
        titled.setContentText(summary != null ? StringTruncation.takeChars(summary, 160) : "").setContentIntent(contentIntent).setOngoing(true).setOnlyAlertOnce(true)
                .setCategory(Notification.CATEGORY_PROGRESS).setVisibility(Notification.VISIBILITY_PRIVATE);
        Intent intent = new Intent(context, TaskDismissReceiver.class);
        intent.putExtra("runId", runId);
        // The run id's hash as request code keeps separate dismiss intents per run; the same
        // broadcast, carrying runId to TaskDismissReceiver, serves as delete intent and hide
        // action.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, runId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setDeleteIntent(broadcast);
        String hideLabel = NullChecks.valuesEqual(map.get("locale"), "en") ? "Hide task" : "إخفاء المتابعة";
        builder.addAction(new Notification.Action.Builder(null, hideLabel, broadcast).build());
        if (sdkInt >= 26) {
            // The notification times out after 300000 ms, five minutes.
            builder.setTimeoutAfter(300000L);
        }
        // startedAt is taken as seconds and scaled to milliseconds for the chronometer, so 1700.5
        // gives 1700500; an unparseable or missing value skips the chronometer.
        String startedAt = String.valueOf(map.get("startedAt"));
        Double startedSeconds;
        try {
            if (NumberFormatChecks.looksLikeDouble(startedAt)) {
                startedSeconds = Double.parseDouble(startedAt);
            } else {
                startedSeconds = null;
            }
        } catch (NumberFormatException e) {
            startedSeconds = null;
        }
        if (startedSeconds != null) {
            builder.setWhen((long) (startedSeconds * 1000.0)).setUsesChronometer(true);
        }
        // Missing or unparseable counts default to 0, and a total of 0 makes the classic bar
        // indeterminate.
        Integer completedSteps = StringParsing.parseIntOrNull(String.valueOf(map.get("completedSteps")));
        int completed = completedSteps != null ? completedSteps.intValue() : 0;
        Integer totalSteps = StringParsing.parseIntOrNull(String.valueOf(map.get("totalSteps")));
        int total = totalSteps != null ? totalSteps.intValue() : 0;
        builder.setProgress(total, completed, total == 0);
        // From API 36, one equal segment per step is shown, with progress clamped to the shown
        // range: 25 of 30 steps give 20 segments, progress 20 and the text 25/30; 3 of 8 give 8
        // segments and progress 3.
        if (Build.VERSION.SDK_INT >= 36) {
            Notification.Style progressStyle = Api36.newProgressStyle();
            if (total <= 0) {
                Api36.call(progressStyle, "setProgressIndeterminate", boolean.class, true);
            } else {
                // At most 20 segments are shown.
                int min = Math.min(total, 20);
                ArrayList<Object> segments = new ArrayList<>(min);
                for (int i = 0; i < min; i++) {
                    segments.add(Api36.newSegment(1));
                }
                Api36.call(Api36.call(progressStyle, "setProgressSegments", List.class, segments),
                        "setProgress", int.class, RangeUtils.clamp(completed, 0, total <= 20 ? total : 20));
                Api36.call(builder, "setShortCriticalText", String.class, completed + "/" + total);
            }
            builder.setStyle(progressStyle);
        }
        // Promotion is requested only when the update is flagged eligible and the system allows
        // promoted notifications.
        if (Build.VERSION.SDK_INT >= 36 && NullChecks.valuesEqual(map.get("eligible"), Boolean.TRUE)
                && Api36.canPostPromotedNotifications(notificationManager())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("android.requestPromotedOngoing", true);
            builder.addExtras(bundle);
        }
        // Posting again with the tag run: plus the id and id 1 replaces the run's earlier
        // notification.
        notificationManager().notify("run:".concat(runId), 1, builder.build());
    }
}
