/*
 * Vibrates once for the given milliseconds. It returns false without vibrating for a null context,
 * a non-positive duration or a device with no vibrator, and true once the vibration has been
 * requested.
 */
package com.zalnotra.android.provider.effect;

import compat.VibrationCompat;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

public final class EffectVibrator {
    public static boolean vibrate(Context context, long duration) {
        if (context == null || duration <= 0) return false;
        Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
        if (vibrator == null || !vibrator.hasVibrator()) {
            return false;
        }
        // From Android O the one-shot effect comes from VibrationCompat; older releases use the
        // plain duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationCompat.createOneShot(duration));
        } else {
            vibrator.vibrate(duration);
        }
    return true;
}
}
