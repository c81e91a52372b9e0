/*
 * Routes message UI events by event.key. Card clicks open arg0 and send a tracking event, and
 * voucher clicks take or build a landing URL. Order card clicks resolve an order URL with an
 * optional spm suffix, and key 5 forwards three strings as a remote API call result. Events
 * without a context are dropped, and every path, including unknown keys, returns true.
 */
package com.zalnotra.msg;

import android.content.Context;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.nav.Dragon;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.msg.component.messageflow.message.voucher.VoucherMessage;
import com.zalnotra.msg.track.TrackUtils;
import com.zalnotra.msg.utils.OrderUrlUtils;
import mtopsdk.mtop.domain.EnvModeEnum;

final class MessageEventListener implements EventListener {
  @Override
  public final boolean onEvent(Event<?> event) {
    String url;
    if (event.context == null) {
      d_2.l(4, "init_message", "OnEvent context is null");
      return true;
    }

    switch(event.key) {
      // card click: open its url and track it
      case 1: {
        Dragon.fromUrl(event.context, (String)event.arg0).start();
        HashMap<String, String> args = new HashMap<>();
        args.put("url", (String)event.arg0);
        // Any exception while reading the fields is swallowed, but the fields already put stay in
        // args, so a partial set is still sent below.
        if (event.arg1 instanceof JSONObject) {
          try {
            JSONObject messageInfo = (JSONObject) event.arg1;
            args.put("fromAppKey", messageInfo.getString("fromAppKey"));
            args.put("cardType", messageInfo.getString("cardType"));
            args.put("messageId", messageInfo.getString("messageId"));
            args.put("senderId", messageInfo.getString("senderId"));
            args.put("sellerId", messageInfo.getString("sellerId"));
            args.put("receiverId", messageInfo.getString("receiverId"));
          } catch (Exception e) {
            // do nothing
          }
        }
        TrackUtils.sendControlEvent("Page_IM_Detail", "Im_Dx_Card_Click", args, "");
      }
      break;
      // voucher click
      case 101: {
        if (!(event.object instanceof JSONObject)) {
          break;
        }

        JSONObject voucherInfo = (JSONObject) event.object;
        String voucherId = voucherInfo.getString("voucherId");
        String sellerId = voucherInfo.getString("sellerId");

        url = voucherInfo.getString("appBuyerUrl");
        // A non-empty appBuyerUrl from the payload is used as is; only otherwise is the template
        // from remote config filled in.
        if (TextUtils.isEmpty(url)) {
          // default voucher url
          url = OrangeConfig.getInstance().getConfig("msg_vouchers", "voucherBuyerGetUrl", "https://{domain_name}/shop/i/landing_page/voucher?sellerId={seller_id}&voucherId={voucher_id}&wh_weex=true&scene=im&domain=store");
            // In the PREPARE environment the config value is replaced by the fixed pre-release
            // template, which has no {domain_name} slot.
            url = LazUserMtopUtils.getEnvMode() == EnvModeEnum.PREPARE ? "http://pre-store.shop.example/i/landing_page/voucher?sellerId={seller_id}&voucherId={voucher_id}&wh_weex=true&scene=im&domain=store" : url;
          url = VoucherMessage.replacePlaceholder(url, "{seller_id}", sellerId);
          url = VoucherMessage.replacePlaceholder(url, "{voucher_id}", voucherId);
          String domainName = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getDomain("www.shop");
          url = VoucherMessage.replacePlaceholder(url, "{domain_name}", domainName);
        }

        // The click is tracked before the URL is checked, so a voucher without a usable URL is
        // still counted. Tracking needs a context that implements UTtracer.
        if (event.context instanceof UTtracer) {
          UTtracer tracer = (UTtracer) event.context;
          HashMap<String, String> properties = new HashMap<>();
          properties.put("voucherId", voucherId);
          properties.put("sellerId", sellerId);
          UserTrackHelper.commitClickEvent(tracer.getUTPageName(), "chatarea.voucher_click", null, properties);
        }

        if (TextUtils.isEmpty(url)) {
          break;
        }

        Dragon.fromUrl(event.context, url).start();
      }
      break;
      // order card click
      case 102: {
        if (!(event.arg0 instanceof String)) {
          break;
        }
        String spm = null;
        if (event.context instanceof  UTtracer) {
          UTtracer tracer = (UTtracer)event.context;
          // For an spm A.B value of a1.b2, spm becomes a1.b2.chatarea.ordercard, and the suffix
          // appended below is &spm=a1.b2.chatarea.ordercard.
          spm = tracer.getSpmABValue() + ".chatarea.ordercard";
          HashMap<String, String> properties = new HashMap<>();
          properties.put("spm", spm);
          UserTrackHelper.commitClickEvent(tracer.getUTPageName(), "chatarea.ordercard_click", null, properties);
        }
        url = OrderUrlUtils.getOrderUrl(event.context, (String)event.arg0);
        // The suffix starts with &, so it is added only when both the URL and spm are non-empty.
        // Without a UTtracer context spm stays null and the URL is opened bare.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(spm)) {
          url = url + "&spm=" + spm;
        }
        if (TextUtils.isEmpty(url)) {
          break;
        }
        Dragon.fromUrl(event.context, url).start();
      }
      break;
      // remote api call result
      case 5: {
        // All three arguments must be strings; otherwise the event is ignored.
        if (event.arg0 instanceof String
            && event.arg1 instanceof String
            && event.arg2 instanceof String
            ){
          LazMessageApplication.commitRemoteApiCall(
              (String)event.arg0,
              (String)event.arg1,
              (String)event.arg2);
        }
      }
      break;
    }
    return true;
  }
}
