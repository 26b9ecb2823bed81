/* Engine stand-in: a Dart entrypoint in an asset bundle. */
package unnamed;

public class EntrypointSpec {
    public final String bundlePath;
    public final String entrypoint;

    public EntrypointSpec(String bundlePath, String entrypoint) {
        this.bundlePath = bundlePath;
        this.entrypoint = entrypoint;
    }
}
