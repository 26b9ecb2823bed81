/* Takes one item. */
package unnamed;

public interface Consumer {
    void accept(Object item);
}
