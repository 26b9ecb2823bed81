/*
 * Gives a preview view to its callers either by wrapping an existing view or by building and
 * owning a PreviewSurfaceView, and releases the surface only for the owned kind.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;

public final class PreviewViewWrapper implements PreviewViewHolder {

    // 0 wraps a given view, 1 owns a PreviewSurfaceView.
    public final int kind;
    public final View view;

    public PreviewViewWrapper(View view) {
        this.kind = 0;
        this.view = view;
    }

    public PreviewViewWrapper(Context context, SurfaceChangeHandler handler) {
        this.kind = 1;
        // The view and its holder callback share one SurfaceChangeHandler.
        this.view = new PreviewSurfaceView(context, handler);
        ((SurfaceView) view).getHolder().addCallback(new SurfaceHolderCallback(1, handler));

        // Media-overlay z-ordering is set only on API 25 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            ((SurfaceView) view).setZOrderMediaOverlay(true);
        }
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void release() {
        // A wrapped view is left alone; an owned view has its holder's surface released.
        switch (kind) {
            case 0:
                break;
            default:
                ((PreviewSurfaceView) view).getHolder().getSurface().release();
                break;
        }
    }
}
