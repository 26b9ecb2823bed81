package com.jalbezo.assist;

import android.service.voice.VoiceInteractionService;

/** 기본 어시스턴트 앱으로 등록하기 위한 최소 구현. 실제 동작은 세션에서 처리. */
public final class Ma3akAssistService extends VoiceInteractionService {
}
