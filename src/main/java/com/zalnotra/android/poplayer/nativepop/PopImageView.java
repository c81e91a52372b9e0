/*
 * Pop-layer view registered for type "image". It reads render_data from the request's extra JSON,
 * inflates a big or little image layout, loads the image and shows itself only when the load
 * succeeds. Each failure (empty extra, invalid bean, unknown style, thrown exception, failed
 * image) closes the pop with its own reason string. Big-image pops also register a back-press
 * interceptor, which destroyView unregisters.
 */
package com.zalnotra.android.poplayer.nativepop;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.zalnotra.android.lifecycle.ExitInterceptor;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.poplayer.nativepop.bean.PopImageBean;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;

import java.util.HashMap;
import java.util.Map;

@PLViewInfo(
        type = "image"
)
public final class PopImageView extends PopLayerBaseView {
    /**
     * Non-null only while a big-image BackPressListener is registered with LifecycleManager;
     * destroyView unregisters it and clears the field.
     */
    @Nullable
    private ExitInterceptor lifecycleListener;

    public PopImageView(Context context) {
        super(context);
    }

    /**
     * Returns null for any style other than big_image or little_image, and init treats that as an
     * inflate error. The view is inflated without attaching so init can add it. The null check
     * registers the back-press interceptor only once across re-inits.
     */
    @Nullable
    private View inflateInnerView(@NonNull String style) {

        if ("big_image".equals(style)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.laz_pop_big_image_view, this, false);
            if (this.lifecycleListener == null) {
                this.lifecycleListener = new BackPressListener(this);
                LifecycleManager.getInstance().addExitInterceptor(this.lifecycleListener);
            }

            return view;
        } else if ("little_image".equals(style)) {
            return LayoutInflater.from(this.getContext()).inflate(R.layout.laz_pop_littie_image_view, this, false);
        } else {
            return null;
        }
    }

    @Override
    public final void onReceiveEvent(@NonNull String event, @NonNull String data) {
    }

    @Override
    public final void destroyView() {
        super.destroyView();
        if (this.lifecycleListener != null) {
            LifecycleManager.getInstance().removeExitInterceptor(this.lifecycleListener);
            this.lifecycleListener = null;
        }

        if (this.mInnerView != null) {
            this.mInnerView = null;
        }

    }

    @Override
    public final void init(Context context, @NonNull PopRequest popRequest) {
        com.alibaba.poplayer.trigger.g_2 triggerRequest = (com.alibaba.poplayer.trigger.g_2) popRequest;
        // The view stays invisible until ImageLoadSuccessListener calls displayMe.
        this.setVisibility(View.INVISIBLE);
        this.setPopRequest(triggerRequest);
        if (this.mInnerView != null) {
            this.removeView((View) this.mInnerView);
        }
        try {
            String extra = triggerRequest.h().extra;
            // A null or empty extra closes with poplayerDataEmpty before any JSON parsing.
            if (TextUtils.isEmpty(extra)) {
                this.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "poplayerDataEmpty", null, null);
                return;
            }
            JSONObject json = JSON.parseObject(extra);
            // A missing render_data key yields a null bean, which falls through to the
            // poplayerDataInvalid close below.
            PopImageBean bean = json.getObject("render_data", PopImageBean.class);
            if (bean != null && bean.isValid()) {
                View innerView = this.inflateInnerView(bean.style);
                if (innerView == null) {
                    this.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "poplayerInflateError", null, null);
                    return;
                }

                // The inflated layouts must contain pop_image_view and close_button. If either is
                // missing, the resulting exception is caught below and the pop closes with
                // poplayerException.
                TUrlImageView imageView = innerView.findViewById(R.id.pop_image_view);
                this.loadImages(imageView, bean);
                ImageView closeImageView = innerView.findViewById(R.id.close_button);
                // GONE rather than INVISIBLE, so a hidden button also takes no layout space.
                int visibility = triggerRequest.h().showCloseBtn ? View.VISIBLE : View.GONE;
                closeImageView.setVisibility(visibility);
                closeImageView.setOnClickListener(new CloseClickListener(this));
                // -1 is MATCH_PARENT for both width and height.
                this.addView(innerView, -1, -1);
                this.mInnerView = innerView;
            } else {
                this.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "poplayerDataInvalid", null, null);
                return;
            }

        } catch (Throwable throwable) {
            LoginJsUtils.logThrowable(throwable, com.ali.ha.fulltrace.a_2.a("LazPoplayerImageView init exception:"), "LazPoplayerImageView");
            this.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "poplayerException", null, null);
            return;
        }
        // This line is reached only when setup succeeds. The threshold is scaled by 255 and
        // truncated, e.g. 0.5 gives 127.5 and so alpha 127.
        this.setPenetrateAlpha((int) (triggerRequest.h().modalThreshold * 255.0D));
    }

    /**
     * Sets the tap handler with the bean's action URL and style, passes the success and fail
     * listeners to the request, then fetches; the result arrives later through those listeners.
     */
    private void loadImages(@NonNull TUrlImageView view, @NonNull PopImageBean bean) {
        String imageUrl = bean.imageUrl;
        String actionUrl = bean.actionUrl;
        String style = bean.style;
        view.setOnClickListener(new ImageClickListener(this, actionUrl, style));
        com.taobao.phenix.intf.e_2 request = Phenix.instance().load(imageUrl);
        request.I(new ImageLoadSuccessListener(this, view));
        request.l(new ImageLoadFailListener(this));
        request.t(view);
        request.fetch();
    }

    /**
     * Sends a click event named by style, with the config ids and a preCheck flag. An unknown
     * style or a null pop request sends nothing. Every exception is swallowed so tracking cannot
     * disturb the tap.
     */
    void trackClickAction(String style) {
        try {
            com.alibaba.poplayer.trigger.g_2 triggerConfig = (com.alibaba.poplayer.trigger.g_2) this.getPopRequest();
            if (triggerConfig != null) {
                String actionEventName = null;
                if ("big_image".equals(style)) {
                    actionEventName = "PopLayer_clickBigImage";
                } else if ("little_image".equals(style)) {
                    actionEventName = "PopLayer_clickLittleImage";
                }

                if (!TextUtils.isEmpty(actionEventName)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("indexID", triggerConfig.h().indexID);
                    params.put("uuid", triggerConfig.h().uuid);
                    params.put("type", triggerConfig.h().type);
                    params.put("sceneId", triggerConfig.h().sceneId);
                    // Sends "true" when popPreCheckParams is non-empty, otherwise "false".
                    params.put("preCheck", TextUtils.isEmpty(triggerConfig.h().popPreCheckParams) ? "false" : "true");

                    String curPage = triggerConfig.i().curPage;
                    try {
                        com.alibaba.poplayer.track.c_2.a().f(actionEventName, curPage, params);
                    } catch (Throwable throwable) {
                        com.alibaba.poplayer.utils.MtopProvider.logException(false, "trackClickAction.error.", throwable);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    @NonNull
    public SpannableStringBuilder getInfo() {
        return new SpannableStringBuilder();
    }
}
