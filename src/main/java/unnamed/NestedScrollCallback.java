/*
 * Callbacks covering a nested scroll from the start request to the stop, with the same parameters
 * as the androidx nested-scrolling parent methods; the scrolled step also gets the
 * NestedScrollView.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;

public interface NestedScrollCallback {
    public boolean onScrollStartRequested(View child, View target, int axes, int type);

    public void onNestedScrollAccepted(View child, View target, int axes, int type);

    public void onPreScroll(int dx, int dy, int type, int[] consumed);

    public void onScrolled(NestedScrollView scrollView, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    public void onScrollStopped(View target, int type);
}
