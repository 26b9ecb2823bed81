/* Registers the app's plugins on an engine. */
package unnamed;

public final class Plugins {
    public static void registerAll(Engine engine) {
        engine.addPlugin(new TaskActivityPlugin());
        engine.addPlugin(new DeviceBridgePlugin());
    }
}
