/* Engine stand-in: the method channel under the name the assist code uses. */
package unnamed;

public class AssistChannel extends PlatformChannel {
    public AssistChannel(MessageBus messenger, String name) {
        super(messenger, name);
    }
}
