/*
 * Backs a Weex component with a LottieAnimationView created from the context in
 * initComponentHostView. No animation source, looping or playback is set here, so nothing plays
 * until other code configures the host view.
 */
package com.zalnotra.android.weex.ui.mdcomponent.lottie;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/** The "lottie" component of Weex pages: a Lottie animation view. */
public class WXLottieComponent extends WXComponent<LottieAnimationView> {
    public WXLottieComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected LottieAnimationView initComponentHostView(Context context) {
        return new LottieAnimationView(context);
    }
}
