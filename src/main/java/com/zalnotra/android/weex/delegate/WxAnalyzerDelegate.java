package com.zalnotra.android.weex.delegate;

/**
 * Offers lifecycle callbacks from onCreate through onStop, each with an empty body; the
 * constructor takes an activity but stores nothing.
 */
public class WxAnalyzerDelegate {

    public void onCreate() {

    }

    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    // CTOR(android.app.Activity)
    public WxAnalyzerDelegate(android.app.Activity p0) {
    }
}
