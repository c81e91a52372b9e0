/*
 * Load listener for the Lottie view: a successful load posts the load-finish event to the owning
 * widget node, while a failure posts nothing, so templates hear only of successes.
 */
package com.zalnotra.android.chameleon.view;

import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.taobao.android.dinamicx.expression.event.DXEvent;

final class LottieLoadListener implements LazLottieAnimationView.LoadListener {
    private static final long DX_EVENT_LOAD_FINISH = -2228956768637119529L;

    final LottieAnimationWidgetNode widget;

    LottieLoadListener(LottieAnimationWidgetNode _widget) {
        this.widget = _widget;
    }

    @Override
    public final void onSuccess() {
        widget.postEvent(new DXEvent(DX_EVENT_LOAD_FINISH));
    }

    @Override
    public final void onFailure() {

    }

}
