/*
 * A LinearSnapHelper whose snap distance can be forced to zero through the public mNoNeedToScroll
 * flag, so cards stay where scrolling leaves them instead of one being centred.
 */
package com.zalnotra.android.share.view.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class CardLinearSnapHelper extends LinearSnapHelper {

    public boolean mNoNeedToScroll = false;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {


        if (mNoNeedToScroll) {
            return new int[]{
                    0, 0
            };
        } else {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }

}
