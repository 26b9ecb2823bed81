/* Engine stand-in: the result the messenger hands to a handler; it passes the reply back to the caller. */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public class ReplyingResult implements AssistResult {
    private final MethodChannel.Result reply;

    public ReplyingResult(MethodChannel.Result reply) {
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        reply.success(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply.error(errorCode, errorMessage, errorDetails);
    }

    @Override
    public void notImplemented() {
        reply.notImplemented();
    }
}
