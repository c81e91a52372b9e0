package com.alvavia.android.review.core.basic;

import android.content.Context;

/** The screen a review presenter drives. */
public interface ReviewView {

    /**
     * May return null; the presenter then makes no model or navigator.
     */
    Context getViewContext();

    void showLoading();

    void dismissLoading();

    /** Leaves the screen. */
    void close();
}
