/*
 * Hands the launching intent, the application context and a SharedCallback bound to this activity
 * to IntakeQueue's executor. Launches replayed from recents finish at once.
 */
package com.jalbezo.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.IntakeQueue;
import unnamed.SharedCallback;
import unnamed.SharedRunnable;

public final class IntakeActivity extends Activity {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int flags = getIntent().getFlags();
        // Ignore launches from the recents list.
        if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            finish();
            return;
        }
        Intent intent = getIntent();
        SharedCallback callback = new SharedCallback(6, this);
        Context applicationContext = getApplicationContext();
        // A null intent is not queued; the callback gets null directly.
        if (intent == null) {
            callback.onResult(null);
            return;
        }
        // The intent is handled off the main thread.
        IntakeQueue.executor.execute(new SharedRunnable(applicationContext, intent, callback, 22));
    }
}
