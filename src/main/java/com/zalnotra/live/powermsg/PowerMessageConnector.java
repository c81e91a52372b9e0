/*
 * Bridges pushed power messages to a video view manager, turning stream events into end,
 * anchor-leave and anchor-back notifications. Registering stores the manager and subscribes to the
 * shared receiver, and unregistering reverses both steps. Messages that arrive with no manager set
 * are dropped.
 */
package com.zalnotra.live.powermsg;

import android.text.TextUtils;

import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.c_2;

public final class PowerMessageConnector implements VideoViewManager.IPowerMessageConnector, PowerMessageHost.PowerMessageListener {
  private VideoViewManager videoViewManager;

  @Override
  public void onRegisterPowerMessage(VideoViewManager videoViewManager) {
    // The manager is stored before subscribing, so a message delivered right after addListener
    // finds it set.
    this.videoViewManager = videoViewManager;
    PowerMessageService.getInstance().getMessageReceiver().addListener(this);
  }

  @Override
  public void onUnregisterPowerMessage(VideoViewManager videoViewManager) {
    // The listener is removed before the field is cleared, and any late callback still checks for
    // null.
    PowerMessageService.getInstance().getMessageReceiver().removeListener(this);
    this.videoViewManager = null;
  }

  public void onPowerMessage(PowerMessage rspData) {
    // Payload bytes are decoded with the platform default charset. Empty payloads are skipped.
    if (rspData.type == 10001) {
      String eventStr = new String(rspData.data);
      if (!TextUtils.isEmpty(eventStr) && "endLiveVideo".equals(c_2.a(eventStr))) {
        if (videoViewManager != null) {
          videoViewManager.notifyEnd();
        }
      }
    } else if (rspData.type == 10002) {
      String eventStr = new String(rspData.data);
      if (!TextUtils.isEmpty(eventStr)) {
        String event = c_2.a(eventStr);
        if ("liveVideoStreamBreak".equals(event)) {
          if (videoViewManager != null) {
            videoViewManager.notifyAnchorLeave();
          }
        } else if ("liveVideoStreamRestore".equals(event)) {
          if (videoViewManager != null) {
            videoViewManager.notifyAnchorBack();
          }
        }
      }
    }
  }

  @Override public void onMessageAck(int type, Object data) {

  }
}
