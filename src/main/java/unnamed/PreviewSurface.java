/*
 * Adapts a texture entry's SurfaceTexture to SizedSurface and creates the Surface lazily. The
 * constructor takes the texture from the entry and installs a SurfaceResetListener for this object
 * on the entry. resize stores the size and applies it as the texture's default buffer size.
 * release drops the texture and the Surface, and the reported id is the entry's id.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class PreviewSurface implements SizedSurface {

    public final TextureEntryHolder entry;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public int width = 0;
    public int height = 0;
    /**
     * When true, the next getSurface releases the current Surface and builds a new one.
     */
    public boolean invalidated = false;

    public PreviewSurface(TextureEntryHolder entry) {
        this.entry = entry;
        this.surfaceTexture = entry.textureEntry.surfaceTexture();
        entry.resetListener = new SurfaceResetListener(this);
    }

    @Override
    public final void resize(int width, int height) {
        this.width = width;
        this.height = height;
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            // With no texture, only the stored width and height change.
            surfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final long getId() {
        return this.entry.id;
    }

    @Override
    public final Surface getSurface() {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        // null is returned while the texture is missing or released, and no Surface is built.
        if (surfaceTexture == null || surfaceTexture.isReleased()) {
            return null;
        }
        Surface surface = this.surface;
        // Recreate the surface when there is none yet or the old one was invalidated.
        if (surface == null || this.invalidated) {
            if (surface != null) {
                surface.release();
                this.surface = null;
            }
            Surface newSurface = new Surface(surfaceTexture);
            this.surface = newSurface;
            this.invalidated = false;
        }
        return this.surface;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final void release() {
        this.surfaceTexture = null;
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
            this.surface = null;
        }
    }
}
