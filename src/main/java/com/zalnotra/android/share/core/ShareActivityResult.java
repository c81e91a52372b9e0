package com.zalnotra.android.share.core;

import android.content.Intent;

/** The activity result of a platform's share activity, posted on the event bus. */
public class ShareActivityResult {
    /**
     * All fields are set once; intent is the result data as returned, which Android may give as
     * null.
     */
    public final int requestCode;
    public final int resultCode;
    public final Intent intent;

    public ShareActivityResult(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }
}
