/*
 * Holds camera settings. Each instance looks up the device's repeating-stream video-recording
 * quirk from the shared quirk registry when it is created. The class also exposes a shared flag
 * set to false and a 320×240 default size.
 */
package unnamed;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;

public final class CameraQuirksHolder {
    public final RepeatingStreamConstraintForVideoRecordingQuirk videoRecordingQuirk =
            (RepeatingStreamConstraintForVideoRecordingQuirk) DeviceQuirkRegistry.quirks.getQuirk(
                    RepeatingStreamConstraintForVideoRecordingQuirk.class);

    public static final FlagValue disabledConfig = new FlagValue(false);
    public static final Size defaultSize = new Size(320, 240);
}
