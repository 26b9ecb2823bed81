/*
 * Answers every session request from the voice-interaction framework with a new AssistSession
 * bound to this service.
 */
package com.jalbezo.assist;

import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.service.voice.VoiceInteractionSessionService;

import unnamed.AssistSession;

public final class Ma3akAssistSessionService extends VoiceInteractionSessionService {
    @Override
    public final VoiceInteractionSession onNewSession(Bundle args) {
        return new AssistSession(this);
    }
}
