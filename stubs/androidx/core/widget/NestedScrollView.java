/* Stand-in for androidx.core's NestedScrollView (not served): a frame that scrolls its child. */
package androidx.core.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }
}
