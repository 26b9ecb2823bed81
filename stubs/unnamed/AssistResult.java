/* Engine stand-in: the call result under the name the assist code uses. */
package unnamed;

public interface AssistResult extends PlatformResult {
}
