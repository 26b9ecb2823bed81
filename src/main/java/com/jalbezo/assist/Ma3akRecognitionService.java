/*
 * Meets the recognition-service contract without listening: stop and cancel have nothing to undo.
 */
package com.jalbezo.assist;

import android.content.Intent;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

/** 음성 인식은 하지 않음 — 항상 클라이언트 오류를 돌려줌. */
public final class Ma3akRecognitionService extends RecognitionService {
    @Override
    public final void onStartListening(Intent recognizerIntent, Callback listener) {
        if (listener == null) return;
        // Any exception from the callback is swallowed so the service itself does not fail.
        try {
            listener.error(SpeechRecognizer.ERROR_CLIENT);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onStopListening(Callback listener) {
    }

    @Override
    public final void onCancel(Callback listener) {
    }
}
