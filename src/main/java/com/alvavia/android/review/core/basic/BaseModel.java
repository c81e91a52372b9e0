package com.alvavia.android.review.core.basic;

/** A review model; the presenter makes it and calls onCreate before using it. */
public abstract class BaseModel {

    /**
     * Called once, right after the presenter creates the model; does nothing by default.
     */
    public void onCreate() {
    }
}
