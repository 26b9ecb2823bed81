/* Marks text to speech ready and speaks the request that waited for it. */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final Context context;

    public TtsInitListener(Context context) {
        this.context = context;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) return;
        MessageAssistHelper.ttsReady = true;
        KeyValue pending = MessageAssistHelper.pendingSpeech;
        MessageAssistHelper.pendingSpeech = null;
        if (pending != null) MessageAssistHelper.speak(context, (String) pending.first, (String) pending.second);
    }
}
