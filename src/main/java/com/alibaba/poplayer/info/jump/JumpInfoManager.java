/*
 * Times the stay on the first page reached after a config's jump and reports the jump once a
 * second page is reached. startJump stores a JumpModule per config indexID. Each updateJumpInfo
 * call with a URL fills the first jump of every stored module, or, if the first is already set,
 * the second. Filling the second jump sends the module to TrackManager.trackJump and drops it.
 * Pause and resume of the first page stop and restart its timer, so firstStayDuration sums only
 * the spans between resume and pause, measured with SystemClock.elapsedRealtime.
 */
package com.alibaba.poplayer.info.jump;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.track.TrackManager;
import com.alibaba.poplayer.track.module.JumpModule;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.utils.MtopProvider;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class JumpInfoManager implements JumpInfoListener {

    /**
     * Outside the main process the forwarding JumpInfoSubAdapter is returned instead.
     */
    public static JumpInfoListener getInstance() {
        if (PopLayer.getReference().isMainProcess()) {
            return InstanceHolder.instance;
        }
        return JumpInfoSubAdapter.InstanceHolder.instance;
    }

    @Override
    public final void onJumpPagePause(String pageKeyCode) {
        try {
            // ConcurrentHashMap iterators are weakly consistent, so a concurrent startJump does
            // not break this loop.
            Iterator<String> iterator = jumpModules.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JumpModule jumpModule = (JumpModule) jumpModules.get(key);
                if (jumpModule != null) {
                    // Only a running timer on the matching first page is stopped, and the span
                    // since firstJumpStartTime is added. For example, a start at 1000 ms and a
                    // pause at 4000 ms add 3000. A second pause without a resume adds nothing.
                    if (!TextUtils.isEmpty(jumpModule.firstJumpPageKeyCode) && jumpModule.firstJumpPageKeyCode.equals(pageKeyCode) && jumpModule.isFirstJumpNeedAddTime) {
                        long mFirstStayDuration = jumpModule.firstStayDuration;
                        jumpModule.firstStayDuration = SystemClock.elapsedRealtime() - jumpModule.firstJumpStartTime + mFirstStayDuration;
                        jumpModule.isFirstJumpNeedAddTime = false;
                        MtopProvider.logInfo("onJumpPagePause.jumpModule=%s", jumpModule);
                    }
                }
            }
        } catch (Throwable t) {
            MtopProvider.logException(false, "JumpInfoManager.onPagePause.error.", t);
        }
    }

    @Override
    public final void onJumpPageResume(String pageKeyCode) {
        try {
            Iterator<String> iterator = jumpModules.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JumpModule jumpModule = (JumpModule) jumpModules.get(key);
                if (jumpModule != null) {
                    // The timer restarts only when it is stopped, so a repeated resume does not
                    // move the start time and lose the running span.
                    if (!TextUtils.isEmpty(jumpModule.firstJumpPageKeyCode) && jumpModule.firstJumpPageKeyCode.equals(pageKeyCode) && !jumpModule.isFirstJumpNeedAddTime) {
                        jumpModule.firstJumpStartTime = SystemClock.elapsedRealtime();
                        jumpModule.isFirstJumpNeedAddTime = true;
                        MtopProvider.logInfo("onJumpPageResume.jumpModule=%s", jumpModule);
                    }
                }
            }
        } catch (Throwable t) {
            MtopProvider.logException(false, "JumpInfoManager.onPageResume.error.", t);
        }
    }

    @Override
    public final void updateJumpInfo(String firstJumpPage, String jumpPushOrPushUrl, String jumpID) {
        try {
            // An empty URL changes nothing. Each call applies to every stored module, not just
            // one, and moves each of them forward by one step.
            if (!TextUtils.isEmpty(jumpPushOrPushUrl)) {
                Iterator<String> iterator = jumpModules.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JumpModule jumpModule = (JumpModule) jumpModules.get(key);
                    if (jumpModule == null) {
                        continue;
                    }
                    // First call after startJump: records the page, the URL and the key code, and
                    // starts the first page's timer.
                    if (TextUtils.isEmpty(jumpModule.firstJumpPageUrl)) {
                        jumpModule.firstJumpPage = firstJumpPage;
                        jumpModule.firstJumpPageUrl = jumpPushOrPushUrl;
                        jumpModule.firstJumpStartTime = SystemClock.elapsedRealtime();
                        jumpModule.firstJumpPageKeyCode = jumpID;
                        jumpModule.isFirstJumpNeedAddTime = true;
                    } else if (TextUtils.isEmpty(jumpModule.secondJumpPageUrl)) {
                        jumpModule.secondJumpPage = firstJumpPage;
                        jumpModule.secondJumpPageUrl = jumpPushOrPushUrl;
                        if (jumpModule.isFirstJumpNeedAddTime) {
                            long mFirstStayDuration = jumpModule.firstStayDuration;
                            jumpModule.firstStayDuration = SystemClock.elapsedRealtime() - jumpModule.firstJumpStartTime + mFirstStayDuration;
                        }
                        MtopProvider.logInfo("onJumpPageResume.updateSecondJumpInfo=%s", jumpModule);
                        TrackManager.trackJump(jumpModule);
                        // Removing through the iterator, which ConcurrentHashMap supports, means
                        // each jump is reported once.
                        iterator.remove();
                    }
                }
            }
        } catch (Throwable t) {
            MtopProvider.logException(false, "JumpInfoManager.updateJumpInfo.error.", t);
        }
    }

    @Override
    public final void startJump(BaseConfigItem configItem, Event event, String pageID, int type) {
        try {
            // Calls without a config, an event or a non-empty indexID are ignored. A new jump for
            // the same indexID replaces the pending one, together with its timing.
            if (configItem != null && event != null && !TextUtils.isEmpty(configItem.indexID)) {
                JumpModule jumpModule = new JumpModule(configItem, event, pageID, type);
                String indexId = configItem.indexID;
                jumpModules.put(indexId, jumpModule);
            }
        } catch (Throwable t) {
            MtopProvider.logException(false, "JumpInfoManager.startJump.error.", t);
        }
    }

    /**
     * Pending jumps keyed by config indexID; the map is a raw type, so reads are cast to
     * JumpModule.
     */
    private ConcurrentHashMap jumpModules = new ConcurrentHashMap();

    private static final class InstanceHolder {
        private static JumpInfoManager instance = new JumpInfoManager();
    }
}
