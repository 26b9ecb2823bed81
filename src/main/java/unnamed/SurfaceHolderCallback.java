/* Passes a SurfaceHolder's changes on to a SurfaceChangeHandler. */
package unnamed;

import android.view.SurfaceHolder;

public final class SurfaceHolderCallback implements SurfaceHolder.Callback {
    /** The caller's code for this callback. */
    public final int code;
    public final SurfaceChangeHandler handler;

    public SurfaceHolderCallback(int code, SurfaceChangeHandler handler) {
        this.code = code;
        this.handler = handler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        handler.onSurfaceChanged(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        handler.onSurfaceDestroyed();
    }
}
