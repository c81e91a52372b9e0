package com.zalnotra.android.uikit.view;

public interface AriseRatingBarView {
    interface OnRatingChangedListener {
    }
}
