/*
 * Wraps one value in ValueHolderBase, or leaves the base's default.
 */
package unnamed;

public class ObjectHolder extends ValueHolderBase {

    public ObjectHolder(Object value) {
        super(value);
    }

    public ObjectHolder() {

    }
}
