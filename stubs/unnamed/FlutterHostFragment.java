/* Engine stand-in: a fragment hosting an engine; its delegate tells whether the engine was handed in. */
package unnamed;

public class FlutterHostFragment {
    public final Delegate delegate = new Delegate();

    public static class Delegate {
        public boolean engineInjected;
    }
}
