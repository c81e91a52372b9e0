/*
 * Click handler for the item-not-found button. It navigates to the home tab url through Dragon and
 * adds the error-page spm as an spm query parameter when one exists. It then posts tracking event
 * 104, whether or not navigation ran.
 */
package com.alvavia.android.pdp.core.view;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.nav.Dragon;

final class BackToHomeListener implements View.OnClickListener {
    final AriseStateView stateView;

    @Override
    public void onClick(View v) {
        String spmUrl = TrackingHelper.getSpm("error_page", "back_to_home");
        View view = this.stateView;
        // The url is a non-empty constant, so only a missing context leads to the error-log
        // branch.
        if (!TextUtils.isEmpty("zaldelio://native.m.zaldelio.com/maintab?tab=HOME") && view.getContext() != null) {
            boolean noSpm = TextUtils.isEmpty(spmUrl);
            Dragon dragon = Dragon.fromUrl(view.getContext(), "zaldelio://native.m.zaldelio.com/maintab?tab=HOME");
            if (noSpm) {
                dragon.start();
            } else {
                dragon.appendQueryParameter("spm", spmUrl);
                dragon.start();
            }
        } else {
            AppLogger.e("ItemNotFound", "Target url should not be empty");
        }
        EventCenter2.getInstance().post(TrackingEvent.ofType(104));
    }

    BackToHomeListener(AriseStateView stateView) {
        this.stateView = stateView;
    }
}
