/*
 * Handles a voucher card click and builds the voucher landing URL. When the VoucherContent has no
 * actionCode, a chatarea.voucher_click event with the voucher and seller ids is tracked. The URL
 * is then either the ready-made appBuyerUrl or a template that replacePlaceholder fills with the
 * encoded seller id, voucher id and country domain. A non-empty result is opened with Dragon.
 * Content with an actionCode does nothing here, yet the click is still consumed.
 */
package com.zalnotra.msg.component.messageflow.message.voucher;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherContent;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.nav.Dragon;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

public final class VoucherMessage extends BaseMessageHandler {
    public VoucherMessage(Context context) {super(context);}

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO) event.object;
                VoucherContent content = (VoucherContent) messageVO.content;
                if(content != null && TextUtils.isEmpty(content.actionCode)) {
                    String actionUrl = "";

                    //UT
                    Map<String, String> args = new HashMap<>();
                    args.put("voucherId", content.voucherId);
                    args.put("sellerId", content.sellerId);
                    UserTrackHelper.trackEvent(((UTtracer)context).getUTPageName(),
                            "chatarea.voucher_click",
                            null,
                            args);

                    if(TextUtils.isEmpty(content.appBuyerUrl)){//领取地址已经填充好域名的地址，如果为空，用默认生成的地址
                        // The template comes from OrangeConfig namespace msg_vouchers, key
                        // voucherBuyerGetUrl, and falls back to the inline default. A
                        // prepare-environment mtop setting replaces it with a fixed template that
                        // has no domain placeholder.
                        String url = OrangeConfig.getInstance().getConfig("msg_vouchers", "voucherBuyerGetUrl", "https://{domain_name}/shop/i/landing_page/voucher?sellerId={seller_id}&voucherId={voucher_id}&wh_weex=true&scene=im&domain=store");
                        EnvModeEnum env = LazUserMtopUtils.getEnvMode();
                        if (env == EnvModeEnum.PREPARE) {
                            url = "http://pre-store.shop.example/i/landing_page/voucher?sellerId={seller_id}&voucherId={voucher_id}&wh_weex=true&scene=im&domain=store";
                        }
                        // Placeholders are filled in the order seller, voucher, domain; sellerId
                        // 12 and voucherId 34 turn "sellerId={seller_id}&voucherId={voucher_id}"
                        // into "sellerId=12&voucherId=34".
                        String noDomainUrl = replacePlaceholder(url, "{seller_id}", content.sellerId);
                        noDomainUrl = replacePlaceholder(noDomainUrl, "{voucher_id}", content.voucherId);
                        String domainName = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getDomain("www.lazada");
                        actionUrl = replacePlaceholder(noDomainUrl, "{domain_name}", domainName);
                    }else{
                        actionUrl = content.appBuyerUrl;
                    }

                    if (!TextUtils.isEmpty(actionUrl)) {
                        Dragon.fromUrl(context, actionUrl).start();
                    }
                }
                return true;
        }
        return super.onEvent(event);
    }

    /**
     * Replaces every occurrence of placeholder in alert with the value passed through
     * IntentUtils.urlEncode. An empty or null alert is returned as it is, and if encoding throws,
     * the placeholder is replaced by an empty string.
     */
    public static String replacePlaceholder(String alert, String placeholder, String value) {
        if(TextUtils.isEmpty(alert)){
            return alert;
        }

        String valueEncoder = "";
        try{
            valueEncoder = IntentUtils.urlEncode(value);
        }catch (Exception e){

        }
        return alert.replace(placeholder, valueEncoder);
    }
}
