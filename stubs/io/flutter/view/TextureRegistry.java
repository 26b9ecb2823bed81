/* Stand-in for the Flutter engine's texture registry: an entry holds a SurfaceTexture. */
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {
    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();
    }
}
