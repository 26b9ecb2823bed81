/*
 * Shows a transparent screen that runs behind the system bars, on an engine supplied by
 * MessageAssistHelper, and keeps that helper's static state in step with its lifecycle. onCreate
 * stores a weak reference to this instance there. onDestroy clears the pending speech, the tts and
 * the session only while that reference still points here, so a newer instance's state survives.
 * The engine is not destroyed along with the activity.
 */
package com.jalbezo.assist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Objects;

import unnamed.Engine;
import unnamed.FlutterScreenActivity;
import unnamed.MessageAssistHelper;

/**
 * 어시스턴트로 열리는 투명 배경의 전체 화면 액티비티.
 */
public final class AssistantActivity extends FlutterScreenActivity {
    @Override
    public final Engine provideEngine(Context context) {
        Objects.requireNonNull(context);
        return MessageAssistHelper.getAssistant(context);
    }

    @Override
    public final boolean shouldDestroyEngine() {
        // Returning false keeps the helper's engine alive when this activity is torn down.
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageAssistHelper.activityRef = new WeakReference<>(this);

        // A transparent background and bars let the window behind show through, including behind
        // the status and navigation bars.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // API 30 and above use setDecorFitsSystemWindows; older versions get the same layout
        // behind the bars from the UI visibility flags.
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // API 28 and above let content extend into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Objects.requireNonNull(intent);
        super.onNewIntent(intent);
        // A relaunch while the screen is already open is reported to the helper as "show".
        MessageAssistHelper.notifyState("show");
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the screen finishes it, unless it is only rotating or is already closing.
        if (isChangingConfigurations() || isFinishing()) return;
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        final Activity current = MessageAssistHelper.activityRef != null
            ? MessageAssistHelper.activityRef.get()
            : null;
        // A newer instance may have replaced the reference, and only the registered instance
        // clears the shared state.
        if (current != this) return;
        MessageAssistHelper.activityRef = null;
        MessageAssistHelper.pendingSpeech = null;
        if (MessageAssistHelper.tts != null) {
            MessageAssistHelper.tts.stop();
        }
        if (MessageAssistHelper.sessionRef != null) {
            final VoiceInteractionSession session = MessageAssistHelper.sessionRef.get();
            if (session != null) session.finish();
        }
        MessageAssistHelper.sessionRef = null;
    }
}
