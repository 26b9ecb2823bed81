/* The SurfaceView that a preview owns, with the handler of its surface's changes. */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;

public final class PreviewSurfaceView extends SurfaceView {
    public final SurfaceChangeHandler handler;

    public PreviewSurfaceView(Context context, SurfaceChangeHandler handler) {
        super(context);
        this.handler = handler;
    }
}
