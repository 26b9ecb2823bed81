/* Engine stand-in: the method call under the name the app's own code uses. */
package unnamed;

import io.flutter.plugin.common.MethodCall;

public class PlatformCall extends MethodCall {
    public PlatformCall(String method, Object arguments) {
        super(method, arguments);
    }
}
