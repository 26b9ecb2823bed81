/* Takes the entry's new texture into the preview surface and has it build a new Surface. */
package unnamed;

public final class SurfaceResetListener implements Runnable {
    public final PreviewSurface surface;

    public SurfaceResetListener(PreviewSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        surface.surfaceTexture = surface.entry.textureEntry.surfaceTexture();
        surface.invalidated = true;
    }
}
