/*
 * Renders one product-detail section into a ChameleonContainer and ties that section's action
 * handler to the view and page lifecycle. onBindData and onReviewUpdated both go through
 * bindSection, which stores the position and model, fills default keys into the model's data,
 * renders it, then posts delivery/service exposure events and replays a cached delivery popup. The
 * action handler is looked up each time from the session's manager using the current sectionModel,
 * so it is null-safe but depends on the last bind. Shared static state is activeContainer, which
 * price sections set and onDestroy clears, and AppUtils.container, which handleDeliveryPopup
 * consumes.
 */
package com.alvavia.android.pdp.sections.chameleon;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.PageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.chameleon.action.ChameleonActionHandler;
import com.alvavia.android.pdp.sections.chameleon.action.ChameleonActionManager;
import com.alvavia.android.pdp.sections.chameleon.action.RefreshSubscriber;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.eventcenter.RefreshPageEvent;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zaldelio.android.R;

import java.util.ArrayList;

/**
 * Desc: chameleon 通用section处理
 */
public class ChameleonSectionVH extends BaseDetailSectionVH {
    /**
     * Static reference to the last price section's container; every price-type bind overwrites it
     * and any holder's onDestroy sets it back to null.
     */
    @SuppressLint("StaticFieldLeak")
    public static ChameleonContainer activeContainer;//pdp price chameleon
    /**
     * Stays null when the constructor gets a null view, and every render path checks it first.
     */
    private ChameleonContainer container;
    /**
     * Position from the last bind, reused by refreshSection and by the rebind in onReviewUpdated.
     */
    private int position;

    private ChameleonLogger logger = ChameleonLogger.getLogger("ChameleonSectionVH");
    /**
     * Model from the last bind; it is null until the first bind, so lifecycle callbacks before
     * then look up a provider with null.
     */
    SectionModel sectionModel;

    /**
     * The sessionId argument is used only to clear providers, while the manager itself is chosen
     * by getSessionId() from the base class.
     */
    public ChameleonSectionVH(IPageContext pageContext, View view, int sessionId) {
        super(view, pageContext);
        if (view != null) {
            container = (ChameleonContainer) view.findViewById(R.id.chameleon_universal_container);
        }
        //inject refresh event callback
        this.pageContext.getPageManager().getEventBus().register(new RefreshSubscriber(this));
        // clear chameleon handlers
        ChameleonActionManager.getInstance().getManager(getSessionId()).clearProvider(sessionId);
    }

    /**
     * The current model's handler decides whether the response is relevant; only when accept
     * returns true does the section rebind with filter set, which keeps the model's data instead
     * of re-applying variation data and resumes the handler rather than stopping it.
     */
    public final void onReviewUpdated(LazUserMtopUtils response) {
        SectionModel model = sectionModel;
        ChameleonActionHandler handler = ChameleonActionManager.getInstance().getManager(getSessionId()).getProvider(model);
        boolean consumed = handler != null && handler.accept(response, model);
        if (consumed) {
            bindSection(position, sectionModel, true);
        }
    }

    @Override
    public final void onBindData(int position, Object data) {
        // A null model leaves the view untouched; data of any other type throws ClassCastException
        // here, outside bindSection's catch.
        SectionModel model = (SectionModel) data;
        if (model != null) {
            bindSection(position, model, false);
        }
    }

    /**
     * Posts to the global EventCenter2 rather than the page event bus, asking for a refresh of a
     * single-element list holding just this section's position.
     */
    public final void refreshSection() {
        ArrayList<Integer> l = new ArrayList<>();
        l.add(this.position);
        EventCenter2.getInstance().post(new RefreshPageEvent(l));
    }

    /**
     * The filter flag separates a normal bind (false) from a rebind after a consumed review update
     * (true).
     */
    private void bindSection(int position, SectionModel sectionModel, boolean filter) {
        try {
            this.position = position;
            this.sectionModel = sectionModel;

            // On normal binds the variations section always takes the page's newest variation
            // data, replacing what the model carried.
            if (!filter && TextUtils.equals(sectionType, "variations_v220630")) {
                JSONObject variationData = pageContext.getLatestVariationData();
                if (variationData != null) {
                    LoginUtils.logInfo("update variations data");
                    sectionModel.setData(variationData);
                }
            }
            if (container != null) {
                // A normal bind calls onStop and then pause on the same handler; a filtered rebind
                // only calls resume.
                if (!filter) {
                    ChameleonActionHandler actionHandler = ChameleonActionManager.getInstance().getManager(getSessionId()).getProvider(sectionModel);
                    if (actionHandler != null) {
                        actionHandler.onStop();
                    }

                    ChameleonActionHandler actionHandler2 = ChameleonActionManager.getInstance().getManager(getSessionId()).getProvider(sectionModel);
                    if (actionHandler2 != null) {
                        actionHandler2.pause();
                    }
                } else {
                    ChameleonActionHandler actionHandler2 = ChameleonActionManager.getInstance().getManager(getSessionId()).getProvider(sectionModel);
                    if (actionHandler2 != null) {
                        actionHandler2.resume();
                    }
                }

                JSONObject jsonObject = sectionModel.getData();
                // The tags are set before the empty-data check, so even a hidden section's root
                // view carries the current model and provider.
                View chameleonRootView = container.getDXRootView();
                if (chameleonRootView != null) {
                    chameleonRootView.setTag(R.id.pdp_dx_tag_section_models, sectionModel);
                    chameleonRootView.setTag(R.id.pdp_dx_tag_action_provider, ChameleonActionManager.getInstance().getManager(getSessionId()).getProvider(sectionModel));
                }
                // Empty or missing data hides the container and returns, which also skips tracking
                // and the delivery popup for this bind.
                if (jsonObject == null || jsonObject.size() == 0) {
                    container.setVisibility(View.GONE);
                    return;
                }

                container.setVisibility(View.VISIBLE);

                // 某些chameleon模板 有复用逻辑, 需要将section中的 style属性作为 模板中 style 属性(解析模板时自动赋值)的 默认值传递
                if (!jsonObject.containsKey("style") && sectionModel.getOriJSONObject() != null && sectionModel.getOriJSONObject().containsKey("style")) {
                    JSONObject pageStyle = sectionModel.getOriJSONObject().getJSONObject("style");
                    if (pageStyle != null) {
                        jsonObject.putAll(pageStyle);
                    }
                }

                // Runs before the clone below, so the copies also get the fold and fromText
                // defaults; these writes change the model's data in place.
                applyStyleData(sectionModel, jsonObject);

                // 这几个模板不能共用一个data, 需要各自有个副本
                boolean needRebuildData = "flexi_combo_award_v230430".equals(sectionModel.getType())
                        || "flexi_combo_v230430".equals(sectionModel.getType())
                        || "new_flexi_combo_v230630".equals(sectionModel.getType())
                        || "new_flexi_combo_award_v230630".equals(sectionModel.getType())
                        || "review_list_filter".equals(sectionModel.getType());

                // For these five types the container gets a clone; every other type renders the
                // model's own JSONObject.
                JSONObject chameleonData = needRebuildData ? (JSONObject) jsonObject.clone() : jsonObject;
                container.render(chameleonData, false);
            }
            // track
            trackDeliveryAndService();
            // Runs after tracking and only for the delivery_service section type.
            handleDeliveryPopup();
        } catch (Exception e) {
            // Any exception in binding is logged and swallowed, and the steps after the failing
            // one are skipped.
            logger.d("bindData", e);
        }
    }

    // 地址跟随生效
    private void handleDeliveryPopup() {
        // Replays the delivery popPageInfo into the popup container cached in AppUtils.container.
        try {
            if (TextUtils.equals(sectionType, "delivery_service_v220630")) {
                JSONObject rootObj = sectionModel.getData();
                if (rootObj == null) return;
                if (rootObj.containsKey("delivery")) {
                    JSONObject jsonObject = rootObj.getJSONObject("delivery");
                    if (jsonObject == null) return;
                    JSONObject popPageInfo = jsonObject.getJSONObject("popPageInfo");
                    if (null == popPageInfo) {
                        return;
                    }
                    // The cache is cleared after both success and failure, but the early returns
                    // above leave it in place when delivery or popPageInfo is missing.
                    if (AppUtils.container != null) {
                        LoginUtils.logInfo("handleChangeDeliveryAddress success");
                        ChameleonContainer addressCmlContainer = AppUtils.container;
                        addressCmlContainer.render(popPageInfo, false);
                    } else {
                        LoginUtils.logInfo("handleChangeDeliveryAddress failure");
                    }
                    // 注意缓存的弹窗 容器 使用完之后就刷清除
                    AppUtils.container = null;
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts exposure events for the delivery_service section: one for the delivery block, then one
     * for each non-null service entry, with each block's tracking map merged into extraParams.
     */
    private void trackDeliveryAndService() {
        try {
            if (TextUtils.equals(sectionType, "delivery_service_v220630")) {

                JSONObject rootObj = sectionModel.getData();
                if (rootObj == null) return;
                if (rootObj.containsKey("delivery")) {
                    JSONObject jsonObject = rootObj.getJSONObject("delivery");
                    // A return here ends the whole method, so a null delivery object also skips
                    // the service events.
                    if (jsonObject == null) return;
                    JSONObject tracking = jsonObject.getJSONObject("tracking");
                    TrackingEvent trackPageAppear = TrackingEvent.ofTypeForSection(1275, sectionModel);
                    trackPageAppear.spmc = "delivery";
                    trackPageAppear.spmd = "delivery";
                    trackPageAppear.arg1 = "delivery_exposure";
                    if (tracking != null)
                        trackPageAppear.extraParams.putAll(tracking);
                    // extra_args 里添加 delivery tracking信息
                    EventCenter2.getInstance().post(trackPageAppear);
                }
                if (rootObj.containsKey("service")) {
                    JSONObject serviceObj = rootObj.getJSONObject("service");
                    if (serviceObj == null) return;
                    JSONObject mainPageInfo = serviceObj.getJSONObject("mainPageInfo");
                    if (mainPageInfo == null) return;
                    JSONArray serviceList = mainPageInfo.getJSONArray("serviceList");
                    if (serviceList == null) return;
                    // spmD and trackArgs1 are not reset inside the loop: for types [warranty,
                    // return, warranty] the events are warranty, return, return.
                    String spmD = "service_warranty";
                    String trackArgs1 = "service_warranty_exposure";
                    int len = serviceList.size();
                    JSONObject tracking = serviceObj.getJSONObject("tracking");
                    for (int index = 0; index<len; index++) {
                        JSONObject jsonObject = serviceList.getJSONObject(index);
                        if (jsonObject == null) continue;
                        if (TextUtils.equals(jsonObject.getString("type"), "return")) {
                            // return
                            spmD = "service_return";
                            trackArgs1 = "service_return_exposure";
                        }
                        TrackingEvent trackPageAppear = TrackingEvent.ofTypeForSection(1275, sectionModel);
                        trackPageAppear.spmc = "service";
                        trackPageAppear.spmd = spmD;
                        trackPageAppear.arg1 = trackArgs1;
                        if (tracking != null)
                            trackPageAppear.extraParams.putAll(tracking);
                        EventCenter2.getInstance().post(trackPageAppear);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers the container with a concrete PageContext under the section type, then writes
     * per-type defaults into the data to render; a null type throws NullPointerException at the
     * switch, and bindSection's catch logs it.
     */
    private void applyStyleData(SectionModel sectionModel, JSONObject chameleonData) {
        String sectionType = sectionModel.getType();
        if (this.pageContext instanceof PageContext) {
            PageContext pageContext = (PageContext) this.pageContext;
            pageContext.updateChameleonContainer(sectionType, container);
        }
        switch (sectionType) {
            case "price_v220630":
            case "price_v230730":
            case "price_v231030":
            case "price_v240230":
            case "price_v240430":
            case "price_v241230":
            case "price_v250230":
                // Price types also publish their container through the static activeContainer.
                ChameleonSectionVH.activeContainer = container;
                // 传来源入口文案
                Object businessSource = pageContext.getGlobalProperty("globalFromText");
                // fromText is added only when the global property is a non-empty String; otherwise
                // any existing value stays.
                if (businessSource instanceof String && !TextUtils.isEmpty((String) businessSource)) {
                    chameleonData.put("fromText", businessSource);
                }
                break;
            case "review_v220630":
            case "kol_v220630":
            case "flexi_combo_v230430":
                // The string "false" is written only when fold is missing, so a server value
                // always wins; flexi_combo_v230430 gets this default as well as a cloned copy.
                if (!chameleonData.containsKey("fold")) {
                    chameleonData.put("fold", "false");
                }
                break;
            case "specifications_v220630":
            case "sustainability_v230330":
            case "safe_warning_v241130":
            case "service_v221030":
            case "service_v221130":
            case "service_v231030":
            case "delivery_v221030":
            case "security_v221230":
            case "disclaimer_v220630":
            case "flexi_combo_award_v230430":
                // Same rule as above, but these types start folded with the string "true".
                if (!chameleonData.containsKey("fold")) {
                    chameleonData.put("fold", "true");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the static activeContainer whichever holder set it, sends ON_DESTROY to both helpers,
     * unregisters the provider by type, and then calls onDestroy on the provider that lookup still
     * returns.
     */
    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ChameleonSectionVH.activeContainer = null;
        if (container != null) {
            PdpChameleonHelper.INSTANCE.onActivityLifeCycle(container.getContext(), Lifecycle.Event.ON_DESTROY);
            ReviewChameleonHelper.INSTANCE.onActivityLifeCycle(container.getContext(), Lifecycle.Event.ON_DESTROY);
        }
        if (sectionModel != null)
            ChameleonActionManager.getInstance().getManager(getSessionId()).unregisterProvider(sectionModel.getType());

        // destroy
        ChameleonActionHandler actionHandler = ChameleonActionManager.getInstance().getManager(getSessionId()).getProvider(sectionModel);
        if (actionHandler != null) {
            actionHandler.onDestroy();
        }
    }

    /**
     * Sends ON_RESUME to both helpers and resumes the current model's handler.
     */
    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (container != null) {
            PdpChameleonHelper.INSTANCE.onActivityLifeCycle(container.getContext(), Lifecycle.Event.ON_RESUME);
            ReviewChameleonHelper.INSTANCE.onActivityLifeCycle(container.getContext(), Lifecycle.Event.ON_RESUME);
        }
        // resume
        ChameleonActionHandler actionHandler = ChameleonActionManager.getInstance().getManager(getSessionId()).getProvider(sectionModel);
        if (actionHandler != null) {
            actionHandler.resume();
        }
    }

    /**
     * Sends ON_STOP to both helpers and calls onStop on the current model's handler.
     */
    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (container != null) {
            PdpChameleonHelper.INSTANCE.onActivityLifeCycle(container.getContext(), Lifecycle.Event.ON_STOP);
            ReviewChameleonHelper.INSTANCE.onActivityLifeCycle(container.getContext(), Lifecycle.Event.ON_STOP);
        }

        // stop
        ChameleonActionHandler actionHandler = ChameleonActionManager.getInstance().getManager(getSessionId()).getProvider(sectionModel);
        if (actionHandler != null) {
            actionHandler.onStop();
        }
    }

    /**
     * Reattaching restarts the handler with onStart.
     */
    @Override
    public final void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();

        //重新开启
        ChameleonActionHandler actionHandler = ChameleonActionManager.getInstance().getManager(getSessionId()).getProvider(sectionModel);
        if (actionHandler != null) {
            actionHandler.onStart();
        }
    }

    /**
     * Detaching calls init on the handler rather than a stop.
     */
    @Override
    public final void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        ChameleonActionHandler actionHandler = ChameleonActionManager.getInstance().getManager(getSessionId()).getProvider(sectionModel);
        if (actionHandler != null) {
            actionHandler.init();
        }
    }
}
