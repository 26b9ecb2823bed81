/*
 * Handles the app's own channels on the application context. Kind 0 is the assist channel, served
 * by MessageAssistHelper.handleCommand. Kind 1 is the system channel: "attach" marks the Dart side
 * attached and answers with the shared items queued while it was not.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ChannelHandler implements CallHandler {
    public final Context context;
    public final int kind;

    public ChannelHandler(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(PlatformCall call, PlatformResult result) {
        if (kind == 0) {
            MessageAssistHelper.handleCommand(context, (AssistCall) call, (AssistResult) result);
        } else if (call.method.equals("attach")) {
            List queued;
            synchronized (IntakeQueue.pending) {
                SystemBridge.attached = true;
                queued = new ArrayList(IntakeQueue.pending);
                IntakeQueue.pending.clear();
            }
            result.success(queued);
        } else {
            result.notImplemented();
        }
    }
}
