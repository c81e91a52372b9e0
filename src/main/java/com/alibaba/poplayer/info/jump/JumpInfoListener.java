/*
 * Callbacks for tracking jumps started from a config: registering a jump, recording the jump pages
 * reached, and pausing and resuming the timing of a page.
 */
package com.alibaba.poplayer.info.jump;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

public interface JumpInfoListener {

    void onJumpPagePause(String pageKeyCode);

    void onJumpPageResume(String pageKeyCode);

    void startJump(BaseConfigItem configItem, Event event, String firstJumpPage, int type);

    void updateJumpInfo(String jumpPusUrl, String currentPageUrl, String pageKeyCode);
}
