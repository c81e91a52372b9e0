/*
 * Handles events from the review list's Chameleon templates and picks a branch from the event name
 * in args[0]. Most branches rewrite keys in the Chameleon mutable data, push a copy of the
 * container's biz data back through updateBizData and then reload the review page, unless the
 * branch cleared needReload. Opening the media list instead adds paging, media and translation
 * details to the session's review JSON and passes it to the preview popup. Vote, report and
 * buy-same events first go through a login step with runnables that carry the runtime context and
 * args. Two in-progress flags, set by the static request helpers and reset through the clear
 * methods, stop duplicate vote and add-to-cart requests.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.cache.DataStoreProvider;
import com.alvavia.android.pdp.core.review.ReviewPageContext;
import com.alvavia.android.review.preview.plugin.PreviewPopupLauncher;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.pdp.network.Request;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.sku.arise.AriseSkuPanel;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.highway.d_2;

import java.util.HashMap;
import java.util.Objects;

import mtopsdk.mtop.domain.MethodEnum;

public final class ReviewListEventHandler extends b_2 {

    /**
     * Set back to true at the start of every event; branches that only change local state set it
     * false, so the page is not reloaded after the biz-data refresh.
     */
    private boolean needReload = true;

    /**
     * Package-visible so the static helpers can reach the activity for the loading dialog. It is
     * cast to ReviewPageContext for reloads and translation refreshes; any other type fails that
     * cast, and the catch block reports it.
     */
    IPageContext pageContext;

    /**
     * Guards against a second vote request while one is pending; cleared through clearVoteInProgress.
     */
    boolean voteInProgress = false;

    /**
     * Guards against a second add-to-cart request while one is pending; cleared through
     * clearBuySameInProgress.
     */
    boolean buySameInProgress = false;

    /**
     * Null until the first globalReviewTranslate event, then "1" or "0"; once set, it is written
     * onto every item before the media popup opens.
     */
    private String globalTranslateState;

    /**
     * Per-review translation state keyed by reviewRateId. reviewTranslate events fill it, and
     * globalReviewTranslate overwrites every entry, so it differs from the global state only for
     * reviews toggled since the last global change.
     */
    private HashMap<Long, String> reviewTranslations = new HashMap<>();

    public ReviewListEventHandler(IPageContext pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public void a(Object[] args, DXRuntimeContext runtimeContext) {
    }

    @Override
    public void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        try {
            ChameleonContainer container = ChameleonWidgetUtil.getContainer(runtimeContext);
            // Needed because the field outlives a single event.
            needReload = true;
            // args[0] names the event; the other entries depend on it and are cast without checks,
            // so a wrong type ends in the catch block.
            String eventName = (String) args[0];
            if ("review_media_list_content".equals(eventName)) {
                // The media list needs a JSONObject payload at args[1]; anything else ends the
                // event silently.
                if (!(args[1] instanceof JSONObject)) {
                    return;
                }
                JSONObject jsonArgs = (JSONObject) args[1];
                JSONObject reviewJsonObject = DataStoreProvider.getInstance().getDataStore(pageContext.getPageSessionId()).getReviewJsonObject();
                JSONArray items = d_2.f(reviewJsonObject, "items");
                JSONObject commonInfo = new JSONObject();
                // pageSize and mediaNum fall back to 0 when their lists are missing, e.g. 12 items
                // and no mediaList give pageSize 12 and mediaNum 0.
                commonInfo.put("pageSize", items == null ? 0 : items.size());
                commonInfo.put("isShowPhoto", true);
                JSONArray mediaList = d_2.f(reviewJsonObject, "mediaList");
                commonInfo.put("mediaNum", mediaList == null ? 0 : mediaList.size());
                commonInfo.put("reviewGallerySource", "reviewList");
                JSONObject item = d_2.g(reviewJsonObject, "item");
                if (item != null) {
                    commonInfo.put("itemId", d_2.i("itemId", "", item));
                }
                reviewJsonObject.put("commonInfo", commonInfo);
                JSONObject currentItem = new JSONObject();
                // currentItem carries the tapped review's reviewRateId and its currentIndex from
                // the event payload.
                currentItem.put("reviewRateId", d_2.i("reviewRateId", "", jsonArgs));
                currentItem.put("index", d_2.e(0, jsonArgs, "currentIndex"));
                reviewJsonObject.put("currentItem", currentItem);
                // The global state is applied first and per-review states second, so a review
                // toggled on its own keeps its value: with global "1" and review 42 stored as "0",
                // every item gets "1" except 42, which gets "0".
                if (!TextUtils.isEmpty(globalTranslateState)) {
                    for (int j = 0; j < items.size(); j++) {
                        JSONObject p = (JSONObject) items.get(j);
                        p.put("isTranslated", globalTranslateState);
                        items.set(j, p);
                    }
                    reviewJsonObject.put("items", items);
                }
                if (!reviewTranslations.isEmpty()) {
                    for (int j = 0; j < items.size(); j++) {
                        JSONObject p = (JSONObject) items.get(j);
                        if (reviewTranslations.containsKey(p.getLongValue("reviewRateId"))) {
                            p.put("isTranslated", reviewTranslations.get(p.getLongValue("reviewRateId")));
                            items.set(j, p);
                        }
                    }
                    reviewJsonObject.put("items", items);
                }
                PreviewPopupLauncher.openPopup(pageContext.getActivity(), reviewJsonObject);
                return;
            }
            Chameleon chameleon = ChameleonWidgetUtil.getChameleon(runtimeContext);
            JSONObject mutableData = chameleon.getMutableData();
            mutableData.toJSONString();
            // Sorting clears the image, video and text filters and sets the selected filter index
            // to "-1".
            if (eventName.equals("sort")) {
                String isRecent = (String) args[1];
                mutableData.put("filter_is_recent", isRecent);
                mutableData.remove("hasImages");
                mutableData.remove("hasVideo");
                mutableData.remove("filter");
                mutableData.put("filter_selected_index", "-1");
            } else if (eventName.equals("filter")) {
                String temp = (String) args[1];
                String tempIndex = (String) args[2];
                // "999" selects the media filter: hasImages and hasVideo are set and the text
                // filter is removed. Any other value becomes the text filter. Both paths store the
                // selected index and end without filter_is_recent.
                if ("999".equals(temp)) {
                    mutableData.put("hasImages", "1");
                    mutableData.put("hasVideo", "1");
                    mutableData.remove("filter");
                    mutableData.put("filter_is_recent", temp);
                } else {
                    mutableData.put("filter", temp);
                    mutableData.remove("hasImages");
                    mutableData.remove("hasVideo");
                }
                mutableData.put("filter_selected_index", tempIndex);
                mutableData.remove("filter_is_recent");
            }
            else if(eventName.equals("skuSelected")) {
                String value = (String) args[1];
                String skuPid = (String) args[2];
                // A selection needs both a value and a property id. The new map copies the old one
                // and overwrites only this pid, e.g. {p1:v1} plus p2=v9 gives {p1:v1,p2:v9}.
                if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(skuPid)) {
                    JSONObject skuSelection = new JSONObject();
                    JSONObject oldSelection = mutableData.getJSONObject("skuSelection");
                    if (oldSelection != null) {
                        skuSelection.putAll(oldSelection);
                    }
                    skuSelection.put(skuPid, value);
                    mutableData.put("skuSelection", skuSelection);
                }
                needReload = false;
            }
            else if(eventName.equals("skuReset")) {
                needReload = false;
                mutableData.remove("skuSelection");
            }
            else if(eventName.equals("skuComfirm")) {
                JSONObject oldSelection = mutableData.getJSONObject("skuSelection");
                if(oldSelection != null && !oldSelection.isEmpty()) {
                    String skuId = null;
                    // props and skuInfo are read from the container's biz data; if props is
                    // missing, the loop below throws and the catch block reports it.
                    JSONObject bizData = container.getBizData();
                    JSONArray skuProps = bizData.getJSONArray("props");
                    Objects.toString(skuProps);
                    StringBuilder filterSelectionSb = new StringBuilder();
                    StringBuilder skuPropPathSb = new StringBuilder();
                    for(int i = 0; i < skuProps.size(); i++) {
                        JSONObject skuProp = skuProps.getJSONObject(i);
                        String skuPid = skuProp.getString("pid");
                        // Every property in props needs a selected value. The first one missing
                        // shows a toast and ends the event without closing dialogs or reloading.
                        if(TextUtils.isEmpty(skuPid) || !oldSelection.containsKey(skuPid)) {
                            Toast.makeText(LazGlobal.application, "Please selection an option",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        String skuVid = oldSelection.getString(skuPid);
                        JSONArray propValues = skuProp.getJSONArray("values");
                        // Parts follow the order of props, not of the selection map: props p1,p2
                        // with selection {p2:v5,p1:v3} give path "p1:v3;p2:v5" and names such as
                        // "Red;XL". A selected vid that matches no value adds nothing, so the path
                        // then matches no sku.
                        for(int j = 0; j < propValues.size(); j++) {
                            JSONObject propValue = propValues.getJSONObject(j);
                            if(skuVid.equals(propValue.get("vid"))) {
                                if(filterSelectionSb.length() > 0) {
                                    filterSelectionSb.append(";");
                                }
                                filterSelectionSb.append(propValue.get("name"));
                                if(skuPropPathSb.length() > 0) {
                                    skuPropPathSb.append(";");
                                }
                                skuPropPathSb.append(skuPid);
                                skuPropPathSb.append(":");
                                skuPropPathSb.append(skuVid);
                            }
                        }
                    }
                    JSONArray skuInfo = bizData.getJSONArray("skuInfo");
                    // The loop has no break, so if several skus share the path, the last one wins.
                    // With no match, skuId stays null, and any earlier skuId and filter_selection
                    // stay in the mutable data.
                    for(int i = 0; i < skuInfo.size(); i++) {
                        JSONObject sku = (JSONObject) skuInfo.get(i);
                        if(skuPropPathSb.toString().equals(sku.getString("propPath"))) {
                            skuId = sku.getString("skuId");
                        }
                    }
                    if (skuId != null && skuId.length() > 0) {
                        mutableData.put("skuId", skuId);
                        mutableData.put("filter_selection", filterSelectionSb.toString());
                    }
                } else {
                    mutableData.remove("skuId");
                    mutableData.remove("filter_selection");
                }
                // Dialogs are dismissed whether or not a sku matched.
                chameleon.dismissDialogs();
            }
            else if(eventName.equals("reviewVote")) {
                needReload = false;
                // The vote request runs only after the login step; needReload is cleared so the
                // page is not reloaded for a vote.
                new LoginHelper(runtimeContext.getContext())
                        .loginWithDefaultContext(new ReviewVoteLoginRunnable(
                                this, runtimeContext, args));
            }
            else if(eventName.equals("report")) {
                needReload = false;
                new LoginHelper(runtimeContext.getContext())
                        .loginWithDefaultContext(new ReportReviewRunnable(
                                runtimeContext, args));
            }
            else if(eventName.equals("reviewTranslate")) {
                needReload = false;
                String temp = (String) args[1];
                if(!TextUtils.isEmpty(temp)) {
                    // Any non-empty value other than "1" is stored as "0", e.g. "true" becomes
                    // "0".
                    temp = TextUtils.equals(temp, "1") ? "1" : "0";
                    mutableData.put("isTranslated", temp);
                    // The container gets an updated copy of its biz data, and the state is also
                    // stored per reviewRateId so the media popup shows the same translation.
                    // Returning skips the shared refresh below; an empty value falls through to
                    // that refresh without a reload.
                    JSONObject itemData = new JSONObject(container.getBizData());
                    itemData.put("isTranslated", temp);
                    container.updateBizData(itemData, false);
                    long reviewRateId = itemData.getLongValue("reviewRateId");
                    reviewTranslations.put(reviewRateId, temp);
                    return;
                }
            }
            else if(eventName.equals("globalReviewTranslate")) {
                needReload = false;
                String temp = (String) args[1];
                if(!TextUtils.isEmpty(temp)) {
                    temp = TextUtils.equals(temp, "1") ? "1" : "0";
                    globalTranslateState = temp;
                    ((ReviewPageContext) pageContext).refreshTranslate(temp);
                    for(Long reviewRateId: reviewTranslations.keySet()) {
                        reviewTranslations.put(reviewRateId, temp);
                    }
                    return;
                }
            }
            else if(eventName.equals("reviewBuysame")) {
                // Buy-same needs skuId and itemId at args[1] and args[2]; shorter args are
                // ignored. The branch always returns, so no refresh or reload follows.
                if(args.length > 2) {
                    new LoginHelper(pageContext.getActivity()).loginWithDefaultContext(
                            new BuySameLoginRunnable(this, runtimeContext, args));
                }
                return;
            }
            // Sort, filter, sku, vote and report events reach this line, as do names matched by no
            // branch. A copy of the biz data goes back to the container, then the page reloads
            // unless a branch cleared needReload.
            container.updateBizData(new JSONObject(container.getBizData()), false);
            if (needReload) {
                ((ReviewPageContext) pageContext).reloadPage();
            }
        } catch (Exception e) {
            // Any exception, including bad casts or missing args entries, is reported under the
            // review tag and swallowed.
            MrvLogger.reportException("review", "DXMRVReviewListHandlerEventHandler" +
                    ".handleEvent", e);
        }
    }

    /**
     * Expects args to hold type, reviewRateId and itemId at indexes 1 to 3. The flag is cleared
     * only by clearVoteInProgress, from the request listener.
     */
    static void handleVote(final ReviewListEventHandler handler, DXRuntimeContext runtime,
                           final Object[] args) {
        final String type = (String) args[1];
        final String id = (String) args[2];
        String itemId = (String) args[3];
        // An empty reviewRateId or itemId, or a vote still pending, drops the request; the vote
        // type is not checked.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(itemId) || handler.voteInProgress) {
            return;
        }
        // Set before the request starts; it stays set until clearVoteInProgress runs.
        handler.voteInProgress = true;
        final DXRuntimeContext runtimeContext = runtime;
        final Request voteRequest = new Request("mtop.lazada.review.item.vote", "1.0");
        JSONObject requestParams = e_2.b("voteType", type,
                "reviewRateId", id);
        requestParams.put("itemId", itemId);
        voteRequest.setRequestParams(requestParams);
        voteRequest.setMethod(MethodEnum.POST);
        // Sent as a session-sensitive POST carrying voteType, reviewRateId and itemId.
        voteRequest.setSessionSensitive(true);
        voteRequest.setListener(new ReviewListVoteListener(handler, runtimeContext))
                .startRequest();
    }

    /**
     * Reads the container's skuInfo string, which is empty when absent, and passes it with itemId
     * to the add-to-cart listener. skuId and itemId come from args[1] and args[2], which the
     * reviewBuysame branch checks for.
     */
    static void handleBuySame(final ReviewListEventHandler handler, DXRuntimeContext runtime,
                              Object[] args) {
        ChameleonContainer container = ChameleonWidgetUtil.getContainer(runtime);
        JSONObject containerData = container.getBizData();
        String skuInfo = "";
        if (containerData != null && !TextUtils.isEmpty(containerData.getString("skuInfo"))) {
            skuInfo = containerData.getString("skuInfo");
        }
        final String skuId = (String) args[1];
        String itemId = (String) args[2];
        final DXRuntimeContext runtimeContext = runtime;
        final String killId = skuInfo;
        final String fItemId = itemId;
        // A tap while an add-to-cart request is pending is ignored. The flag is cleared through
        // clearBuySameInProgress from the response closure.
        if(!handler.buySameInProgress) {
            handler.buySameInProgress = true;
            JSONObject requestArgs = e_2.b(
                    "fromPage", "reviewlist",
                    "fromComponent", "reviewlist_buysame");
            JSONArray addItems = new JSONArray();
            JSONObject addItem = e_2.b(
                    "itemId", itemId,
                    "skuId", skuId);
            addItem.put("quantity", "1");
            addItems.add(addItem);
            // addItems goes into the request as a JSON string rather than a nested array, and its
            // single entry asks for quantity "1".
            requestArgs.put("addItems", addItems.toJSONString());
            LazMtopRequest request = new LazMtopRequest("mtop.lazada.carts.add.arise", "1.0");
            request.setRequestParams(requestArgs);
            // The loading dialog is shown before the request starts and is handed to the listener
            // together with the skuInfo and itemId.
            final LoadingDialog dialog = new LoadingDialog(handler.pageContext.getActivity());
            dialog.show();
            new LazMtopClient(request, new BuySameAddToCartListener(handler, dialog, killId, fItemId, runtimeContext)).start();
        }
    }

    /**
     * Opens an sku panel for the item in confirm mode with quantity 1. It returns only when both
     * itemId and skuId are empty, so either one is enough to open the panel.
     */
    static void handleSkuSelect(final ReviewListEventHandler handler, JSONObject data,
                                DXRuntimeContext runtime) {
        final String itemId = data.getString("itemId");
        final String skuId = data.getString("skuId");
        if(TextUtils.isEmpty(itemId) && TextUtils.isEmpty(skuId)) {
            return;
        }
        final DXRuntimeContext runtimeContext = runtime;
        handler.pageContext.getSilkRoadDetailPresenter();
        AriseSkuPanel.Builder builder = new AriseSkuPanel.Builder();
        builder.setFrom("review");
        builder.setItemId(itemId);
        builder.setSkuId(skuId);
        builder.setQuantity(1);
        builder.setAction("confirm");
        builder.setCallback(new ReviewSkuPanelListener(runtimeContext));
        builder.build(runtime.getContext()).show();
    }

    static void clearVoteInProgress(ReviewListEventHandler handler) {
        // This must run once each vote request ends; until then, handleVote drops every later
        // vote.
        handler.voteInProgress = false;
    }

    static void clearBuySameInProgress(ReviewListEventHandler handler) {
        // If this never runs after an add-to-cart response, every later buy-same tap is ignored.
        handler.buySameInProgress = false;
    }

}
