/* Engine stand-in: the call handler under the name the app's own code uses. */
package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface CallHandler extends MethodChannel.MethodCallHandler {
    void onMethodCall(PlatformCall call, PlatformResult result);

    @Override
    default void onMethodCall(MethodCall call, MethodChannel.Result result) {
        onMethodCall((PlatformCall) call, (PlatformResult) result);
    }
}
