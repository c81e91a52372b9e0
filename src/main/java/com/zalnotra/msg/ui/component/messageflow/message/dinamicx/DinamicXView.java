/*
 * Hosts a DinamicX-rendered message card inside a FrameLayout. A caller first supplies the engine
 * router, then binds a template with setTemplateInfo. That call either creates and attaches the
 * root view, or passes the template to the router and leaves viewReady false. renderCard retries
 * view creation when needed, turns the message's template JSON into card data through
 * buildCardData and binds it in renderResult. buildCardData remaps fields, adds message metadata
 * and localized labels, and applies rules chosen by the numeric message type, while touch dispatch
 * posts a delayed runnable so a held press reaches an extra long-click listener.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.init.MessageFlowRegistry;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.uicommon.model.MessageVO;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mtopsdk.common.util.StringUtils;

public class DinamicXView extends FrameLayout{
    /**
     * Must be set through setEngineRouter before setTemplateInfo or renderCard, which both call it
     * without a null check.
     */
    DinamicXEngineRouter engineRouter;

    /**
     * Last created root view, also attached as the sole child; null until a creation attempt
     * succeeds and reset to null by a failed one.
     */
    DXRootView rootView;

    /**
     * Template last passed to setTemplateInfo; it is stored before any lookup, so renderCard can
     * retry view creation from it later.
     */
    DXTemplateItem templateItem;

    /**
     * Kept so that root views created later are attached with the same params.
     */
    private FrameLayout.LayoutParams layoutParams;
    /**
     * True once a root view exists for the current template; false makes renderCard attempt
     * creation again.
     */
    private boolean viewReady = false;

    /**
     * DxMsgCardInitializer.initialize runs on every construction; the engine router is not
     * available until setEngineRouter is called.
     */
    public DinamicXView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        DxMsgCardInitializer.initialize();
    }

    /**
     * Replaces a field that holds a per-language map, given as a JSON string or a JSONObject, with
     * the single string for one language. If listByLang is non-empty and present as a key, that
     * entry is used; otherwise the first key of the map's key set is used. An empty map, a value
     * of another type or an unparsable string leaves the field unchanged. Example: title =
     * {"en":"Pay now"} with languageCode "th" falls back to key "en", and title becomes "Pay now".
     */
    private static void expandNestedField(String fieldName, String listByLang, JSONObject templateData) {
        Object object = templateData.get(fieldName);
        JSONObject objectNew = null;
        if (object instanceof String) {
            try {
                // Parse failures are swallowed, leaving objectNew null so the field is kept as it
                // is.
                objectNew = JSON.parseObject((String) object);
            } catch (Exception e) {
            }
        } else if (object instanceof JSONObject) {
            objectNew = (JSONObject) object;
        }
        if (objectNew != null) {
            if (!StringUtils.isEmpty(listByLang) && objectNew.containsKey(listByLang)) {
                // 使用当前语言对应的值
            } else if (!objectNew.isEmpty()) {
                // The fallback key comes from key-set iteration order, which depends on the map
                // implementation.
                Object[] keys = objectNew.keySet().toArray();
                listByLang = (String) keys[0];
            } else {
                return;
            }
            if (objectNew.containsKey(listByLang)) {
                templateData.put(fieldName, objectNew.getString(listByLang));
            }
        }
    }

    /**
     * Builds the data object handed to the template. A null or empty templateData is returned
     * unchanged. Otherwise fields are remapped through templateInfo, and registry params, the
     * language code, message metadata and refund-guide status are added before the rules for the
     * given card type run. The result may be templateData itself, in which case templateData is
     * modified in place.
     */
    private JSONObject buildCardData(int type, JSONObject templateData, JSONObject templateInfo, MessageVO messageVO) {
        if (templateData == null || templateData.isEmpty()) {
            return templateData;
        }
        // Default used when any step of the multi-language provider chain throws.
        String languageCode = "en";

        try {
            languageCode = ConfigManager.getInstance().getMultiLanguageProvider().getLanguage().getCode();
        } catch (Exception e) {
            android.taobao.windvane.util.d_2.l(4, "DinamicXView", "languageCode provider is not working");
        }
        //前端自转换template数据
        JSONObject templateDataTrans = new JSONObject();
        try {
            // templateInfo maps output keys to source keys, with a "${...}" wrapper stripped.
            // Example: templateInfo {"title":"${goodsName}"} with templateData
            // {"title":"x","goodsName":"Shoes"} gives title = "Shoes". An output key missing from
            // templateData is skipped, and a missing source key yields a null value.
            if (templateInfo != null && !templateInfo.isEmpty()) {
                for (String key : templateInfo.keySet()) {
                    if (templateData.containsKey(key)) {
                        String value = templateInfo.getString(key);
                        if (!TextUtils.isEmpty(value) && value.startsWith("${") && value.endsWith("}")) {
                            value = value.substring(2, value.length() - 1);
                        }
                        templateDataTrans.put(key, templateData.get(value));
                    }
                }

            } else {
                // Without templateInfo the input object is reused, not copied, so every later put
                // also changes templateData.
                templateDataTrans = templateData;
            }
        } catch (Exception e) {
            // On any exception the partly built map is dropped and the input is used as is.
            templateDataTrans = templateData;
        }
        // Registry params are added after remapping and can overwrite remapped keys; languageEnv
        // is put afterwards, so it always holds languageCode.
        templateDataTrans.putAll(MessageFlowRegistry.getExtraParams());
        templateDataTrans.put("languageEnv", languageCode);
        // An icon URL that is empty or does not start with "http" is removed rather than passed
        // on.
        if (templateDataTrans.containsKey("iconUrl")) {
            String iconUrl = templateDataTrans.getString("iconUrl");
            if (StringUtils.isEmpty(iconUrl)
                    || !iconUrl.startsWith("http")){
                templateDataTrans.remove("iconUrl");
            }
        }
        // messageVO is dereferenced here, so it must be non-null; message metadata is added only
        // when its tag is a MessageDO, and otherwise messageDO stays null, which the voucher case
        // checks.
        MessageDO messageDO = null;
        if(messageVO.tag instanceof MessageDO){
            messageDO = (MessageDO)messageVO.tag;
            if(messageDO.bodyExt != null && messageDO.bodyExt.containsKey("fromAppKey")) {
                templateDataTrans.put("fromAppKey", messageDO.bodyExt.get("fromAppKey").toString());
            }
            templateDataTrans.put("messageId", messageDO.messageCode.getId());
            templateDataTrans.put("receiverId", messageDO.receiverId);
            templateDataTrans.put("sendTime", "" + messageDO.sendTime);
            templateDataTrans.put("readStatus", "" + messageDO.readStatus);
            templateDataTrans.put("senderId", messageVO.senderId);
            templateDataTrans.put("cardType", messageVO.type);
            templateDataTrans.put("currentTime", "" + System.currentTimeMillis());
            //退款引导卡片：退款链接与过期状态
            if (TextUtils.equals(messageVO.type, String.valueOf(DxMsgCardTemplateData.DX_CARD_TYPE_REFUND_GUIDE_CARD))) {
                Map<?, ?> bodyExt = messageDO.bodyExt;
                if (bodyExt != null && !bodyExt.isEmpty()) {
                    Object refundUrl = bodyExt.get("refundUrl");
                    if (refundUrl instanceof String && !TextUtils.isEmpty((String) refundUrl)) {
                        templateDataTrans.put("refundDetailUrl", (String) refundUrl);
                    }
                    Object isRefunded = bodyExt.get("isRefunded");
                    // Only the String "true" in isRefunded gives "1"; otherwise a passed expiry
                    // time gives "2", else "0". Example: expireTimestamp "1000" with the current
                    // time above 1000 gives "2", and an empty expireTimestamp parses as 0, so it
                    // also gives "2".
                    String expiredStatus = "0";
                    if (isRefunded instanceof String && TextUtils.equals((String) isRefunded, "true")) {
                        expiredStatus = "1";
                    } else {
                        Object expireTimestamp = bodyExt.get("expireTimestamp");
                        if (expireTimestamp instanceof String) {
                            if (!TextUtils.isEmpty((String) expireTimestamp)) {
                                templateDataTrans.put("expireTimestamp", expireTimestamp);
                            }
                            String expireTime = (String) expireTimestamp;
                            // A non-numeric expireTimestamp throws NumberFormatException, which
                            // leaves buildCardData and is swallowed by renderCard, so the card is
                            // not rendered.
                            long expireMillis = Long.parseLong(TextUtils.isEmpty(expireTime) ? "0" : expireTime);
                            if (System.currentTimeMillis() >= expireMillis) {
                                expiredStatus = "2";
                            }
                        }
                    }
                    // Written only when bodyExt is non-empty; without bodyExt the key is absent.
                    templateDataTrans.put("expiredStatus", expiredStatus);
                }
            }
        }
        // type comes from Integer.parseInt of messageVO.type in renderCard; card types without a
        // case keep only the shared fields added above.
        switch (type) {
            //订单
            case DxMsgCardTemplateData.DX_CARD_TYPE_ORDER:
            {
                // Labels are added only for fields that the server data carries.
                if (templateDataTrans.containsKey("orderId")) {
                    templateDataTrans.put("orderIdText", getContext().getString(R.string.lazada_im_order_orderid));
                }
                if (templateDataTrans.containsKey("totalPrice")) {
                    templateDataTrans.put("totalPriceText", getContext().getString(R.string.lazada_im_order_totalprice));
                }
                String reviewJumpUrl = templateDataTrans.getString("reviewJumpUrl");
                String typeText;
                // A non-empty reviewJumpUrl switches the heading to the review invitation and adds
                // the review button text; otherwise the order information heading is used.
                if (!TextUtils.isEmpty(reviewJumpUrl)) {
                    typeText = getContext().getString(R.string.lazada_im_order_reviewinvitation);
                    templateDataTrans.put("reviewJumpUrl", reviewJumpUrl);
                    templateDataTrans.put("reviewText", getContext().getString(R.string.lazada_im_order_leaveareview));
                } else {
                    typeText = getContext().getString(R.string.lazada_im_order_orderinformation);
                }
                // isSeller comes from the msg.ui ConfigManager, not from the kit ConfigManager
                // used for the language.
                templateDataTrans.put("isSeller", com.zalnotra.msg.ui.ConfigManager.getInstance().isSellerApp());
                templateDataTrans.put("type", typeText);
                break;
            }
            case DxMsgCardTemplateData.DX_CARD_TYPE_VOUCHER:
            {
                //优惠劵

                String btnTitle = com.zalnotra.msg.ui.ConfigManager.getInstance().isSellerApp() ? getContext().getString(R.string.lazada_im_voucher_view) : getContext().getString(R.string.lazada_im_voucher_collect);
                // Seller apps get the view label and other apps the collect label.
                templateDataTrans.put("btnTitle", btnTitle);

                //拼接时间
                if (templateDataTrans.containsKey("timeLine")) {
                    // The cast needs timeLine to be a String. The title becomes title directly
                    // followed by timeLine with no separator, and a missing title is rendered as
                    // "null" in front of it.
                    String timeLine = (String) templateDataTrans.get("timeLine");
                    String title = templateDataTrans.get("title") + timeLine;
                    templateDataTrans.put("title", title);
                }
                // The T&C tag depends on the raw templateData rather than on the remapped map.
                String tncAction = templateData.getString("termsAndConditions");
                if (!TextUtils.isEmpty(tncAction)) {
                    templateDataTrans.put("tcTag", "T&C");
                }
                templateDataTrans.put("isSeller", com.zalnotra.msg.ui.ConfigManager.getInstance().isSellerApp());

                if (messageDO != null){
                    // isCollected is copied from the message's local data only when present, so
                    // any value already in the card data is otherwise kept.
                    Map<String, Object> localData = messageDO.localData;
                    if (localData != null){
                        Object isCollected = localData.get("isCollected");
                        if (isCollected != null){
                            templateDataTrans.put("isCollected", isCollected);
                        }
                    }
                }

                if (!com.alibaba.analytics.core.device.c_2.z()) {
                    if (messageVO.tag instanceof MessageDO) {
                        MessageDO messageDO2 = (MessageDO) messageVO.tag;
                        // Subscription text and icon are added only for messages whose bodyExt
                        // msgType is "cem", and only when the fragment's static subscription bean
                        // has a non-empty isSubscribed.
                        if (messageDO2.bodyExt != null
                                && messageDO2.bodyExt.get("msgType") != null
                                && "cem".equals(messageDO2.bodyExt.get("msgType").toString())
                                && MessageListFragment.SCemSubscriptionBean != null
                                && !"".equals(MessageListFragment.SCemSubscriptionBean.isSubscribed)) {
                            String subscriptionStatusText;
                            String subscriptionStatusIcon;
                            // "true" shows the unsubscribe text and icon and "false" the subscribe
                            // ones; any other value breaks out of the switch without adding
                            // either.
                            if ("true".equals(MessageListFragment.SCemSubscriptionBean.isSubscribed)) {
                                subscriptionStatusText = MessageListFragment.SCemSubscriptionBean.unsubscribeActionTxt;
                                subscriptionStatusIcon = MessageListFragment.SCemSubscriptionBean.unsubscribeIconUrl;
                            } else if ("false".equals(MessageListFragment.SCemSubscriptionBean.isSubscribed)) {
                                subscriptionStatusText = MessageListFragment.SCemSubscriptionBean.subscribeActionTxt;
                                subscriptionStatusIcon = MessageListFragment.SCemSubscriptionBean.subscribeIconUrl;
                            } else {
                                break;
                            }
                            templateDataTrans.put("subscriptionStatusText", subscriptionStatusText);
                            templateDataTrans.put("subscriptionStatusIcon", subscriptionStatusIcon);
                        }
                    }
                }
                break;
            }
            case DxMsgCardTemplateData.DX_CARD_TYPE_ORDER_CONFIRM:
            {
                //订单确认卡片
                templateDataTrans.put("totalStr", getContext().getString(R.string.global_im_confirm_order_total_count));
                templateDataTrans.put("nameStr", getContext().getString(R.string.global_im_confirm_order_contact_name));
                templateDataTrans.put("phoneNumberStr", getContext().getString(R.string.global_im_confirm_order_mobile_phone));
                templateDataTrans.put("buttonStr", getContext().getString(R.string.global_im_confirm_order_edit));
                templateDataTrans.put("addressStr", getContext().getString(R.string.global_im_confirm_order_address));
                templateDataTrans.put("content", getContext().getString(R.string.global_im_confirm_order_tip));
                // The item count label is formatted with orderCount from the raw templateData and
                // added only when that key exists.
                if (templateData.containsKey("orderCount")) {
                    templateDataTrans.put("itemStr", getContext().getString(R.string.global_im_ae_tpc_item_count, templateData.getString("orderCount")));
                }
                break;
            }
            case DxMsgCardTemplateData.DX_CARD_TYPE_URGE_PAY:
            {
                //催订单支付
                expandNestedField("title", languageCode, templateDataTrans);
                // Each label may arrive as a per-language map and is reduced to the string for the
                // current language.
                expandNestedField("buttonLeftLabel", languageCode, templateDataTrans);
                expandNestedField("buttonRightLabel", languageCode, templateDataTrans);
                expandNestedField("itemStr", languageCode, templateDataTrans);
                expandNestedField("priceLabel", languageCode, templateDataTrans);
                break;
            }
            case DxMsgCardTemplateData.DX_CARD_TYPE_MULTI_GOODS:
            {
                expandNestedField("title", languageCode, templateDataTrans);
                // Products come from the raw productListJsonStr and are put under "list"; a
                // prodUrlForAPP that does not start with "http" is rewritten, and the others are
                // kept.
                if (templateData.containsKey("productListJsonStr")) {
                    JSONArray productList = JSON.parseArray(templateData.getString("productListJsonStr"));
                    JSONArray needPreviewProductList = new JSONArray();
                    // Elements are treated as JSONObjects through an unchecked cast.
                    for (JSONObject product : (List<JSONObject>) (List) productList) {
                        if (product.containsKey("prodUrlForAPP")) {
                            product.put("prodUrlForAPP", !product.getString("prodUrlForAPP").startsWith("http") ? com.ali.ha.fulltrace.a_2.a("https://").append(product.getString("prodUrlForAPP")).toString() : product.getString("prodUrlForAPP"));
                        }
                        needPreviewProductList.add(product);
                    }
                    templateDataTrans.put("list", needPreviewProductList);
                }
                break;
            }
            case DxMsgCardTemplateData.DX_CARD_TYPE_LOTTERY_WINNNING:{
                // Lottery cards reduce their per-language text fields in the same way.
                expandNestedField("minOrderDesc", languageCode, templateDataTrans);
                expandNestedField("title", languageCode, templateDataTrans);
                break;
            }
            case DxMsgCardTemplateData.DX_CARD_TYPE_LOTTERY_NOT_WINNNING:{
                expandNestedField("urlTxt", languageCode, templateDataTrans);
                expandNestedField("title", languageCode, templateDataTrans);
                break;
            }
            default:
                break;

        }
        return templateDataTrans;
    }

    /**
     * Binds the card to a template. An item equal to the current one returns at once, so rebinding
     * the same name, URL and version does nothing. Otherwise the item is stored first. If f
     * returns null, the item is passed to e in a one-element list and viewReady stays false, so
     * renderCard retries creation later. Otherwise a root view is created from the returned
     * template and attached, replacing the existing children.
     */
    public void setTemplateInfo(@NonNull String name, String templateUrl, long version) {
        DXTemplateItem item = new DXTemplateItem();
        item.name = name;
        item.version = version;
        item.templateUrl = templateUrl;
        if(templateItem != null && templateItem.equals(item)) {
            return;
        }
        templateItem = item;
        DXTemplateItem loadedTemplate = engineRouter.f(item);
        if (loadedTemplate == null) {
            ArrayList<DXTemplateItem> cardTemplateInfoList = new ArrayList<>(1);
            cardTemplateInfoList.add(item);
            engineRouter.e(cardTemplateInfoList);
            viewReady = false;
        } else {
            // Cleared before the attempt so that a failure leaves no stale root view in the field.
            rootView = null;
            try {
                DXResult<DXRootView> result = engineRouter.d(this.getContext(), loadedTemplate);
                rootView = result.result != null ? result.result : null;
            } catch (Exception e) {
            }
            if (rootView == null) {
                viewReady = false;
                return;
            }
            viewReady = true;
            removeAllViews();

            // Params set earlier through setDinamicXLayoutParams are reused for the new child.
            if (null != layoutParams) {
                addView(rootView, layoutParams);
            } else {
                addView(rootView);
            }
        }
    }

    public DXRootView getDxRootView() {
        return rootView;
    }

    /**
     * Applies the params to the current root view at once and stores them for root views attached
     * later.
     */
    public void setDinamicXLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (this.rootView != null) {
            this.rootView.setLayoutParams(layoutParams);
        }
        this.layoutParams = layoutParams;
    }

    public void setEngineRouter(@NonNull DinamicXEngineRouter engineRouter) {
        this.engineRouter = engineRouter;
    }

    /**
     * Renders a message into the bound template. Nothing happens until templateItem exists, and
     * rootView is created from it when missing. A type that is not numeric, or any failure in building or rendering, is
     * silently ignored.
     */
    public final void renderCard(MessageVO messageVO) {
        String type = messageVO.type;
        JSONObject templateData = JSON.parseObject(messageVO.templateData);
        JSONObject templateInfo = JSON.parseObject(messageVO.templateInfo);
        if (templateItem == null ) {
            Objects.toString(rootView);
            Objects.toString(templateItem);
            return;
        }
        // Recreates the root view from templateItem when the earlier attempt did not succeed. The
        // new view is stored and replaces any attached child.
        if (!viewReady) {
            // This local shadows the field until it is assigned below.
            DXRootView rootView = null;
            try {
                DXResult<DXRootView> result = engineRouter.d(this.getContext(), templateItem);
                rootView = result.result != null ? result.result : null;
            } catch (Exception e) {
            }
            // After a failed attempt the field is null while any previously attached child stays
            // in place; the check below then returns.
            this.rootView = rootView;
            if (rootView != null) {
                removeAllViews();
                if (null != layoutParams) {
                    addView(rootView, layoutParams);
                } else {
                    addView(rootView);
                }
            }
        }
        if (this.rootView == null) {
            return;
        }
        // Set only once a root view exists, so later calls skip creation.
        viewReady = true;
        try {
            JSONObject dataS = buildCardData(Integer.parseInt(type), templateData, templateInfo, messageVO);
            renderResult(dataS);
        } catch (Exception e){

        }
    }

    public void setDxHandleClick(boolean dxHandleClick) {
        // 空实现
    }

    public void setExtraOnClickListener(OnClickListener onClickListener) {
        // 空实现
    }

    /**
     * Set by setExtraOnLongClickListener and invoked by LongPressRunnable; null means a long press
     * does nothing here.
     */
    private View.OnLongClickListener longClickListener;

    public void setExtraOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.longClickListener = onLongClickListener;
    }

    /**
     * Created on the first ACTION_DOWN and then reused, so removeCallbacks cancels the same
     * pending instance.
     */
    LongPressRunnable longPressRunnable;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // A press held past the long-press timeout fires the extra long-click listener. Move
        // events do not cancel it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.longPressRunnable == null) {
                this.longPressRunnable = new LongPressRunnable();
            }
            // A second DOWN before UP posts the runnable again, and removeCallbacks on UP or
            // CANCEL clears every pending post of it.
            this.postDelayed(this.longPressRunnable, ViewConfiguration.getLongPressTimeout());
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.removeCallbacks(this.longPressRunnable);
        }

        // The event is always passed on to super, so children, including the DinamicX root view,
        // still receive it.
        return super.dispatchTouchEvent(event);
    }

    //----------------- 渲染 ----------------------

    public final void renderResult(JSONObject data) {
        // Binds data to the current rootView through the router's l call; any exception is
        // swallowed.
        try {
            DXResult result = engineRouter.l(rootView, data);
            // When l returns null or a() is false, a refund-guide card sends a custom UT analytics
            // hit with an spm property, and the returned root view is made long-clickable with a
            // listener that returns false.
            if (result == null || !result.a()) {
                try {
                    String type = data.getString("cardType");
                    if (TextUtils.equals(type, String.valueOf(DxMsgCardTemplateData.DX_CARD_TYPE_REFUND_GUIDE_CARD))) {
                        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("single_chat", 2201,
                                "/single_chat.refundoffer", null, null, null);

                        hitBuilder.setProperty("spm", "w-es_a2a4p.single_chat.refundoffer");
                        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
                    }
                } catch (Exception e) {
                    android.taobao.windvane.util.d_2.l(2, "DinamicXView", "parse cardType exception : " + e.getMessage());
                }

                ((DXRootView) result.result).setLongClickable(true);
                ((DXRootView) result.result).setOnLongClickListener(new EmptyLongClickListener());
            } else {
                result.getDxError().dxErrorInfoList.toString();
            }
        } catch (Exception e){

        }
    }

    /**
     * Fires the extra long-click listener with this view as argument and ignores the listener's
     * return value.
     */
    private final class LongPressRunnable implements Runnable {
        LongPressRunnable() {
        }

        @Override
        public final void run() {
            if (DinamicXView.this.longClickListener != null) {
                DinamicXView.this.longClickListener.onLongClick(DinamicXView.this);
            }

        }
    }
}
