/* Adds a saved screenshot's files and size to the assist payload, which tells the Dart side. */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;

public final class ScreenshotSavedTask implements Runnable {
    public final Object ts;
    public final File screen;
    public final File thumbnail;
    public final Bitmap bitmap;
    public final int kind;

    public ScreenshotSavedTask(Object ts, File screen, File thumbnail, Bitmap bitmap, int kind) {
        this.ts = ts;
        this.screen = screen;
        this.thumbnail = thumbnail;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void run() {
        MessageAssistHelper.updatePayload(MapBuilders.mapOf(new KeyValue[]{
            new KeyValue("screenshot", screen.getPath()),
            new KeyValue("screenshotSmall", thumbnail.getPath()),
            new KeyValue("screenshotId", ts),
            new KeyValue("width", bitmap.getWidth()),
            new KeyValue("height", bitmap.getHeight())}));
    }
}
