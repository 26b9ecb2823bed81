/* Engine stand-in: the method channel under the name the app's own code uses. */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public class PlatformChannel extends MethodChannel {
    public PlatformChannel(ChannelMessenger messenger, String name) {
        super(messenger, name);
    }

    public void setHandler(CallHandler handler) {
        setMethodCallHandler(handler);
    }

    public void setCallHandler(CallHandler handler) {
        setMethodCallHandler(handler);
    }
}
