/*
 * Renders one recommendation card from a Chameleon template inside a ChameleonContainer. The
 * caller creates the view, passes it to initView, which finds the container and fetches the
 * template for the element name given at construction, then calls bindData for each component.
 * initView must run before bindData, since bindData uses the container and the allowed flag that
 * initView sets. A provider set before bindData decides the card background and the margins that
 * feed the column width written into the component JSON.
 */
package com.zalnotra.android.component.recommendation.chameleno.delegate.normal;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.recommendation.IRecommendProvider;
import com.zalnotra.android.component.recommendation.chameleno.RecommendChameleonHelper;
import com.zalnotra.android.component.recommendation.chameleno.been.ChameleonBaseComponent;
import com.zaldelio.android.R;

public final class NormalChameleonVHDelegate {

    private ChameleonContainer container;
    private ChameleonBaseComponent component;
    private Chameleon chameleon;
    private Context context;
    private IRecommendProvider recommendProvider;
    private ChameleonLogger logger = ChameleonLogger.create("ChameleonVHDelegate");
    private View itemView;
    /**
     * Set in initView; when it is false, bindData hides the container.
     */
    private boolean allowed;
    private String elementName;

    public NormalChameleonVHDelegate(Context context, String elementName) {
        this.context = context;
        this.chameleon = RecommendChameleonHelper.INSTANCE.obtainChameleon();
        this.elementName = elementName;
    }

    public final View createView(@Nullable ViewGroup parent) {
        // parent only supplies layout params; attachToRoot is false, so the view is not added to
        // it.
        return LayoutInflater.from(this.context)
                .inflate(R.layout.laz_jfy_chameleon_container, parent, false);
    }

    public final void initView(@NonNull View view) {
        itemView = view;
        this.container = view.findViewById(R.id.chameleon_universal_container);
        this.container.setReuseOldTemplateView(true);

        String current_cml_closure_name = this.elementName;
        try {
            // A null or empty element name yields a null requester. An exception from the
            // requester or the fetch leaves allowed unchanged, which is false on a fresh delegate,
            // so bindData then hides the container.
            CMLTemplateRequester cmlTemplateRequester = RecommendChameleonHelper.INSTANCE.getTemplateRequester(current_cml_closure_name);
            allowed = this.chameleon.fetchAndCachePotentialTemplate(cmlTemplateRequester, true);
            if (allowed) {
                this.container.setupTemplate(this.chameleon, cmlTemplateRequester, null, false);
            }
        } catch (Exception e) {

        }
    }

    public final void bindData(ChameleonBaseComponent baseComponent) {
        //容错
        if (baseComponent == null || !allowed) {
            container.setVisibility(View.GONE);
            return;
        }
        this.component = baseComponent;

        // This gap applies only without a provider; with a provider it is replaced by the 4.5
        // design-width value below.
        int item_lmr_gap_dp = WvUtils.scaleByDesignWidth(this.context, 3);
        int item_margin_hor_dp = 24;
        if (recommendProvider != null) {
            View rootView = this.itemView;
            Context context = this.context;
            if (null != rootView && null != context) {
                int item_margin_bottom_dp = ChameleonDimens.getItemMarginBottom(context);
                int bkg_default = Color.parseColor("#F4F4F6");
                int bkg_color = recommendProvider.getItemHorizontalMargin();
                float card_radius_dp = WvUtils.scaleByDesignWidth(context, 4.5f);
                boolean customBackgroundColorAllowed = recommendProvider.isCustomBackgroundAllowed()
                        && !TextUtils.isEmpty(recommendProvider.getCustomBackgroundColor());
                // A custom colour is used only when the provider allows it and gives a non-empty
                // string, otherwise white. This parse is outside any try, so a string that
                // Color.parseColor rejects throws IllegalArgumentException to the caller.
                int backgroungColor = !customBackgroundColorAllowed ? Color.WHITE : Color.parseColor(recommendProvider.getCustomBackgroundColor());
                rootView.setPadding(0, 0, 0, 0);
                rootView.setBackgroundColor(backgroungColor);
            }
            recommendProvider.getItemHorizontalMargin();
            item_lmr_gap_dp = WvUtils.scaleByDesignWidth(this.context, 4.5f);

            // These two pages narrow the horizontal margin from 24 to 18 dp.
            if ("page_pdp".equals(recommendProvider.getPageName()) || "page_order_list".equals(recommendProvider.getPageName())) {
                item_margin_hor_dp = 18;
            }
        }
        // width of one of two columns, scaled to a 375-wide layout
        float itemWidthPx = (WvUtils.getScreenWidth(this.context) - item_lmr_gap_dp * 2 * 2 - WvUtils.toPixels(this.context, item_margin_hor_dp)) / 2;
        float itemWidthDp = itemWidthPx * 375 / WvUtils.getScreenWidth(this.context);

        // Written before binding so the template sees the width under chameleonJFYWidth;
        // baseComponent and this.component are the same object here.
        if (null != this.component.originalJson) {
            this.component.originalJson.put("chameleonJFYWidth", String.valueOf(itemWidthDp));
        }

        View dxRootView = container.getDXRootView();
        // Lets code holding the template's root view find this delegate through the
        // jfy_dx_tag_delegate tag.
        if (null != dxRootView) {
            dxRootView.setTag(R.id.jfy_dx_tag_delegate, this);
        }

        try {
            if (null != baseComponent.originalJson) {
                container.setVisibility(View.VISIBLE);
                // The JSON is wrapped in a new JSONObject, stored back on the component and bound;
                // a component without JSON hides the container, and a binding exception is logged
                // rather than thrown.
                JSONObject templateRequester = new JSONObject(baseComponent.originalJson);
                this.component.originalJson = templateRequester;
                container.bindData(templateRequester, false);
            } else {
                container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.error("bindData", e);
        }
    }

    /**
     * Read only by bindData, so a later call affects only later binds.
     */
    public final void setProvider(IRecommendProvider recommendProvider) {
        this.recommendProvider = recommendProvider;
    }
}
