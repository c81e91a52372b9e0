/*
 * No-op model lifecycle whose create and destroy callbacks do nothing.
 */
package com.zalnotra.android.fastinbox.base;

import android.content.Context;

public class EmptyPresenterLifecycle implements PresenterLifecycle {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
