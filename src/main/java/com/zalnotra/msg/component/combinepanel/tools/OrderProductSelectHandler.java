/*
 * Handles the chat panel's orders and products actions. handleAction logs a click and opens the
 * matching selection screen for the current conversation. onPageResult turns the JSON that screen
 * returns into order or product card messages, sent through the fragment given to the constructor.
 * The two halves meet only through the result intent, whose "type" extra picks the parsing branch.
 * setConversationId must be called before handleAction, or the screens receive a null conversation
 * id.
 */
package com.zalnotra.msg.component.combinepanel.tools;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.msg.module.selectorders.MsgSelectOrdersActivity;
import com.zalnotra.msg.module.selectorders.entity.MessageOrderMappedProduct;
import com.zalnotra.msg.module.selectproducts.MsgSelectProductsActivity;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.sendmessage.SendMessageHelper;
import com.zalnotra.msg.ui.sendmessage.SendMessageListener;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.opensdk.component.panel.helper.ExtendActionHelper;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * order or product select handler. if name is orders, then start {@link MsgSelectOrdersActivity}. if name is products, start {@link MsgSelectProductsActivity}
 */
public final class OrderProductSelectHandler implements
    ActionHandler, OnPageBackListener {

    /**
     * Must implement UTtracer, since each tracked click casts it.
     */
    private Activity activity;
    private SendMessageListener sendCallback;
    /**
     * Null until setConversationId is called; passed unchanged to both selection screens.
     */
    private String conversationId;


    public OrderProductSelectHandler(Activity activity, MessageListFragment messageListFragment) {
        this.activity = activity;
        this.sendCallback = messageListFragment;
    }


    @Override
    public final boolean handleAction(ExtendActionHelper.ExtendAction action) {
        Map outParam = ((UTtracer)this.activity).getOutParam();
        if (outParam == null) {
            outParam = new HashMap();
        }

        // Action names other than "orders" and "products" fall through: nothing is tracked or
        // opened, though the map is still fetched.
        if ("orders".equals(action.name)) {
            outParam.put("spm", ((UTtracer)this.activity).getSpmABValue() + ".plus.orders");
            UserTrackHelper.trackClick(((UTtracer)this.activity).getUTPageName(),
                "singlechat_plus.orders_click", null, outParam);
            // The 4 is the request code for the result; onPageResult does not check requestCode,
            // so any RESULT_OK result carrying a matching type extra is processed.
            MsgSelectOrdersActivity.startWithResult(activity, conversationId, 4);
        } else if ("products".equals(action.name)) {
            outParam.put("spm", ((UTtracer)this.activity).getSpmABValue() + ".plus.products");
            UserTrackHelper.trackClick(((UTtracer) this.activity).getUTPageName(),
                "singlechat_plus.products_click", null, outParam);
            MsgSelectProductsActivity.startWithResult(activity, conversationId, 4, action.ext);
        }

        // Returns false for every action name, unlike the camera and photo handlers, which return
        // true.
        return false;
    }


    @Override
    public final void onPageResult(int requestCode, int resultCode, Intent data) {
        // Cancelled selections send nothing. The "content" extra holds a JSON array; an empty
        // string is logged and skipped before any parsing.
        if (resultCode == Activity.RESULT_OK) {
            String type = data.getStringExtra("type");
            String msg = data.getStringExtra("content");
            String goodsSelectMsgKey = data.getStringExtra("goods_select_msg_key");
            if (TextUtils.isEmpty(msg)) {
                MrvLogger.logInfo("SendItemHandler", "sendMessage---msg content can't be empty");
            } else {
                // Each order object becomes one order card, and all cards from one selection go
                // out together in a single onSendMessage call.
                if ("orders".equals(type)) {
                    List<MessageOrderMappedProduct> orders = JSON.parseArray(msg,
                        MessageOrderMappedProduct.class);
                    List<MessageDO> messageDOList = new ArrayList();
                    for (MessageOrderMappedProduct order : orders) {
                        MessageDO messageDO = SendMessageHelper.buildOrderCardMessage(order.orderTitle, order.title,
                            order.orderStatus, order.orderId, order.pic, order.actionUrl);
                        messageDOList.add(messageDO);
                    }
                    sendCallback.onSendMessage(messageDOList);
                } else if ("products".equals(type)) {
                    // A null or empty product array sends nothing and leaves the stored selection
                    // flag untouched.
                    List<JSONObject> jsonObjectList = JSON.parseArray(msg, JSONObject.class);
                    if (jsonObjectList != null && jsonObjectList.size() > 0) {
                        List<MessageDO> messageDOList = new ArrayList();
                        for (JSONObject jsonObject : jsonObjectList) {
                            // Missing keys give null through getString, so a product without, for
                            // example, skuId still builds a card.
                            MessageDO messageDO = SendMessageHelper.buildProductCardMessage(
                                jsonObject.getString("title"),
                                jsonObject.getString("price"),
                                jsonObject.getString("originalPrice"),
                                jsonObject.getString("discountText"),
                                jsonObject.getString("iconUrl"),
                                jsonObject.getString("itemId"),
                                jsonObject.getString("skuId"),
                                jsonObject.getString("actionUrl"));
                            messageDOList.add(messageDO);
                        }
                        sendCallback.onSendMessage(messageDOList);
                        // 选中上屏之后清除这个动态参数，重置选中状态
                        if (!TextUtils.isEmpty(goodsSelectMsgKey)) {
                            // Opens the "im" storage with mode 0 and writes false under the key
                            // the selection screen returned, so the flag resets only when at least
                            // one product was sent.
                            ServiceLocator.getService(StorageService.class).openStorage(new StorageOption("im", 0)).putBoolean(goodsSelectMsgKey, false);
                        }

                    }
                }
            }
        }

    }


    /**
     * Must run before handleAction for the selection screens to receive the conversation.
     */
    public final void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }




}
