/*
 * Supplies chat configuration parameters and static helpers that build order and product card
 * messages. getParams returns a map holding the country code, emoji panel data and two flags. Each
 * build helper creates a fresh builder, clears its conversation code and extend data, and copies
 * only the non-null arguments into template fields. The remaining interface methods have empty
 * bodies.
 */
package com.zalnotra.msg.ui.sendmessage;

import android.taobao.windvane.jsbridge.k_2;

import com.airbnb.lottie.j_2;
import com.facebook.R;
import com.zalnotra.msg.component.combinepanel.ExpressionPanelData;
import com.zalnotra.msg.ui.sendmessage.builder.OrderCardMessageBuilder;
import com.zalnotra.msg.ui.sendmessage.builder.ProductCardMessageBuilder;
import com.taobao.adapter.ABTestAdapter;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.provider.ConfigParamProvider;

import java.util.HashMap;

import org.android.spdy.SpdySession;
import org.android.spdy.Spdycb;

public class SendMessageHelper implements Spdycb, ConfigParamProvider, ABTestAdapter {

    /**
     * Each array lists attribute resource IDs in the order that a styled-attributes lookup indexes
     * them, so reordering entries changes which index reads which attribute.
     */
    public static final int[] colorWidthAttrs = {R.attr.color, com.zaldelio.android.R.attr.width};
    public static final int[] cameraViewAttrs = {android.R.attr.adjustViewBounds, com.zaldelio.android.R.attr.aspect_ratio, com.zaldelio.android.R.attr.autoFocus, com.zaldelio.android.R.attr.facing, com.zaldelio.android.R.attr.flash};
    public static final int[] checkBoxAttrs = {com.zaldelio.android.R.attr.checkedbgColor, com.zaldelio.android.R.attr.piso_borderColor, com.zaldelio.android.R.attr.piso_borderWidth, com.zaldelio.android.R.attr.piso_radius, com.zaldelio.android.R.attr.piso_type, com.zaldelio.android.R.attr.textColor, com.zaldelio.android.R.attr.textSize, com.zaldelio.android.R.attr.unCheckbgColor};
    public static final int[] ringAttrs = {com.zaldelio.android.R.attr.fill_color, com.zaldelio.android.R.attr.fill_radius, com.zaldelio.android.R.attr.ring_color, com.zaldelio.android.R.attr.ring_radius};
    public static final int[] cropOverlayAttrs = {com.zaldelio.android.R.attr.piso_aspect_ratio_x, com.zaldelio.android.R.attr.piso_aspect_ratio_y, com.zaldelio.android.R.attr.piso_circle_dimmed_layer, com.zaldelio.android.R.attr.piso_dimmed_color, com.zaldelio.android.R.attr.piso_frame_color, com.zaldelio.android.R.attr.piso_frame_stroke_size, com.zaldelio.android.R.attr.piso_grid_color, com.zaldelio.android.R.attr.piso_grid_stroke_size, com.zaldelio.android.R.attr.piso_show_frame, com.zaldelio.android.R.attr.piso_show_grid, com.zaldelio.android.R.attr.piso_show_oval_crop_frame};
    public static final int[] roundImageAttrs = {com.zaldelio.android.R.attr.round_fill_color, com.zaldelio.android.R.attr.round_radius, com.zaldelio.android.R.attr.round_ring_color, com.zaldelio.android.R.attr.round_stroke};

    @Override
    public HashMap getParams() {
        HashMap hashMap = k_2.b("config_param_key_quick_reply_open", "1");
        com.zalnotra.android.i18n.Country envCountry = com.zalnotra.android.i18n.I18NMgt.getInstance(com.zalnotra.android.common.LazGlobal.application).getENVCountry();
        // A null environment country gives an empty string instead of a call to getCode on null.
        hashMap.put("config_param_key_cur_country", envCountry == null ? "" : envCountry.getCode());
        hashMap.put("config_param_key_message_panel_emojis", ExpressionPanelData.getEmojiTabJson());
        hashMap.put("config_param_key_use_local_config", "1");
        return hashMap;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void spdyDataRecvCallback(SpdySession spdySession, boolean b, long l, int i, Object o) {

    }

    @Override
    public void spdyDataSendCallback(SpdySession spdySession, boolean b, long l, int i, Object o) {

    }

    @Override
    public void spdyRequestRecvCallback(SpdySession spdySession, long l, Object o) {

    }

    /**
     * Builds an order card message, skipping every null argument so that its key is absent from
     * templateData rather than set to null. Example: title "Shipped" and orderId "42" with the
     * rest null give templateData {"title":"Shipped","orderId":"42"} in map order, messageDataType
     * 10007 and layoutData card "10004".
     */
    public static MessageDO buildOrderCardMessage(String title, String content, String status, String orderId, String iconUrl, String actionUrl) {
        OrderCardMessageBuilder builder = new OrderCardMessageBuilder();
        // After reset and setExtendData(null), the built message has null conversationCode,
        // messageData and extendData.
        builder.reset();
        builder.setExtendData(null);
        if (title != null) {
            builder.setTitle(title);
        }
        if (content != null) {
            builder.setContent(content);
        }
        if (status != null) {
            builder.setStatus(status);
        }
        if (orderId != null) {
            builder.setOrderId(orderId);
        }
        if (iconUrl != null) {
            builder.setIconUrl(iconUrl);
        }
        if (actionUrl != null) {
            builder.setActionUrl(actionUrl);
        }
        return builder.build();
    }

    /**
     * Uses the same pattern for product cards with eight optional fields, giving messageDataType
     * 10006 and card "10003". Price, old price and discount are stored as the given strings,
     * without formatting or checks.
     */
    public static MessageDO buildProductCardMessage(String title, String price, String oldPrice, String discount, String iconUrl, String itemId, String skuId, String actionUrl) {
        ProductCardMessageBuilder builder = new ProductCardMessageBuilder();
        builder.reset();
        builder.setExtendData(null);
        if (title != null) {
            builder.setTitle(title);
        }
        if (price != null) {
            builder.setPrice(price);
        }
        if (oldPrice != null) {
            builder.setOldPrice(oldPrice);
        }
        if (discount != null) {
            builder.setDiscount(discount);
        }
        if (iconUrl != null) {
            builder.setIconUrl(iconUrl);
        }
        if (itemId != null) {
            builder.setItemId(itemId);
        }
        if (skuId != null) {
            builder.setSkuId(skuId);
        }
        if (actionUrl != null) {
            builder.setActionUrl(actionUrl);
        }
        return builder.build();
    }

}
