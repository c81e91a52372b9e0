/*
 * Wraps the system vibrator. vibrateOnce fires one buzz of a given length and picks the API by
 * platform level. vibrate plays an on/off pattern by calling vibrateOnce, from a new thread when
 * there is more than one entry. Exceptions inside these methods and the constructor are swallowed
 * rather than thrown.
 */
package com.zalnotra.android.interaction.shake.sensor;

import android.os.VibrationEffect;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

public class VibratorDetector {
    private Vibrator vibrator;

    public VibratorDetector(Context context){
        try {
            // If the lookup throws or returns null, vibrator stays null and both methods do
            // nothing.
            this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }catch (Exception ex){
            //ignore
        }
    }

    public void vibrate(long[] milliseconds, int count) {
        if (vibrator != null) {
            try {
                // A single entry vibrates directly on the calling thread. Longer arrays run on a
                // new thread because the loop sleeps between steps.
                if (milliseconds.length > 1) {
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                // Entries are read in pairs: even indices are buzz lengths and odd
                                // indices are pauses. The sleep covers the current buzz plus the
                                // following pause. Example: {200, 100, 300} buzzes 200 ms, sleeps
                                // 300 ms, then buzzes 300 ms at index 2 with no further sleep.
                                for (int i = 0; i < milliseconds.length; i++) {
                                    vibrateOnce(milliseconds[i]);
                                    if (i < milliseconds.length - 1) {
                                        Thread.sleep(milliseconds[i] + milliseconds[i + 1]);
                                    }
                                    i = i + 1;
                                }
                            }catch (InterruptedException ex){
                                //ignore
                            }
                        }
                    }.start();
                }else {
                    vibrateOnce(milliseconds[0]);
                }
            }catch (Exception ex){
                //ignore
            }
        }
    }

    public void vibrateOnce(long time){
        if (vibrator != null) {
            try {
                // From API 26 (O), a one-shot VibrationEffect at default amplitude is used; older
                // levels take the plain duration call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(time);
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }
}
