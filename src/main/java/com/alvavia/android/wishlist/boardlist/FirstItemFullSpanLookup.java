/*
 * Gives adapter position 0 two spans of the grid, so it fills a full row, and gives every other
 * position one span.
 */
package com.alvavia.android.wishlist.boardlist;

import androidx.recyclerview.widget.GridLayoutManager;

final class FirstItemFullSpanLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public int getSpanSize(int position) {
        if (position == 0) {
            return 2;
        }
        return 1;
    }
}
