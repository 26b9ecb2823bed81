/*
 * Turns a broadcast with a runId into an "ended:<runId>" flag in private preferences and cancels
 * the notification tagged "run:<runId>" with id 1.
 */
package com.jalbezo.task_activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Objects;

/**
 * Runs when the task notification is dismissed. Marks the run ended and cancels its notification.
 */
public final class TaskDismissReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Objects.requireNonNull(context);
        String runId = intent.getStringExtra("runId");
        if (runId == null) return;
        SharedPreferences prefs =
            context.getSharedPreferences("ma3ak_task_activity", Context.MODE_PRIVATE);
        // apply() updates memory at once and writes to disk asynchronously.
        prefs.edit().putBoolean("ended:" + runId, true).apply();
        NotificationManager nm =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel("run:" + runId, 1);
    }
}
