/* ChannelHandler under the name the assist engine uses. */
package unnamed;

import android.content.Context;

public class AssistCallHandler extends ChannelHandler {
    public AssistCallHandler(Context context, int kind) {
        super(context, kind);
    }
}
