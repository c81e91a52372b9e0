package com.zalnotra.android.search.srp;

import android.content.Intent;

/**
 * Carries the request code, result code and data of an activity result to page subscribers.
 */
public class PageEvent$ActivityResult {

    public int requestCode;

    public int resultCode;

    public Intent data;
}
