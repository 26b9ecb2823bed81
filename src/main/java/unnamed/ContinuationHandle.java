/* A suspended computation that can be resumed or cancelled. */
package unnamed;

public interface ContinuationHandle {
}
