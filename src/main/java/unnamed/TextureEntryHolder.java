/* A registered texture and its id; when the texture is reset, the reset listener runs. */
package unnamed;

import io.flutter.view.TextureRegistry;

public final class TextureEntryHolder {
    public final long id;
    public final TextureRegistry.SurfaceTextureEntry textureEntry;
    public Runnable resetListener;

    public TextureEntryHolder(long id, TextureRegistry.SurfaceTextureEntry textureEntry) {
        this.id = id;
        this.textureEntry = textureEntry;
    }

    public void onSurfaceReset() {
        if (resetListener != null) resetListener.run();
    }
}
