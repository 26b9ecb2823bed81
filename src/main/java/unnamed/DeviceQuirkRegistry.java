/* The camera quirks that the device in hand needs, looked up by type. */
package unnamed;

import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;

import java.util.ArrayList;
import java.util.List;

public final class DeviceQuirkRegistry {
    public static final DeviceQuirkRegistry quirks = new DeviceQuirkRegistry();
    private final List<Object> loaded = new ArrayList<>();

    private DeviceQuirkRegistry() {
        if (RepeatingStreamConstraintForVideoRecordingQuirk.load()) {
            loaded.add(new RepeatingStreamConstraintForVideoRecordingQuirk());
        }
    }

    /** The loaded quirk of the given type, or null. */
    public Object getQuirk(Class<?> type) {
        for (Object quirk : loaded) if (type.isInstance(quirk)) return quirk;
        return null;
    }
}
