/*
 * Shows a live-stream entrance over the product page, laid out as a Chameleon template and filled
 * from the gallery's live data. attach must run first: it stores the activity and page context,
 * reads a remote switch, and, unless the switch turns the entrance off, finds the container, hides
 * it and pushes it below the status bar. bindLiveEntrance then makes the container visible and
 * binds the live data when that data carries a non-blank jumpUrl.
 */
package com.alvavia.android.pdp.core.view.live;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.StringUtils2;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.alvavia.android.pdp.sections.gallery.GallerySectionModel;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.pdp.utils.PdpWindowUtils;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

public final class LiveEntranceController {
    private Activity activity;
    private IPageContext pageContext;
    private ChameleonContainer entranceView;

    public final void bindLiveEntrance(GallerySectionModel model) {
        // Returns early when attach has not run yet, because activity and pageContext are then
        // still null.
        if (model == null || activity == null || pageContext == null) return;
        JSONObject liveData = model.getLiveData();
        // Without a non-blank jumpUrl the entrance stays hidden, as attach left it.
        if (liveData == null || !StringUtils2.isNotBlank(liveData.getString("jumpUrl"))) return;
        // entranceView is null when attach found the switch set to "0".
        if (entranceView == null) return;
        entranceView.setVisibility(View.VISIBLE);
        final Chameleon chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(pageContext.getChameleonDomain(), pageContext);
        if (chameleon != null) {
            CMLTemplateLocator templateLocator = new CMLTemplateLocator(pageContext.getChameleonDomain(), "live_entrance");
            CMLTemplateRequester templateRequester = new CMLTemplateRequester(templateLocator, null);
            // Loading the template is asynchronous, so the data is bound again once the template
            // arrives, but only if loading succeeded.
            entranceView.setTemplate(chameleon, templateRequester, result -> {
                if (result.isSuccess()) {
                    entranceView.bindData(liveData, false);
                }
            },false);
        }
        // Binds at once as well, whether or not a Chameleon instance was found.
        entranceView.bindData(liveData, false);
    }

    /**
     * 完成 view 基础配置及映射
     */
    public final void attach(Activity activity, IPageContext iPageContext) {
        this.activity = activity;
        this.pageContext = iPageContext;
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        // When the key is missing the value is "1", so the entrance is on by default.
        String resolveConfig = configService.resolveConfig("zaldelio_pdp", "live_entrance", "1");
        a_2.c("LiveEntranceView", "live_entrance,value = " + resolveConfig);
        if ("0".equals(resolveConfig)) return;
        entranceView = (ChameleonContainer) activity.findViewById(R.id.live_entrance);
        entranceView.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams mContainerLp = (ViewGroup.MarginLayoutParams) entranceView.getLayoutParams();
        int statusBarHeight = PdpWindowUtils.getStatusBarHeight(activity);
        // The top margin is a fixed dimension plus the status bar height, so the entrance sits
        // below the status bar.
        mContainerLp.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_86dp) + statusBarHeight;
    }
}
