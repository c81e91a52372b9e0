// Stand-in for the project's helper imported under androidx.appcompat.graphics.drawable.c_2: a
// labelled-value log, linear interpolation, and - as an instance - a task-cancel listener that
// logs the cancellation.
package androidx.appcompat.graphics.drawable;

import android.util.Log;

import com.google.android.gms.tasks.OnCanceledListener;

public class c_2 implements OnCanceledListener {
    /** Logs label + value under tag. */
    public static void c(Object label, Object value, String tag) {
        Log.i(tag, String.valueOf(label) + value);
    }

    /** from + (to - from) * fraction. */
    public static float a(float to, float from, float fraction, float base) {
        return base + (to - from) * fraction;
    }

    @Override
    public void onCanceled() {
        Log.i("TaskCancel", "task cancelled");
    }
}
