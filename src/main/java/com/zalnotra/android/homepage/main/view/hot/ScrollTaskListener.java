package com.zalnotra.android.homepage.main.view.hot;

/**
 * Told the index the vertical list is about to scroll to.
 */
public interface ScrollTaskListener {
    void run(int position);
}
