/* Engine stand-in: a listener for the host activity's new intents. */
package unnamed;

import android.content.Intent;

public interface NewIntentHandler {
    boolean onNewIntent(Intent intent);
}
