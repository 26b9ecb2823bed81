/*
 * Stand-in for the Flutter engine's messenger (the engine is not rebuilt here). It carries method
 * calls in process: a handler set for a channel name receives the calls that the Dart side sends on
 * that name, and invokeMethod on the Java side reaches the Dart-side listener.
 */
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AssistCall;
import unnamed.ReplyingResult;

public class BinaryMessenger {
    /** The Dart side of the engine: receives what the Java side sends with invokeMethod. */
    public interface DartSide {
        void onCall(String channel, MethodCall call, MethodChannel.Result reply);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    public volatile DartSide dartSide;

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** A call from the Dart side; a channel with no handler answers notImplemented. */
    public void send(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        ReplyingResult result = new ReplyingResult(reply);
        try {
            handler.onMethodCall(new AssistCall(method, arguments), result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    /** A call from the Java side to the Dart side; dropped while no Dart side listens. */
    public void invokeDart(String channel, String method, Object arguments, MethodChannel.Result reply) {
        DartSide side = dartSide;
        if (side != null) side.onCall(channel, new MethodCall(method, arguments), reply);
    }
}
