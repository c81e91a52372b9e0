package com.zalnotra.android.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment that measures its own page load: the time from onCreate to the first onResume
 * (the first-frame cost) and how long each visible period lasts. Subclasses read the values for
 * their performance reports.
 */
public class LazBaseMonitorFragment extends Fragment {
    private static final String TAG = "LazBaseMonitorFragment";

    private long createTime;
    /**
     * -1 means not measured yet, so only the first resume sets it.
     */
    private long firstResumeCost = -1;
    private long resumeTime;
    private long visibleDuration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All times here use uptimeMillis, so their differences are on one clock.
        createTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = SystemClock.uptimeMillis();
        // Later resumes keep the first value.
        if (firstResumeCost < 0 && createTime > 0) {
            firstResumeCost = resumeTime - createTime;
            Log.d(TAG, getClass().getSimpleName() + " first resume after " + firstResumeCost + " ms");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resumeTime > 0) {
            visibleDuration += SystemClock.uptimeMillis() - resumeTime;
            // Zero means not resumed, so a second onPause adds nothing.
            resumeTime = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** Milliseconds from onCreate to the first onResume, -1 before that. */
    public long getFirstResumeCost() {
        return firstResumeCost;
    }

    /** Total milliseconds the fragment has been resumed, the current period included. */
    public long getVisibleDuration() {
        // Adds the open period, e.g. 4000 ms banked plus a resume 1500 ms ago gives 5500.
        return visibleDuration + (resumeTime > 0 ? SystemClock.uptimeMillis() - resumeTime : 0);
    }
}
