/* The system channel and whether the Dart side has attached to it. */
package unnamed;

public final class SystemBridge {
    public static volatile PlatformChannel channel;
    public static volatile boolean attached;
}
