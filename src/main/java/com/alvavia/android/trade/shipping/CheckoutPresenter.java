/*
 * Drives the checkout page: onInit seeds the engine's mutable data from the launch extras in popup
 * mode, rewrites the first checkout item with the chosen SKU, starts the checkout request for a
 * logged-in user, and may load a prerendered page structure. Page structures reach renderPage
 * either from onFilterChanged or with isPrerender set, and renderPage builds views for the title,
 * stick-top, body, stick-bottom and popup areas, reusing view holders cached by component key. The
 * answerRendered flag orders the two paths: once a non-prerender structure has rendered, later
 * prerender structures are dropped. JSON kept by tag in extJsonMap is attached to components with
 * the same tag in onComponentsUpdated.
 */
package com.alvavia.android.trade.shipping;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.LogUtils;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.alvavia.android.trade.shipping.contract.RenderCheckoutContract;
import com.alvavia.android.trade.shipping.mapping.ComponentInterceptor;
import com.alvavia.android.trade.shipping.prerender.CheckoutPrerenderManager;
import com.alvavia.android.trade.shipping.structure.LazCheckoutPageStructure;
import com.alvavia.android.trade.shipping.track.CheckoutTracker;
import com.alvavia.android.trade.utils.SkuPropertyHelper;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.component.LazToastComponent;
import com.zaldelio.android.silkroad.engine.TradeAbsSilkRoadPresenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckoutPresenter extends TradeAbsSilkRoadPresenter {
    private static final String TAG = "CheckoutPresenter";

    public LazShippingToolPresenter lazShippingToolPresenter;
    public boolean isShowRetentionPopup = false;
    public boolean isLoadSuccess;
    /**
     * Set by the first non-prerender structure that reaches renderPage and never reset in this
     * class, so a prerender result that arrives late cannot replace the real page.
     */
    boolean answerRendered;

    /**
     * Raw map from component tag to JSON passed from the previous page; setExtJson fills it,
     * skipping null values, and onComponentsUpdated reads it. In onInit only the SKU placeholder
     * tag is stored.
     */
    HashMap extJsonMap = new HashMap<String,JSONObject>();
    /**
     * Taken from preset_page_components_data at skuPlaceHolder.pdpSKUData, and only when
     * mini-checkout SKU images are enabled; otherwise, or when that path is absent, it stays null.
     */
    public JSONObject pdpSKUData;
    /**
     * Created in the constructor; onInit and onFilterChanged use it without a null check, so the
     * constructor must run before either of them.
     */
    private CheckoutPrerenderManager prerenderManager;


    @Override
    public final void onInit(Bundle extras) {
        // Loading is dismissed by renderPage on the first non-prerender structure, or earlier
        // below when the prerender progress bar is configured to be hidden.
        getView().showLoading();
        // The whole block of preset data runs only for the popup page; a full page goes straight
        // to the login check.
        if (getEngine().isPopupPage2()) {
            final String presetComponentsData = extras.getString("preset_page_components_data");
            LogUtils.logInfo(TAG,"startEngine---preset_page_components_data:"+presetComponentsData);
            String mutableData = extras.getString("into_mutable_data");
            LogUtils.logDebug(TAG, "startEngine: " + mutableData);
            // 把商品价格信息放到执行引擎里面去
            if (!TextUtils.isEmpty(mutableData)) {
                // The parsed prices are stored under skuPriceMap; this write and the later ones in
                // this method all pass an empty key to writeMutableData.
                JSONObject mutableDataJson = JSON.parseObject(mutableData);
                HashMap<String, Object> params = new HashMap<>();
                params.put("skuPriceMap", mutableDataJson);
                getEngine().getChameleon().writeMutableData("", params);
            }
            // Only the entry under the SKU placeholder tag's desc is kept, so onComponentsUpdated
            // later attaches it to the component with that tag.
            if (!TextUtils.isEmpty(presetComponentsData)) {
                JSONObject jsonObject = JSON.parseObject(presetComponentsData);
                ComponentTag skuPlaceHolder = ComponentTag.SKU_PLACE_HOLDER;
                JSONObject skuHolder = jsonObject.getJSONObject(skuPlaceHolder.desc);
                if (skuHolder != null) {
                    LogUtils.logInfo(TAG,"startEngine---skuHolder:"+skuHolder);
                    setExtJson(skuPlaceHolder.desc,skuHolder);
                }
            }
            // skuId goes into both skuId and defaultSkuId; the login block below reads skuId back
            // from mutable data to patch checkout_items.
            String skuId = extras.getString("skuId");
            if (!TextUtils.isEmpty(skuId)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("skuId", skuId);
                params.put("defaultSkuId", skuId);
                getEngine().getChameleon().writeMutableData("", params);
            }
            String benefitList = extras.getString("benefitPointList");
            LogUtils.logDebug(TAG, "startEngine: " + benefitList);
            // With no list, showBenefitPoints still gets an empty array, so in popup mode the view
            // always receives a value.
            if (!TextUtils.isEmpty(benefitList)) {
                JSONArray jsonArray = JSON.parseArray(benefitList);
                getView().showBenefitPoints(jsonArray);
            } else {
                getView().showBenefitPoints(new JSONArray());
            }

            //to create show sku image mode
            if (CardUtils.isMiniCheckoutSkuImageEnabled()){
                final String presetComponentsData1 = extras.getString("preset_page_components_data");
                if(!TextUtils.isEmpty(presetComponentsData1)){
                    try{
                        JSONObject jsonObject = JSON.parseObject(presetComponentsData1);
                        // SafeJsonUtil walks the key path and yields null when a level is missing,
                        // which is why every value below is checked before use.
                        pdpSKUData = SafeJsonUtil.getValue(jsonObject,JSONObject.class,"skuPlaceHolder", "pdpSKUData");
                        String imageUrl = null;
                        boolean showLargerMode = false;
                        boolean canChangeView = false;
                        int count_of_color_values = 0;
                        JSONArray itemImages = SafeJsonUtil.getValue(jsonObject,JSONArray.class,"skuPlaceHolder", "pdpSKUData", "itemImages");
                        // imageUrl is the first itemImages entry; with no images it stays null,
                        // and that null is still written as default_item_image.
                        if(itemImages != null && itemImages.size() >0){
                            imageUrl = itemImages.getString(0);
                        }
                        JSONArray optJSONArray = SafeJsonUtil.getValue(jsonObject,JSONArray.class,"skuPlaceHolder", "pdpSKUData", "props");
                        if(optJSONArray != null && optJSONArray.size() >0){
                            // Uses only the first prop flagged isColor, then stops. Example: props
                            // [{isColor:false},{isColor:true,showLargerMode:true,values:[a,b,c]}]
                            // gives show_larger_mode true, can_change_view false and
                            // count_of_color_values 3. With no color prop the defaults false,
                            // false and 0 are written.
                            for(int i=0;i<optJSONArray.size();i++){
                                JSONObject jo = optJSONArray.getJSONObject(i);
                                if(jo != null){
                                    if(jo.getBooleanValue("isColor")){
                                        showLargerMode = jo.getBooleanValue("showLargerMode");
                                        canChangeView = jo.getBooleanValue("canChangeView");
                                        JSONArray values = jo.getJSONArray("values");
                                        if(values != null){
                                            count_of_color_values = values.size();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("default_item_image", imageUrl);
                        params.put("show_larger_mode", showLargerMode);
                        params.put("can_change_view", canChangeView);
                        params.put("count_of_color_values", count_of_color_values);
                        getEngine().getChameleon().writeMutableData("", params);
                    }catch (Throwable e){
                        LogUtils.reportException(TAG,"CheckoutPresenter.updateDataIfMiniCheckout",e);
                    }
                }
            }
        }
        // A logged-out user gets no checkout request; only the prerender step below can still run.
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            // With mini_checkout_tag set, the first item in checkout_items is rewritten with the
            // SKU selected in mutable data before the request is built.
            if (extras.getBoolean("mini_checkout_tag", false)) {
                try {
                    String skuId = getEngine().getChameleon().getMutableData().getString("skuId");
                    String propPath = getEngine().getChameleon().getMutableData().getString("propPath");
                    String checkoutItems = extras.getString("checkout_items");
                    LogUtils.logInfo(TAG,"before:"+checkoutItems);
                    JSONObject jsonObject = JSON.parseObject(checkoutItems);
                    // Needs parsed JSON and at least one of skuId or propPath. Example: skuId 123
                    // with an empty propPath sets items[0].skuId to 123 and leaves attrs alone; a
                    // propPath alone changes only attrs.propPath, and only when attrs exists.
                    if(jsonObject != null && (!TextUtils.isEmpty(skuId) || !TextUtils.isEmpty(propPath))){
                        LogUtils.logInfo(TAG,"skuId:"+skuId+"---propPath:"+propPath);
                        JSONArray array = jsonObject.getJSONArray("items");
                        if(array != null && array.size() > 0){
                            JSONObject jsonObject1 = array.getJSONObject(0);
                            if(jsonObject1 != null){
                                if(!TextUtils.isEmpty(skuId)){
                                    jsonObject1.put("skuId",skuId);
                                }
                                if(!TextUtils.isEmpty(propPath)){
                                    JSONObject attrs = jsonObject1.getJSONObject("attrs");
                                    if(attrs != null){
                                        attrs.put("propPath",propPath);
                                    }
                                }
                            }
                        }
                        LogUtils.logInfo(TAG,"after:"+jsonObject.toString());
                        // The rewritten JSON replaces checkout_items in the same bundle, which
                        // renderCheckout receives next.
                        extras.putString("checkout_items",jsonObject.toString());
                    }
                    // propPath is cleared after each pass even when no item was changed, but not
                    // when an earlier step threw.
                    getEngine().getChameleon().getMutableData().remove("propPath");
                }catch (Exception e){
                    LogUtils.reportException("checkout","CheckoutPresenter.getRefreshPriceSummary",e);
                }

            }
            // Starts the checkout request from the extras, which may have been rewritten above.
            new RenderCheckoutContract(getEngine()).renderCheckout(extras);
        }

        // Prerender runs in full mode or when shouldPreRender matches a cart entry URL, whether or
        // not the user is logged in.
        if (prerenderManager.isFullMode() || shouldPreRender()) {
            // Full mode reads prerender_progress_bar_mini and the cart path reads
            // prerender_progress_bar; only a config value equal to "false" dismisses loading
            // before the prerender loads.
            boolean hideRenderProgressBar = prerenderManager.isFullMode() ?
                    android.taobao.windvane.util.ConfigHelper.isOrangeConfigEqual("arise_trade_config", "prerender_progress_bar_mini", "false")
                    : android.taobao.windvane.util.ConfigHelper.isOrangeConfigEqual("arise_trade_config", "prerender_progress_bar", "false");
            if (hideRenderProgressBar) {
                getView().dismissLoading();
            }
            prerenderManager.loadPrerender(extras);
        }
    }


    @Override
    public final void onFilterChanged(FilterResult filterResult) {
        // A filter result is the server answer, so it renders as non-prerender, which dismisses
        // loading and sets answerRendered.
        renderPage(filterResult, false);
        // outside full mode, a structure without stick bottom components is not cached
        if (filterResult instanceof LazCheckoutPageStructure
                && (prerenderManager.isFullMode()
                || shouldPreRender()
                )) {
            // In full mode every checkout structure is saved; on the cart entry path a structure
            // needs at least one stick-bottom component to be saved.
            if (!prerenderManager.isFullMode() && ((LazCheckoutPageStructure) filterResult).getStickBottom().size() == 0) {
                return;
            }
             prerenderManager.saveToLocalCache((LazCheckoutPageStructure) filterResult);
        }
    }



    /** The checkout page hosting this presenter. */
    public com.zalnotra.android.trade.kit.core.ILazTradePage getPage() {
        return getEngine().getPage();
    }

    @Override
    public CheckoutView getView() {
        return getEngine().getView(CheckoutView.class);
    }

    @Override
    public final void onComponentsUpdated(List<Component> components) {
        // For each component whose tag matches a key of extJsonMap, the stored JSON is passed to
        // applySkuProps with the component's propPath and then placed in its component data as
        // dataFromPreviousPage. Example: a stored entry for the SKU placeholder tag and a
        // component with that tag and propPath p gives applySkuProps(json, p), then
        // componentData.dataFromPreviousPage = json.
        try {
            final Set<String> keySet = extJsonMap.keySet();
            // With nothing stored there is nothing to attach, so the loops are skipped.
            if(CollectionUtils2.isEmpty(keySet)){
                return;
            }
            if (components != null) {
                for (Component component : components) {
                    if (keySet != null) {
                        for (final String tag : keySet) {
                            if(TextUtils.equals(component.getTag(), tag)) {
                                final JSONObject extJson = getExtJson(tag);
                                LogUtils.printDebug("MY_DEBUG","inteceptPageComponentList: "+tag);
                                final String propPath = component.getFields().getString("propPath");
                                LogUtils.printDebug("MY_DEBUG", "propPath: "+ propPath);

                                // The stored object itself is passed here and into the component
                                // data, so every matching component on every update gets that same
                                // instance.
                                SkuPropertyHelper.applySkuProps(extJson,propPath);
                                component.getComponentData().put("dataFromPreviousPage", extJson);
                                LogUtils.logInfo(TAG,"parsePageStructure---andKey:" + tag + "---"  + component.getComponentData());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are reported and swallowed so that a single bad component does not break the
            // update callback.
            LogUtils.reportException("checkout", "CheckoutPresenter.inteceptPageComponentList",e);
        }
    }

    /**
     * Returns null for an unknown tag; the cast holds because setExtJson only ever stores
     * JSONObject values.
     */
    public final JSONObject getExtJson(String tag) {
        return (JSONObject) extJsonMap.get(tag);
    }

    /**
     * Null data is ignored, so an existing entry for the tag is kept; non-null data replaces it.
     */
    public void setExtJson(String tag, JSONObject pdpData) {
        if(pdpData != null){
            extJsonMap.put(tag,pdpData);
        }
    }

    public Map<String, ComponentInterceptor> independentMap = new HashMap<>();
    public Set<String> continueToShopErrorCodeSet = new HashSet<>();


    /**
     * Gives the prerender manager the popup flag of the activity and the toolbar title string; the
     * presenter must be built before onInit runs.
     */
    public CheckoutPresenter(LazShippingToolActivity activity) {
        this.lazShippingToolPresenter = new LazShippingToolPresenter(activity);
        prerenderManager = new CheckoutPrerenderManager(this, activity.isPopupPage(), activity.getString(R.string.shipping_tool_toolbar_title));
    }



    /**
     * Returns a view for the component, reusing the holder and view cached under its component key
     * when both are present, and otherwise creating a holder through the engine and caching the
     * new pair. A null component or container gives null. Either way the view's tag is set to the
     * component tag.
     */
    public final View createComponentView(Component component, ViewGroup viewGroup) {
        View itemView = null;
        if (component == null || viewGroup == null) {
            return null;
        }

        AbsLazTradeViewHolder viewHolder = null;
        // 尝试重用view
        if (!TextUtils.isEmpty(component.getComponentKey())) {
            // A cached pair is reused only if both holder and view are non-null; a partial pair
            // falls through to creating a new one, which overwrites the cache entry.
            Pair<AbsLazTradeViewHolder, View> cacheItemHolderView = viewCache.get(component.getComponentKey());
            if (cacheItemHolderView != null && cacheItemHolderView.first != null && cacheItemHolderView.second != null) {
                itemView = cacheItemHolderView.second;
                viewHolder = cacheItemHolderView.first;
                LogUtils.logDebug(TAG, "createViewByComponentWithCache cacheView " + itemView.hashCode());
            }
        }
        if (itemView != null && viewHolder != null) {
            // A reused view only has the new component bound; the caller puts it into its own
            // list.
            viewHolder.setData(component);
        } else {
            viewHolder = getEngine().createViewHolder(component, viewGroup);
            if (viewHolder != null) {
                itemView = viewHolder.obtainView(viewGroup);
                if (itemView != null) {
                    viewHolder.setData(component);
                    // Only pairs that produced a view are cached. Lookups skip empty keys, so
                    // views stored under an empty or null key are never reused.
                    viewCache.put(component.getComponentKey(), new Pair<>(viewHolder, itemView));
                    LogUtils.logDebug(TAG, "refreshPageBottom orderTotalData createView " + itemView.hashCode());
                }
            }
        }

        if (itemView != null) {
            itemView.setTag(component.getTag());
        }

        return itemView;
    }

    /**
     * 根据组件列表渲染主页面
     *
     * @param structure
     */
    public final void renderPage(FilterResult structure, boolean isPrerender) {
        // A predicted page that comes after the answer must not cover the answer's page or error.
        if (isPrerender && answerRendered) {
            return;
        }
        // A real answer dismisses loading and sets answerRendered before the type check, so even a
        // non-checkout result blocks later prerenders.
        if (!isPrerender) {
            getView().dismissLoading();
            answerRendered = true;
        }
        if (!(structure instanceof LazCheckoutPageStructure)) {
            return;
        }
        final LazCheckoutPageStructure pageStructure = (LazCheckoutPageStructure) structure;

        getView().renderTileComponent(pageStructure.getPageTitle());

        final List<Component> stickTopComponents = pageStructure.getPageTop();
        // Stick-top views are rebuilt in component order, and components whose view comes back
        // null are skipped.
        if (stickTopComponents != null && getEngine() != null) {
            final List<View> views = new ArrayList<>();
            ViewGroup viewGroup = getView().getStickTopContainer();
            for (Component component : stickTopComponents) {
                View view = createComponentView(component, viewGroup);
                if (view != null) {
                    views.add(view);
                }
            }
            getView().refreshStickTop(views);
        }


        //服务端发现来的事一个空结果集
        if (pageStructure.isEmpty()) {
            // An empty structure shows a RENDER_EMPTY error with the common server-error text and
            // skips body, bottom, tips and toast; popups are still shown at the end.
            getView().showError("RENDER_EMPTY",
                    getEngine().getContext().getString(R.string.laz_common_tip_server_error),
                    "checkoutEmptyAPI",
                    "checkoutEmptyErrorCode",
                    "checkoutEmptyEagleEyeTraceId");

        } else {
            //设置不同的独立业务处理
            getView().refreshIndependentMap(pageStructure.getPageExtra());
            final List<Component> pageBody = pageStructure.getPageBody();

            if (pageBody != null && getView() != null) {
                if (!pageBody.isEmpty()) {
                    Component lastComponent = pageBody.get(pageBody.size() - 1);
                }
                // The body list goes to the view as it is, including when it is empty.
                getView().refreshPageBody(pageBody);
            }

            final List<Component> bottomComponents = pageStructure.getStickBottom();
            // Whether to show new tab
            boolean isShowNewTab = false;
            if (pageStructure.isShowNewTab()) {
                isShowNewTab = true;
            }
            final List<Component> pageBodyList = pageStructure.getPageBody();
            if (bottomComponents != null) {
                CheckoutView checkoutView = getView();
                if (checkoutView != null) {
                    final List<View> views = new ArrayList<>();
                    ViewGroup viewGroup = checkoutView.getBottomContainer();
                    for (Component component : bottomComponents) {
                        // In popup mode the ORDER_TOTAL data is written to mutable data under
                        // RefreshPaymentMethodDialog, except when the component's boolean
                        // prediction_20230730 is true.
                        if (getEngine().isPopupPage2()&&
                                TextUtils.equals(ComponentTag.ORDER_TOTAL.desc, component.getTag())){
                            if(!component.getBoolean("prediction_20230730",false)) {
                                Map params = new HashMap<>();
                                params.put("orderTotalData", component.getComponentData());
                                getEngine().getChameleon().writeMutableData("RefreshPaymentMethodDialog", params);
                                LogUtils.logDebug(TAG, "refreshPageBottom orderTotalData writeMutableData");
                            }
                        }
                        // Every bottom component still gets its view, whether or not its data was
                        // written above.
                        View view = createComponentView(component, viewGroup);
                        if (view != null) {
                            views.add(view);
                        }
                    }
                    checkoutView.refreshStickBottom(views);
                }
            }

            // Tips and toast only follow a real answer, never a prerender.
            if (!isPrerender) {
                FloatTipsComponent tipsComponent = pageStructure.getWarningTips();
                if (getView() != null && tipsComponent != null && !tipsComponent.isInvalid()) {
                    TradeSilkRoadEngine engine = getEngine();
                    HashMap<String, String> tipsInfo = new HashMap<>();
                    // content is bizType followed by type only when both are non-empty. Example:
                    // bizType Promo and type A give content PromoA; with no last tip only the
                    // absent FloatTipType is looked up below.
                    if (tipsComponent.getLastTip() != null) {
                        String bizType = tipsComponent.getBizType();
                        tipsInfo.put("FloatTipType", bizType);
                        String type = tipsComponent.getLastTip().type;
                        if (!TextUtils.isEmpty(bizType) && !TextUtils.isEmpty(type)) {
                            tipsInfo.put("content", bizType + type);
                        }
                    }
                    String floatTipType = tipsInfo.get("FloatTipType");
                    String spm = TradeTracker.buildSpm("a2a4p.cart", "global_prompt", "prompt");
                    HashMap trackParams = new HashMap<>();
                    trackParams.put("device", "native");
                    trackParams.put("os_type", "android");
                    // Restriction and StockChange map to fixed track contents; any other type
                    // falls back to the combined content, and with none the content key is left
                    // out.
                    if ("Restriction".equals(floatTipType)) {
                        trackParams.put("content", "unavailable_delivery");
                    } else if ("StockChange".equals(floatTipType)) {
                        trackParams.put("content", "stock_change");
                    } else if (tipsInfo.get("content") != null) {
                        trackParams.put("content", tipsInfo.get("content"));
                    }
                    trackParams.put("spm", spm);
                    CheckoutTracker.appendAutoTrackInfo(engine, trackParams);
                    TradeTracker.trackEvent("cart", "/arise_trade.cart.float_tips_prompt", trackParams);
                    // The tip is shown 400 ms later through the bottom container's message queue;
                    // the toast below uses the same delay.
                    getView().getBottomContainer().postDelayed(new FloatTipsDisplayTask(this, tipsComponent), 400);
                }
                LazToastComponent toastComponent = pageStructure.getToast();
                if (getView() != null && toastComponent != null && !toastComponent.isInvalid()) {
                    getView().getBottomContainer().postDelayed(new ToastDisplayTask(this, toastComponent), 400);
                }
            }
        }

        // Float popups are shown for every checkout structure, empty or not, prerender or not.
        getView().showCommonPopups(pageStructure.getFloatComponents());

    }

    /**
     * Keyed by component key and kept for the presenter's lifetime; entries are added or replaced
     * but never removed in this class.
     */
    private HashMap<String, Pair<AbsLazTradeViewHolder, View>> viewCache = new HashMap<>();

    /**
     * True only when the launch URL in the lifecycle extras has spm equal to TradeRouter.cartSpm,
     * isFromMiniCart exactly "false" and no stepGuide. Example: spm set to cartSpm with
     * isFromMiniCart=false gives true, while an isFromMiniCart that is missing or any stepGuide
     * value gives false. A missing engine, lifecycle, extras or URL also gives false.
     */
    private boolean shouldPreRender() {
        TradeSilkRoadEngine engine = getEngine();
        if (engine != null && getEngine().getLifeCycle() != null
                && getEngine().getLifeCycle().getExtras() != null) {
            BaseBundle bundle = getEngine().getLifeCycle().getExtras();
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("__original_url__"))) {
                String originalUrl = bundle.getString("__original_url__");
                try {
                    Uri uri = Uri.parse(originalUrl);
                    String spm = uri.getQueryParameter("spm");
                    String isFromMiniCart = uri.getQueryParameter("isFromMiniCart");
                    String stepGuide = uri.getQueryParameter("stepGuide");
                    if (TextUtils.equals(spm, TradeRouter.cartSpm)
                            && TextUtils.equals(isFromMiniCart, "false") &&
                            TextUtils.isEmpty(stepGuide)) {
                        return true;
                    }
                } catch (Throwable throwable) {
                    // Parse errors are reported and fall through to false.
                    LogUtils.reportException("checkout", "CheckoutPresenter.shouldPreRenderCheckout",throwable);
                }

            }
        }
        return false;
    }
}
