/* Engine stand-in: the process-wide holder of the bundle loader. */
package unnamed;

public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    public final BundleLoader loader = new BundleLoader();

    public static ServiceLocator instance() {
        return INSTANCE;
    }
}
