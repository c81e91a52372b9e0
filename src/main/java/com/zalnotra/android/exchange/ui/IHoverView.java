/*
 * Contract for the floating view: show it for a TrafficInfo, expose its context, dismiss it, and
 * report show, tap, slide-close and release events.
 */
package com.zalnotra.android.exchange.ui;

import android.content.Context;

import com.zalnotra.android.exchange.mtop.vo.TrafficInfo;

public interface IHoverView {


    void show(TrafficInfo trafficInfo, HoverViewListener listener);

    Context getContext();

    void dismiss();

    interface HoverViewListener {

        void onShow();

        void onClick();

        void onSlideClose();

        void onReleaseTo(float x, float y);
    }


}
