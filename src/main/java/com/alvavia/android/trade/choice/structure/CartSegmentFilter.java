/*
 * Sorts a flat list of page components into a cart page structure by their tag. Some components go
 * into ordered lists for the page top, body or sticky bottom. Others are stored in single slots
 * such as title, batch management, warning tips and toast. The class also holds static helpers
 * that build message-inbox requests from a shared set of base params and pass them to a_2.m with a
 * listener. A static check reads a touch-back switch from OrangeConfig.
 */
package com.alvavia.android.trade.choice.structure;

import android.taobao.windvane.jsbridge.api.e_2;

import androidx.preference.f_2;

import com.ali.ha.fulltrace.logger.a_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.ManagementComponent;
import com.alvavia.android.trade.core.component.RootComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.shopping.structure.AriseCartPageStructure;
import com.zalnotra.android.fastinbox.network.LazMsgboxMtopListener;
import com.zalnotra.android.fastinbox.network.LazMsgboxMtopRequest;
import com.zalnotra.android.fastinbox.network.MsgRemoteThreadManager;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.component.LazToastComponent;
import com.taobao.orange.OrangeConfig;

import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;

public final class CartSegmentFilter implements SegmentFilter {

  // Request params pre-filled with the service credentials as key/value pairs.
  private static JSONObject createBaseParams() {
    return e_2.b("accessKey", "YOUR_ACCESS_KEY", "accessToken", "YOUR_ACCESS_TOKEN");
  }


  /**
   * Sends the given message ids and session id in one request; the caller's listener receives the
   * outcome.
   */
  public static void markMessagesRead(String messageIds, String sessionId, LazMsgboxMtopListener listener){
    JSONObject params = createBaseParams();
    params.put("messageIds", messageIds);
    params.put("sessionId", sessionId);
    LazMsgboxMtopRequest request = new LazMsgboxMtopRequest("mtop.lazada.message.inbox.msg.read","1.0");
    // needEcode is set to true here, while queryMessageCenter takes it from f_2.p() instead.
    request.needEcode = true;
    request.setRequestParams(params);
    // The third argument is null here, whereas queryMessageCenter passes a handler from
    // MsgRemoteThreadManager.
    a_2.m(request,listener, null);
  }

  /**
   * Builds the same params as markMessagesRead, including messageIds and sessionId, but targets
   * the delete endpoint.
   */
  public static void deleteMessages(String messageIds, String sessionId, LazMsgboxMtopListener listener){
    JSONObject params = createBaseParams();
    params.put("messageIds", messageIds);
    params.put("sessionId", sessionId);
    LazMsgboxMtopRequest request = new LazMsgboxMtopRequest("mtop.lazada.message.inbox.msg.delete","1.0");
    request.needEcode = true;
    request.setRequestParams(params);
    a_2.m(request,listener, null);
  }


  /**
   * Returns true only when the config value is exactly the string "true", compared
   * case-sensitively.
   */
  public static boolean isTouchBackDowngraded() {
    // Starts as an empty string so that a failed config read falls through to false.
    String value = "";
    try {
      value = OrangeConfig.getInstance().getConfig("pdp",
          "key_add_touch_back_downgrade_switch","false");
    } catch (Throwable e) {
      // Any Throwable from the config read is logged and not rethrown, so a broken config source
      // reads as "not downgraded".
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("OrangeUtils","key_add_touch_back_downgrade_switch "+" Exception= " + e);
    }
    if("true".equals(value)){
      return true;
    }
    return false;
  }

  /**
   * Marks a whole node as read, keyed by nodeId rather than by message ids.
   */
  public static void markNodeRead(String nodeId, LazMsgboxMtopListener listener) {
    JSONObject params = createBaseParams();
    params.put("nodeId", nodeId);
    LazMsgboxMtopRequest request =
        new LazMsgboxMtopRequest("mtop.lazada.message.inbox.msg.node.read", "1.0");
    request.needEcode = true;
    request.setRequestParams(params);
    a_2.m(request, listener, null);
  }

  /**
   * Unlike the other helpers, this request uses POST and sets its own timeouts, and its callback
   * goes to the MsgRemoteThreadManager handler.
   */
  public static void queryMessageCenter(String nodeId, long startTime, LazMsgboxMtopListener listener) {
    JSONObject params = createBaseParams();
    params.put("nodeId", nodeId);
    params.put("startTime", startTime);
    // Each query asks for at most 20 entries starting from startTime.
    params.put("fetchCount", 20);
    LazMsgboxMtopRequest request =
        new LazMsgboxMtopRequest("mtop.lazada.message.inbox.msg.center.query", "1.0");
    request.httpMethod = MethodEnum.POST;
    request.needEcode = f_2.p();
    // The connection timeout and socket timeout are both set to 10000.
    request.connectionTimeoutMills = 10000;
    request.socketTimeoutMills = 10000;

    request.setRequestParams(params);


    a_2.m(request, listener, MsgRemoteThreadManager.getInstance().getHandler());
  }


  @Override
  public FilterResult filterSegments(List list) {
    AriseCartPageStructure structure = new AriseCartPageStructure();
    for (Object it : list) {
      List<Component> batch;
      Component component = (Component) it;
      // Tags that match none of the branches below, including unknown descriptions, fall into the
      // final else and land in the page body.
      ComponentTag tag = ComponentTag.fromDesc(component.getTag());
      if (ComponentTag.NEW_TITLE == tag ||
          ComponentTag.MINI_CART_HEADER == tag ||
          ComponentTag.MINI_CART_BANNER == tag) {
        batch = structure.getPageTop();
      } else if (ComponentTag.MINI_CART_PROMOTION == tag) {
        batch = structure.getStickBottom();
      } else if (ComponentTag.ROOT == tag) {
        structure.setPageTitle((RootComponent) component);
        continue;
      } else if (ComponentTag.EMPTY == tag) {
        structure.setEmpty(true);
        batch = structure.getPageBody();
      } else if (ComponentTag.MANAGER == tag) {
        structure.setBatchManagement((ManagementComponent) component);
        continue;
      } else if (ComponentTag.MINI_CART_PROGRESS_BAR == tag ||
          ComponentTag.ORDER_TOTAL == tag) {
        batch = structure.getStickBottom();
      } else if (ComponentTag.FLOAT_TIPS == tag) {
        structure.setWarningTips((FloatTipsComponent) component);
        continue;
      } else if (ComponentTag.LAZ_TOAST == tag) {
        structure.setToast((LazToastComponent) component);
        continue;
      } else {
        batch = structure.getPageBody();
      }
      // Only the list-bound branches reach this line; branches that filled a single slot have
      // already continued.
      batch.add(component);
    }
    return structure;
  }
}
