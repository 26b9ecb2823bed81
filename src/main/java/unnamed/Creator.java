/* Makes one object. */
package unnamed;

public interface Creator {
    Object create();
}
