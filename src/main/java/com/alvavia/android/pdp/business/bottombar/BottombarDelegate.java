/*
 * Connects the bottom bar view in the activity layout to AriseBottomBarPresenter.
 * bindSkuComponents flags addToCart buttons that carry rewards, loads the Chameleon template with
 * a listener and renders the section data. refreshSkuComponents only re-renders, so it relies on
 * an earlier bind. The button and panel callbacks log, then either forward to presenter methods or
 * navigate and post tracking; every callback except onBuyNowClick catches its own exceptions. The
 * presenter must be set through setAriseBottomBarPresenter before any callback runs.
 */
package com.alvavia.android.pdp.business.bottombar;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.FullTraceUtils;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.R;

public class BottombarDelegate implements IBottombar {
    private IPageContext pageContext;
    private Activity activity;
    private AriseBottombarView bottombarView;
    private SkuComponentsModel skuComponentsModel;
    private AriseBottomBarPresenter bottomBarPresenter;

    public BottombarDelegate(IPageContext pageContext) {
        this.pageContext = pageContext;
        this.activity = pageContext.getActivity();
        this.pageContext.getPageSessionId();

        // The view is looked up once; if it is not found, bottombarView stays null and bind,
        // refresh and hide do nothing.
        bottombarView = (AriseBottombarView) activity.findViewById(R.id.arise_bottom_bar_container);
    }

    @Override
    public AriseBottombarView getBottombarView() {
        return bottombarView;
    }

    @Override
    public final void showPriceBar(final BottombarModel clickedModel, final JSONObject skuInfo) {
        try {
            if (clickedModel == null){
                LoginUtils.logInfo("bottombarModel is null");
                return;
            }
            LoginUtils.logInfo("clickBuyNow");
            bottomBarPresenter.handleBottombarAction(clickedModel.type, clickedModel, skuInfo);
        } catch (Exception e) { }
    }

    @Override
    public final void showActionBar(final BottombarModel clickedModel, final JSONObject skuInfo) {
        try {
            if (clickedModel == null){
                LoginUtils.logInfo("bottombarModel is null");
                return;
            }
            LoginUtils.logInfo("clickAddToWishList");
            bottomBarPresenter.handleBottombarAction(clickedModel.type, clickedModel, skuInfo);
        } catch (Exception e) { }
    }

    @Override
    public final void bindSkuComponents(SkuComponentsModel skuComponentsModel) {
        // Without a view or a model nothing is stored, so getCurrentSkuComponentsModel keeps
        // returning the previous model.
        if (this.bottombarView == null || skuComponentsModel == null) {
            return;
        }
        // Stored before the section check, so it is kept even when the model has no bottombar
        // section.
        this.skuComponentsModel = skuComponentsModel;
        BottombarSectionModel bottombarSectionModel = skuComponentsModel.bottombar;
        if (bottombarSectionModel == null) {
            return;
        }
        // Any exception in the steps below is swallowed, leaving the template uninitialised and
        // nothing rendered for this call.
        try {
            JSONObject data = bottombarSectionModel.getData();
            JSONArray btnList = SafeJsonUtil.getValue(data, JSONArray.class, "btnList");
            // Only addToCart buttons carrying a rewardsData object gain isShowReward true; other
            // buttons are left as they are.
            for (int i = 0; i < btnList.size(); i++) {
                JSONObject btnModel = btnList.getJSONObject(i);
                String type = btnModel.getString("type");
                if (TextUtils.equals(type, "addToCart")) {
                    JSONObject rewardsData = SafeJsonUtil.getValue(btnModel, JSONObject.class, "rewardsData");
                    if (rewardsData != null) {
                        btnModel.put("isShowReward", true);
                    }
                }
            }
            // The edited data goes back to the section model before rendering, so the render below
            // uses the flagged buttons.
            bottombarSectionModel.setData(new JSONObject(data));

            LoginUtils.logInfo("bottombar init");
            String chameleonDomain = pageContext.getChameleonDomain();
            Chameleon chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(chameleonDomain, pageContext);
            // The template name is fixed and the domain comes from the page context; the listener
            // receives this delegate and the section.
            CMLTemplateLocator locator = new CMLTemplateLocator(chameleonDomain, "bottombar_v220630");
            CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
            bottombarView.initTemplate(chameleon, requester, new BottombarChameleonListener(this, bottombarSectionModel), false);
            renderBottombar(bottombarSectionModel.getData());
        } catch (Exception e) { }
    }

    @Override
    public final void refreshSkuComponents(SkuComponentsModel skuComponentsModel) {
        if (this.bottombarView == null || skuComponentsModel == null) {
            return;
        }
        this.skuComponentsModel = skuComponentsModel;
        SectionModel bottombarSectionModel = skuComponentsModel.bottombar;
        if (bottombarSectionModel == null) {
            return;
        }
        // Renders new data into the template set up by bindSkuComponents without calling
        // initTemplate again, so a bind must have run first.
        renderBottombar(bottombarSectionModel.getData());
    }

    @Override
    public SkuComponentsModel getCurrentSkuComponentsModel() {
        return skuComponentsModel;
    }

    @Override
    public final void hideBottombar() {
        if (this.bottombarView != null) {
            this.bottombarView.setVisibility(View.GONE);
        }
    }

    final void renderBottombar(JSONObject data) {
        if (data == null) {
            LoginUtils.logInfo("data is null, render bottombar failure");
            return;
        }
        // A bar hidden by hideBottombar is shown again by the next render.
        if (this.bottombarView != null && this.bottombarView.getVisibility() == View.GONE) {
            this.bottombarView.setVisibility(View.VISIBLE);
        }
        // Callers must ensure bottombarView is not null; both callers in this class check it
        // before calling.
        boolean success = this.bottombarView.bindData(data, false);
        LoginUtils.logInfo(success? "render bottombar success" : "render bottombar failure");
    }

    @Override
    public final void showBuyButton(final BottombarModel model, final JSONObject skuInfo) {
        try {
            if (model == null){
                LoginUtils.logInfo("bottombarModel is null");
                return;
            }
            bottomBarPresenter.handleBuyNowAction(model.type, model, skuInfo);
        } catch (Exception e) {
            AppLogger.logError("clickGalleryBuynow", e.getMessage());
        }
    }

    @Override
    public final void showShopButton(final BottombarModel model, final JSONObject skuInfo) {
        try {
            if (model == null){
                LoginUtils.logInfo("bottombarModel is null");
                return;
            }
            LoginUtils.logInfo("clickAddToCart");
            bottomBarPresenter.handleBottombarAction(model.type, model, skuInfo);
        } catch (Exception e) { }
    }

    @Override
    public final void showCartButton(final BottombarModel model, final JSONObject skuInfo) {
        try {
            if (model == null){
                LoginUtils.logInfo("bottombarModel is null");
                return;
            }
            LoginUtils.logInfo("clickIM");
            // Navigation happens before tracking, so a null skuInfo still navigates and only the
            // tracking event is lost to the swallowed exception.
            pageContext.getPageManager().getNavigator().navigate(model.actionUrl);

            String spmc = skuInfo.getString("spmc");
            String spmd = skuInfo.getString("spmd");
            String arg1 = skuInfo.getString("arg1");

            JSONObject tracking = model.tracking;

            // The event carries spmc, spmd and arg1 from skuInfo, plus every entry of the model's
            // tracking object.
            TrackingEvent event = TrackingEvent.ofType(1274);
            event.spmc = spmc;
            event.spmd = spmd;
            event.arg1 = arg1;
            if (tracking != null) {
                event.extraParams.putAll(tracking);
            }
            EventCenter2.getInstance().post(event);
        } catch (Exception e) { }
    }

    @Override
    public final void showSkuPanel(JSONObject params, JSONObject skuComponentsMap) {
        try {
            LoginUtils.logInfo("click bundle ATC");
            bottomBarPresenter.addBundleToCart(params,skuComponentsMap);
        } catch (Exception e) {
        }
    }

    @Override
    public final void showServiceBar(final BottombarModel bottombarModel, final JSONObject skuInfo) {
        try {
            if (bottombarModel == null){
                LoginUtils.logInfo("bottombarModel is null");
                return;
            }
            LoginUtils.logInfo("clickStore");

            String centralId = skuInfo.getString("spmc");
            String domain = skuInfo.getString("spmd");

            String spmParam = TrackingHelper.buildSpm(centralId, domain);

            String url = bottombarModel.actionUrl;
            if (!TextUtils.isEmpty(spmParam)) {
                // The spm value is appended only when it is non-empty. Example: actionUrl
                // shop?id=7 becomes shop?id=7&spm=S, where S is the built value; otherwise the
                // plain actionUrl is used.
                Uri spmUri = Uri.parse(bottombarModel.actionUrl).buildUpon().appendQueryParameter("spm", spmParam).build();
                if (spmUri != null) {
                    url = spmUri.toString();
                }
            }
            pageContext.getPageManager().getNavigator().navigate(url);

            // spmc and spmd are read again for the same tracking event that showCartButton posts.
            String spmc = skuInfo.getString("spmc");
            String spmd = skuInfo.getString("spmd");
            String arg1 = skuInfo.getString("arg1");

            JSONObject tracking = bottombarModel.tracking;

            TrackingEvent event = TrackingEvent.ofType(1274);
            event.spmc = spmc;
            event.spmd = spmd;
            event.arg1 = arg1;
            if (tracking != null) {
                event.extraParams.putAll(tracking);
            }
            EventCenter2.getInstance().post(event);
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "BottombarDelegate.clickStore", e);
        }
    }

    @Override
    public void setAriseBottomBarPresenter(AriseBottomBarPresenter presenter) {
        this.bottomBarPresenter = presenter;
    }

    @Override
    public final void onBuyNowClick(JSONObject params) {
        // Outside any try block, so exceptions here reach the caller; null is passed as the second
        // argument.
        bottomBarPresenter.showSkuPanel(params,null);
    }

    @Override
    public final void onAddToCartClick(JSONObject skuComponentsMap, JSONObject params) {
        try {
            LoginUtils.logInfo("click Flexible Combo ATC");
            bottomBarPresenter.buyFlexiComboAndRefresh(skuComponentsMap,params);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSkuDismiss(JSONObject skuComponentsMap, JSONObject params) {
        try {
            LoginUtils.logInfo("click bundle ATC");
            bottomBarPresenter.addBundleToCart(skuComponentsMap,params);
        } catch (Exception e) {
        }
    }

    @Override
    public final void updateQuantity(int num, JSONObject skuComponentsMap) {
        try {
            LoginUtils.logInfo("clickFlexiComboAddToCart");
            // num goes straight to addFlexiComboToCart with no range check.
            bottomBarPresenter.addFlexiComboToCart(num,skuComponentsMap);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSkuConfirm(JSONObject skuComponentsMap, JSONObject params) {
        try {
            LoginUtils.logInfo("click Flexible Combo BuyNow");
            bottomBarPresenter.buyFlexiCombo(skuComponentsMap,params);
        } catch (Exception e) {
        }
    }

    @Override
    public final void setViewEnabled(View view, boolean enabled) {
        try {
            // Only reports the view and flag to FullTraceUtils.trackView; failures are ignored.
            FullTraceUtils.trackView(view, enabled);
        } catch (Exception e) {
        }
    }
}
