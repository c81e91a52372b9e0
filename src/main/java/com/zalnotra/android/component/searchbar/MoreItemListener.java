/*
 * Callback receiving the MoreItem the user picked, declared non-null.
 */
package com.zalnotra.android.component.searchbar;

import androidx.annotation.NonNull;

public interface MoreItemListener {
    void onMoreItemSelected(@NonNull MoreItem item);
}
