/* Engine stand-in: where the engine's asset bundle lies once it is initialized. */
package unnamed;

public class InitResult {
    public final String bundlePath;

    public InitResult(String bundlePath) {
        this.bundlePath = bundlePath;
    }
}
