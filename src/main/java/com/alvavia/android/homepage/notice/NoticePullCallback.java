/*
 * Load callback for CardListRepository whose outcome is only logged under pullTo2f; neither
 * success nor failure changes any state.
 */
package com.alvavia.android.homepage.notice;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.homepage.second.repo.CardListRepository;

final class NoticePullCallback implements CardListRepository.CardLoadListener {
    @Override
    public final void onFailure() {
        AppLogger.info("NoticeHandler", "pullTo2f(), onFailure");
    }

    @Override
    public final void onSuccess() {
        AppLogger.info("NoticeHandler", "pullTo2f(), onSuccess");
    }
}
