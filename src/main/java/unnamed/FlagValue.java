/* A fixed on/off setting. */
package unnamed;

public final class FlagValue {
    public final boolean enabled;

    public FlagValue(boolean enabled) {
        this.enabled = enabled;
    }
}
