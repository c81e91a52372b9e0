package com.alvavia.android.review.core.basic;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.nav.Dragon;

/** The navigator of a review screen: opens the pages its presenter asks for, from the screen's context. */
public class UploadStateCache {
    private Context context;

    /**
     * The context is kept as given and used by every open call.
     */
    public void onCreate(Context context) {
        this.context = context;
    }

    public void open(String url) {
        // Nothing opens before onCreate or for an empty url.
        if (context != null && !TextUtils.isEmpty(url)) {
            Dragon.navigation(context, url).start();
        }
    }
}
