/*
 * On click, animates the filter pager back to its first page, then empties the brand input and
 * removes its focus.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {

    final LasSrpFilterView view;

    ClearSearchClickListener(LasSrpFilterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.viewPager.setCurrentItem(0, true);
        // If brandInput is null the input reset is skipped, but the page change has already
        // happened.
        if (this.view.brandInput != null) {
            this.view.brandInput.setText("");
            this.view.brandInput.clearFocus();
        }
    }
}
