/*
 * Pop-layer view registered for type "native". init builds a NativePopController with a
 * NativeCallback and adds the controller's view full-size; the pop closes if no view comes back or
 * setup throws. The controller calls back through NativeCallback: onOpen shows the pop and counts
 * a read, and onClose closes it. destroyView releases the controller, and every display also
 * reports an exposure.
 */
package com.zalnotra.android.poplayer.nativepop;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.v_2;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.zalnotra.android.provider.poplayer.PopLayerController;

@PLViewInfo(
        type = "native"
)
public final class PopNativeView extends PopLayerBaseView {
    @Nullable
    NativePopController nativeController;
    /**
     * Kept from the constructor because attachNativeContent builds the controller with this
     * context, not with init's argument.
     */
    private Context context;

    public PopNativeView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void onReceiveEvent(@NonNull String event, @NonNull String data) {
    }

    @Override
    public final void init(Context context, @NonNull PopRequest popRequest) {
        com.alibaba.poplayer.trigger.g_2 triggerRequest = (com.alibaba.poplayer.trigger.g_2) popRequest;
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("PopLayerNative", "LazPoplayerNativeView init");
        // Reset first so that the isClosed checks below reflect only closes made during this init.
        this.setClosed(false);
        this.setVisibility(View.INVISIBLE);
        this.setPopRequest(triggerRequest);
        if (this.mInnerView != null) {
            this.removeView((View) this.mInnerView);
        }

        try {
            this.attachNativeContent();
            PopLayerController.getInstance().getTemplateUrl();
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("LazPoplayerNativeView init exception:"), "PopLayerNative");
            // Guarded so a pop already closed inside attachNativeContent is not closed a second
            // time.
            if (!this.isClosed()) {
                this.close();
            }
        }

        this.showCloseButton(triggerRequest.h().showCloseBtn);
        // Scaled by 255 and truncated, e.g. a modalThreshold of 0.2 gives alpha 51.
        this.setPenetrateAlpha((int) (triggerRequest.h().modalThreshold * 255.0D));
    }

    /**
     * Builds the controller from the current pop request and asks it for a view from the current
     * pop-layer config. A null view closes the pop; otherwise the view is added to fill this
     * layout.
     */
    private void attachNativeContent() {
        NativeCallback callback = new NativeCallback();
        this.nativeController = new NativePopController(this.context, (com.alibaba.poplayer.trigger.g_2) this.mPopRequest, callback);
        this.mInnerView = (View) this.nativeController.createView(PopLayerController.getInstance().getPopLayerConfig());
        if (this.mInnerView == null) {
            if (!this.isClosed()) {
                this.close();
            }

        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.addView((View) this.mInnerView, params);
        }
    }

    @Override
    public final void destroyView() {
        super.destroyView();
        if (this.mInnerView != null) {
            this.mInnerView = null;
        }

        // The controller is released before the reference is dropped; the field is nulled whether
        // or not one existed.
        if (this.nativeController != null) {
            this.nativeController.release();
        }

        this.nativeController = null;
    }

    @Override
    public final void displayMe() {
        // Exposure is reported on every display, including the one triggered from
        // NativeCallback.onOpen.
        super.displayMe();
        PopLayerController.getInstance().reportExposure();
    }

    @Override
    @NonNull
    public SpannableStringBuilder getInfo() {
        return new SpannableStringBuilder();
    }

    public final class NativeCallback implements PopNativeListener {
        @Override
        public final void onOpen() {
            PopNativeView.this.displayMe();
            PopNativeView.this.increaseReadTimes();
        }

        @Override
        public final void onClose() {
            PopNativeView.this.close();
        }
    }
}
