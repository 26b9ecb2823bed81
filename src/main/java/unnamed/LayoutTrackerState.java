/* The shared state of window layout tracking. */
package unnamed;

public final class LayoutTrackerState {
    public static final LayoutTrackerState INSTANCE = new LayoutTrackerState();
}
