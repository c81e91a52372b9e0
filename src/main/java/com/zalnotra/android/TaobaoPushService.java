/*
 * Receives connection-channel callbacks and relays each one to the AccsDataListener list held by
 * MsgMiddlewareManager's search helper. Every callback logs its arguments first, then walks the
 * list while holding the helper's monitor, skipping null entries. Exceptions from the relay are
 * caught outside the loop, so a listener that throws stops delivery to the listeners after it, and
 * the callback returns quietly.
 */
package com.zalnotra.android;

import com.zalnotra.msg.middleware.MsgMiddlewareManager;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

import java.util.List;

public class TaobaoPushService extends TaoBaseService {
  @Override
  public final void onData(
      String serviceId, String userId, String dataId,
      byte[] data, ExtraInfo extInfo) {
    try {
      // Decoding with a named charset declares UnsupportedEncodingException, hence the try; any
      // failure only loses this log line.
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("TaobaoPushService",
          "onData: data=" + new String(data, "UTF-8"));
    }catch (Exception e){

    }
    // data must not be null: this conversion, using the platform default charset, sits outside any
    // try, so a null array ends onData before the listeners run.
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("TaobaoPushService",
        "onData: serviceId=" + serviceId + " | userId=" + userId + " | dataId="
        + dataId + "data= " + new String(data));
    try {
      // Code that changes the listener list must lock the same helper object, or the loop may see
      // the list change mid-iteration.
      synchronized (MsgMiddlewareManager.getInstance().getSearchHelper()) {
        List<AccsDataListener> listeners = MsgMiddlewareManager.getInstance()
                .getSearchHelper().getListeners();
        for (AccsDataListener listener : listeners) {
          if (listener != null) {
            listener.onData(serviceId, userId, dataId, data, extInfo);
          }
        }
      }
    } catch (Exception e) {
    }
  }

  @Override
  public final void onResponse(
      String serviceId, String dataId, int errCode,
      byte[] extInfo, ExtraInfo extHeader) {
      // extInfo must not be null for the same reason: this log line converts it outside the try.
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("TaobaoPushService",
              "onResponse: serviceId= " + serviceId + " | dataId=" + dataId +
              " | errorCode=" + errCode + " | response=" + new String(extInfo));
    try {
      synchronized (MsgMiddlewareManager.getInstance().getSearchHelper()) {
        List<AccsDataListener> listeners = MsgMiddlewareManager.getInstance()
            .getSearchHelper().getListeners();
        for (AccsDataListener listener : listeners) {
          if (listener != null) {
            listener.onResponse(serviceId, dataId, errCode, extInfo, extHeader);
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Relays the send result; the same lock and error handling as onData apply.
   */
  @Override
  public final void onSendData(String serviceId, String dataId, int errCode, ExtraInfo ext) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("TaobaoPushService",
              "onSendData: serviceId= " + serviceId + " | dataId=" + dataId +
              " | errorCode=" + errCode);
    try {
      synchronized (MsgMiddlewareManager.getInstance().getSearchHelper()) {
        List<AccsDataListener> listeners = MsgMiddlewareManager.getInstance()
            .getSearchHelper().getListeners();
        for (AccsDataListener listener : listeners) {
          if (listener != null) {
            listener.onSendData(serviceId, dataId, errCode, ext);
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Bind and unbind results are relayed the same way, with no payload to decode.
   */
  @Override
  public final void onBind(String serviceId, int errCode, ExtraInfo extInfo) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("TaobaoPushService",
              "onBind: serviceId= " + serviceId + " | errorCode=" + errCode);
    try {
      synchronized (MsgMiddlewareManager.getInstance().getSearchHelper()) {
        List<AccsDataListener> listeners = MsgMiddlewareManager.getInstance()
            .getSearchHelper().getListeners();
        for (AccsDataListener listener : listeners) {
          if (listener != null) {
            listener.onBind(serviceId, errCode, extInfo);
          }
        }
      }
    } catch (Exception e) {
    }
  }

  @Override
  public final void onUnbind(String serviceId, int errCode, ExtraInfo extInfo) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("TaobaoPushService",
              "onUnbind: serviceId= " + serviceId + " | errorCode=" + errCode);
    try {
      synchronized (MsgMiddlewareManager.getInstance().getSearchHelper()) {
        List<AccsDataListener> listeners = MsgMiddlewareManager.getInstance()
            .getSearchHelper().getListeners();
        for (AccsDataListener listener : listeners) {
          if (listener != null) {
            listener.onUnbind(serviceId, errCode, extInfo);
          }
        }
      }
    } catch (Exception e) {
    }
  }
}
