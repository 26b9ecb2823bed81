/* Stand-in for the Flutter engine's method channel: a named channel on a messenger. */
package io.flutter.plugin.common;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /**
     * Hands the arguments over unencoded; Flutter's channel first encodes them with its codec.
     */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.invokeDart(name, method, arguments, callback);
    }
}
