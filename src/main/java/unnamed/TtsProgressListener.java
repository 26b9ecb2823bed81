/* Tells the Dart side when speech starts, ends or fails. */
package unnamed;

import android.speech.tts.UtteranceProgressListener;

public final class TtsProgressListener extends UtteranceProgressListener {
    @Override
    public void onStart(String utteranceId) {
        MessageAssistHelper.notifyState("ttsStart");
    }

    @Override
    public void onDone(String utteranceId) {
        MessageAssistHelper.notifyState("ttsDone");
    }

    @Override
    public void onError(String utteranceId) {
        MessageAssistHelper.notifyState("ttsError");
    }
}
