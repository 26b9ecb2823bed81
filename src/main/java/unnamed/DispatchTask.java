/*
 * Kind 1 tells the Dart side an assist state event with its payload snapshot. Kind 2 converts a
 * camera frame to JPEG and replies on the main thread.
 */
package unnamed;

import java.util.Map;

public final class DispatchTask implements Runnable {
    public final Object subject;
    public final int kind;
    public final Object target;

    public DispatchTask(Object subject, int kind, Object target) {
        this.subject = subject;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            AssistChannel channel = MessageAssistHelper.assistChannel;
            if (channel != null) channel.invokeMethod((String) subject, (Map) target, null);
            return;
        }
        AssistResult result = (AssistResult) target;
        try {
            byte[] jpeg = MessageAssistHelper.yuvToJpeg((AssistCall) subject);
            MessageAssistHelper.mainHandler.post(() -> result.success(jpeg));
        } catch (RuntimeException e) {
            MessageAssistHelper.mainHandler.post(() -> result.error("frame_failed", String.valueOf(e), null));
        }
    }
}
