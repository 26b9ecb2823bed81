/*
 * The voice-interaction session: shows the assistant, and passes the screen's text and screenshot
 * into the assist payload.
 */
package unnamed;

import android.app.assist.AssistStructure;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;

import com.jalbezo.assist.AssistantActivity;

import java.util.Collections;

/**
 * Runs the voice-interaction session. On show it registers the session with MessageAssistHelper
 * and starts AssistantActivity. The screen's view text is gathered into one payload update.
 * Screenshots are handed to a worker thread for saving.
 */
public final class AssistSession extends VoiceInteractionSession {
    public AssistSession(Context context) {
        super(context);
    }

    @Override
    public void onShow(Bundle args, int showFlags) {
        super.onShow(args, showFlags);
        // The flag test records whether the system will also deliver a screenshot for this show.
        MessageAssistHelper.show(this, "assist", (showFlags & SHOW_WITH_SCREENSHOT) != 0);
        startAssistantActivity(new Intent(getContext(), AssistantActivity.class));
    }

    @Override
    public void onHandleAssist(AssistState state) {
        AssistStructure structure = state.getAssistStructure();
        // With no structure, the payload gets no screenText entry.
        if (structure == null) return;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < structure.getWindowNodeCount(); i++) {
            // Text from every window goes into one builder, so the payload is updated once with
            // all of it.
            MessageAssistHelper.collectText(structure.getWindowNodeAt(i).getRootViewNode(), text);
        }
        MessageAssistHelper.updatePayload(Collections.singletonMap("screenText", text.toString()));
    }

    @Override
    public void onHandleScreenshot(Bitmap screenshot) {
        if (screenshot == null) return;
        // The timestamp is taken here, on the callback thread, before the save is queued.
        Long ts = System.currentTimeMillis();
        Context context = getContext();
        // Saving runs on workerExecutor so the callback returns without waiting for it.
        MessageAssistHelper.workerExecutor.execute(() -> MessageAssistHelper.saveScreenshot(context, ts, screenshot));
    }
}
