/*
 * Posts SkuStateEvent(false, "") on EventCenter2 when clicked, the same event ReviewView posts to
 * close on a quick tap or long drag.
 */
package com.alvavia.android.pdp.core.review;

import android.view.View;

import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.eventcenter.SkuStateEvent;

final class ReviewCloseListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        EventCenter2.getInstance().post(new SkuStateEvent(false, ""));
    }
}
