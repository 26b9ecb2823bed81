/* Engine stand-in: the messenger under the name the assist code uses. */
package unnamed;

public class MessageBus extends ChannelMessenger {
}
