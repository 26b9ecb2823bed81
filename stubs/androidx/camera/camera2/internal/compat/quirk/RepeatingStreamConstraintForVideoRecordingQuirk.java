/*
 * Stand-in for the camera library's device quirk (the library is not served): load tells whether
 * the device in hand needs it, and this stand-in knows of no such device.
 */
package androidx.camera.camera2.internal.compat.quirk;

public class RepeatingStreamConstraintForVideoRecordingQuirk {
    public static boolean load() {
        return false;
    }
}
