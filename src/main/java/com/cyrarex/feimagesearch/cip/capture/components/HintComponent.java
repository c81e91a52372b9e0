package com.cyrarex.feimagesearch.cip.capture.components;

import android.app.Activity;
import android.widget.Toast;

/** Short hints shown over the capture page (what to do next, what went wrong). */
public class HintComponent {

    private final Activity activity;

    public HintComponent(Activity activity) {
        this.activity = activity;
    }

    public void showHint(CharSequence text) {
        // A finishing activity shows no toast; the hint is dropped, not queued.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
