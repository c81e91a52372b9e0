/*
 * Chains two slot animations. When the first ends, it takes the item at the index wrapped to the
 * slot's item count, stores that as the slot's currentPosition, logs its price fields and binds it
 * to the bottom seller view. It then starts nextAnimator.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.LogUtils;

final class ScrollStartListener extends AnimatorListenerAdapter {
    final HorizontalScrollAdapter.SlotViewHolder.SlotAnimation outer;
    final int index;
    final ValueAnimator nextAnimator;

    ScrollStartListener(HorizontalScrollAdapter.SlotViewHolder.SlotAnimation outer, int index, ValueAnimator nextAnimator) {
        this.outer = outer;
        this.index = index;
        this.nextAnimator = nextAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        JSONArray itemsArray = outer.slot.data.getJSONArray("items");
        int size = outer.slot.data.getJSONArray("items").size();
        // Example: index 7 with 5 items gives position 2, so index may run past the end of the
        // list.
        int newPosition = index % size;
        try {
            JSONObject nextItem = (JSONObject) itemsArray.get(newPosition);
            outer.slot.currentPosition = newPosition;
            JSONObject log = new JSONObject();
            log.put("priceFloor", nextItem.getString("priceFloor"));
            log.put("priceDecimal", nextItem.getString("priceDecimal"));
            log.put("currency", nextItem.getString("currency"));
            LogUtils.logInfo("adapter__",
                    "   newPos: " + index + "  totalSize: " + size + "  " + log.toJSONString());

            outer.slot.bindBottomSeller(nextItem);
        } catch (Exception e) {
        }
        // Outside the try block, so the next animation starts even when reading or binding the
        // item threw.
        nextAnimator.start();
    }
}
