package com.zalnotra.android.videoproduction.model;

public interface LoadingModel {

    /**
     * Loading states; LOADING_COMPLETE is only reached after LOADING, and BEFORE_LOADING is the
     * initial value.
     */
    public static final int BEFORE_LOADING = 0;
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
}
