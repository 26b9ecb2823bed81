/* Engine stand-in: the method call under the name the assist code uses. */
package unnamed;

public class AssistCall extends PlatformCall {
    public AssistCall(String method, Object arguments) {
        super(method, arguments);
    }
}
