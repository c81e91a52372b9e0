package com.zalnotra.live.fans.view;

import com.zalnotra.live.common.model.LiveDetail;

/**
 * The room view as the presenter and the bit rate processes see it: it takes the live detail
 * whose streams it plays.
 */
public interface BitrateListener {
  /**
   * Called with the live detail whose streams the room should play.
   */
  void bindLiveDetail(LiveDetail liveDetail);
}
