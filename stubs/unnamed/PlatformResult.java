/* Engine stand-in: the call result under the name the app's own code uses. */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public interface PlatformResult extends MethodChannel.Result {
}
