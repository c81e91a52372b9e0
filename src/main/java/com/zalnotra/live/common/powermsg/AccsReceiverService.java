/*
 * Receives ACCS callbacks for the live module and routes them. Incoming pushes in onData are
 * wrapped as BaseConnection.Received and handed to PowerMessageService's receiver connection. Send
 * results in onSendData go to that same connection's c along with the service id. Bind, unbind and
 * response callbacks are only logged. Every callback first reads the static i$c; when it is set
 * and B.a accepts the callback's id, the arguments, this first, are passed to i$c.b and the normal
 * body is skipped, and onAntiBrush has no body beyond that forward.
 */
package com.zalnotra.live.common.powermsg;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.live.powermsg.AccsReceiverConnection;
import com.zalnotra.live.powermsg.PowerMessageService;
import com.zalnotra.live.sdk.TBLiveRuntime;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.messagekit.base.model.BaseConnection;

import java.util.HashMap;

public class AccsReceiverService extends TaoBaseService {

  /**
   * Each method reads this once into a local, so the check and the forward use the same instance
   * even if another thread replaces it in between.
   */
  public static volatile a_2 i$c;

  @Override
  public void onData(String serviceId, String userId, String dataId, byte[] bytes, ExtraInfo extraInfo) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39124)) {
      iSurgeon.b(39124, new Object[]{this, serviceId, userId, dataId, bytes, extraInfo});
      return;
    }
    TBLiveRuntime.getInstance().getLogAdapter().a("AccsReceiverService", "onData serviceId:" + serviceId + " dataId:" + dataId);
    // A null service id drops the message after it has been logged.
    if (serviceId == null)
      return;
    // Stays null when there is no extra info or no header map, so Received is then built with a
    // null tag.
    String tag = null;
    if (extraInfo != null && extraInfo.extHeader != null) {
      tag = extraInfo.extHeader.get(TaoBaseService.ExtHeaderType.TYPE_TAG);
    }
    // Any Throwable from the service lookup or the delivery is swallowed, so onData always returns
    // normally to its caller.
    try {
      PowerMessageService.getInstance().getAccsReceiverConnection().b(new BaseConnection.Received<>(dataId, tag, 1, bytes));
    } catch (Throwable ignore) {
    }
  }

  @Override
  public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39128)) {
      iSurgeon.b(39128, new Object[]{this, serviceId, dataId, new Integer(errorCode), bytes, extraInfo});
      return;
    }
    TBLiveRuntime.getInstance().getLogAdapter().a("AccsReceiverService", "onResponse serviceId:" + serviceId + " dataId:" + dataId + " errorCode:" + errorCode);
  }

  @Override
  public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39127)) {
      iSurgeon.b(39127, new Object[]{this, serviceId, dataId, new Integer(errorCode), extraInfo});
      return;
    }
    TBLiveRuntime.getInstance().getLogAdapter().a("AccsReceiverService", "onSendData serviceId:" + serviceId + " dataId:" + dataId + " errorCode:" + errorCode);
    BaseConnection connection = PowerMessageService.getInstance().getAccsReceiverConnection();
    // the connection's own patch hook takes over when one is installed
    a_2 connectionSurgeon = AccsReceiverConnection.i$c;
    if (connectionSurgeon != null && B.a(connectionSurgeon, 39203)) {
      connectionSurgeon.b(39203, new Object[]{connection, dataId, serviceId, new Integer(errorCode), null});
    } else {
      // Only this branch builds the service_id map; the forwarded call above passes null in that
      // slot instead.
      HashMap map = new HashMap();
      map.put("service_id", serviceId);
      connection.c(dataId, errorCode, map);
    }
  }

  @Override
  public void onAntiBrush(boolean b, ExtraInfo extraInfo) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39129)) {
      iSurgeon.b(39129, new Object[]{this, new Boolean(b), extraInfo});
    }
  }

  @Override
  public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39125)) {
      iSurgeon.b(39125, new Object[]{this, serviceId, new Integer(errorCode), extraInfo});
      return;
    }
    TBLiveRuntime.getInstance().getLogAdapter().a("AccsReceiverService", "onBind serviceId:" + serviceId + " errorCode:" + errorCode);
  }

  @Override
  public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39126)) {
      iSurgeon.b(39126, new Object[]{this, serviceId, new Integer(errorCode), extraInfo});
      return;
    }
    TBLiveRuntime.getInstance().getLogAdapter().a("AccsReceiverService", "onUnbind serviceId:" + serviceId + " errorCode:" + errorCode);
  }
}
