package compat;

import android.os.VibrationEffect;

/** Vibration effects for API 26 and later. */
public final class VibrationCompat {
    private VibrationCompat() {
    }

    /** One vibration of the given milliseconds at the device's default strength. */
    public static VibrationEffect createOneShot(long durationMs) {
        // Callable only from API 26. durationMs must be positive, or the platform throws.
        return VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
