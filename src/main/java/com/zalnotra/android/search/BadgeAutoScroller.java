/*
 * Sends a repeating scroll event for one badge through the search Chameleon instance. It uses a
 * main-looper Handler that reposts message 1 after each send. configure enables it once from an
 * attribute map, resume and pause start and stop the loop, and release ends it.
 */
package com.zalnotra.android.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalnotra.aios.base.dinamic.DxHelper;
import com.zalnotra.android.chameleon.Chameleon;

import java.util.Map;

public final class BadgeAutoScroller {
  private final Chameleon chameleon = DxHelper.getChameleon("search");

  private boolean enabled;
  private long intervalMillis;
  private boolean scrolling;

  private String badgeKey;

  /**
   * Message 1 sends the event and then reschedules itself only while scrolling is true, so
   * clearing the flag stops the chain after the current message.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        chameleon.sendEvent(badgeKey, null);
        if (scrolling) {
          handler.sendEmptyMessageDelayed(1, intervalMillis);
        }
      }
    }
  };

  public void configure(String id, Map attrs) {
    // Only the first successful configure takes effect; later calls are ignored even with other
    // attributes.
    if (enabled) {
      return;
    }

    String badgeAutoScroll = (String) attrs.get("isBadgeAutoScroll");
    // Only an explicit "0" turns scrolling off; a missing value leaves it on.
    if (badgeAutoScroll != null && TextUtils.equals(badgeAutoScroll, "0")) {
      return;
    }

    String interval = (String) attrs.get("badgeAutoScrollInterval");
    if (TextUtils.isEmpty(interval)) {
      return;
    }

    int millis;
    try {
      // Example: "3000" gives a 3000 ms interval. Text that is not a number, or "-5", ends at the
      // check below without enabling anything.
      millis = TextUtils.isEmpty(interval) ? 0 : Integer.parseInt(interval);
    } catch (Exception ignored) {
      millis = 0;
    }
    if (millis <= 0) {
      return;
    }

    badgeKey = android.taobao.windvane.embed.a_2.a("las.commonTile.badge.scroll.", id);
    enabled = true;
    intervalMillis = millis;
    // The first event fires one interval after configure, not at once.
    resume();
  }

  public void release() {
    scrolling = false;
    handler.removeMessages(1);
    // The handler is dropped here, so release has to be the last call on this object.
    handler = null;
  }

  public void resume() {
    if (!enabled) {
      return;
    }
    // The scrolling flag keeps repeated resume calls from queuing a second chain of messages.
    if (!scrolling) {
      scrolling = true;
      handler.sendEmptyMessageDelayed(1, intervalMillis);
    }
  }

  public void pause() {
    if (!enabled) {
      return;
    }
    if (scrolling) {
      scrolling = false;
      handler.removeMessages(1);
    }
  }
}
