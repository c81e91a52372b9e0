/*
 * Pop-layer view registered for type "nativeX" that delegates rendering to an XRenderPopHelper.
 * init parses the request params, asks the helper for a container and adds it full-size. It closes
 * the pop on a parse failure, a null container or any thrown error. An anonymous PopNativeListener
 * shows the pop and counts a read on open, and closes it on close; destroyView releases the
 * helper.
 */
package com.zalnotra.android.poplayer.nativepop;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;

@PLViewInfo(
        type = "nativeX"
)
public final class PopNativeXView extends PopLayerBaseView<View, com.alibaba.poplayer.trigger.g_2> {
    @Nullable
    private XRenderPopHelper xRenderHolder;

    @Override
    public final void onReceiveEvent(@NonNull String event, @NonNull String data) {
    }

    @Override
    public final void init(Context context, @NonNull com.alibaba.poplayer.trigger.g_2 popRequest) {
        this.setClosed(false);
        this.setVisibility(View.INVISIBLE);
        this.setPopRequest(popRequest);
        if (this.mInnerView != null) {
            this.removeView(this.mInnerView);
        }

        // The close button is removed up front and shown again only at the end when showCloseBtn
        // is set, so the early-return paths leave no button.
        this.removeCloseButton();

        ViewGroup container = null;
        try {
            XRenderPopHelper helper = new XRenderPopHelper(context, popRequest, new PopNativeListener() {
                @Override
                public final void onOpen() {
                    PopNativeXView.this.displayMe();
                    PopNativeXView.this.increaseReadTimes();
                }

                @Override
                public final void onClose() {
                    PopNativeXView.this.close();
                }
            });
            // A parse failure closes the pop but does not return here; getView still runs, and the
            // isClosed check after it ends init.
            if (!helper.parseParams()) {
                this.close();
            }

            container = helper.getView();
            if (this.isClosed()) {
                return;
            } 

            if (container == null) {
                this.close();
                return;
            } 

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.addView(container, layoutParams);
            this.mInnerView = container;
            // The helper is kept only after its container is attached, so destroyView releases
            // only helpers that produced a view.
            this.xRenderHolder = helper;
        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LazPoplayerNativeXView", com.ali.ha.fulltrace.a_2.a("LazPoplayerNativeView init exception:").append(e.getMessage()).toString());
            this.close();
            return;
        }

        this.showCloseButton(popRequest.h().showCloseBtn);
        // Scaled by 255 and truncated, e.g. a modalThreshold of 0.3 gives about 76.5 and so alpha
        // 76.
        this.setPenetrateAlpha(((int) (popRequest.h().modalThreshold * 255.0D)));
    }

    public PopNativeXView(Context context) {
        super(context);
    }

    @Override
    public final void destroyView() {
        super.destroyView();
        if (this.xRenderHolder != null) {
            this.xRenderHolder.release();
            this.xRenderHolder = null;
        }

        if (this.mInnerView != null) {
            this.mInnerView = null;
        }

    }

    @Override
    @NonNull
    public SpannableStringBuilder getInfo() {
        return new SpannableStringBuilder();
    }
}
