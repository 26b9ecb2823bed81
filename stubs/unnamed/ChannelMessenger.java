/* Engine stand-in: the messenger under the name the app's own code uses. */
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

public class ChannelMessenger extends BinaryMessenger {
}
