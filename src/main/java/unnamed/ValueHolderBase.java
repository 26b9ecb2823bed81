/* Holds one value, null until one is given. */
package unnamed;

public class ValueHolderBase {
    public Object value;

    public ValueHolderBase(Object value) {
        this.value = value;
    }

    public ValueHolderBase() {
    }
}
