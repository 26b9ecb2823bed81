/* A metadata frame, named by its four-character id. */
package unnamed;

public abstract class MetadataFrame {
    public final String id;

    protected MetadataFrame(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
