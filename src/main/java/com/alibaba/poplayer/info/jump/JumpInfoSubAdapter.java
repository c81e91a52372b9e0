/*
 * Stands in for JumpInfoManager outside the main process. Each of the four listener calls forwards
 * its arguments unchanged, in the same order, to PopAidlInfoManager, and no jump state is kept
 * here.
 */
package com.alibaba.poplayer.info.jump;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

public final class JumpInfoSubAdapter implements JumpInfoListener {

    @Override
    public final void onJumpPagePause(String pageKeyCode) {
        PopAidlInfoManager.getInstance().onJumpPagePause(pageKeyCode);
    }

    @Override
    public final void onJumpPageResume(String pageKeyCode) {
        PopAidlInfoManager.getInstance().onJumpPageResume(pageKeyCode);
    }

    @Override
    public final void startJump(BaseConfigItem configItem, Event event, String pageID, int type) {
        PopAidlInfoManager.getInstance().startJump(configItem, event, pageID, type);
    }

    @Override
    public final void updateJumpInfo(String jumpPusUrl, String currentPageUrl, String pageKeyCode) {
        PopAidlInfoManager.getInstance().updateJumpInfo(jumpPusUrl, currentPageUrl, pageKeyCode);
    }

    /**
     * Loaded on first use, which JumpInfoManager.getInstance triggers outside the main process.
     */
    static final class InstanceHolder {
        static JumpInfoSubAdapter instance = new JumpInfoSubAdapter();
    }
}
