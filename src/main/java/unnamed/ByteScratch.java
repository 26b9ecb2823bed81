/* A reusable byte array with a read position and a limit. */
package unnamed;

public final class ByteScratch {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }
}
