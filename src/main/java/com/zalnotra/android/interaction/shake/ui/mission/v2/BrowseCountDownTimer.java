/*
 * Drives the in-progress browse indicator of a CommonHoverView from a countdown. Each tick
 * rewrites the title with the seconds left and sets the ring progress. The finish sets the title
 * to zero, fills the ring, marks the view finished and asks MissionManager to show the browse-page
 * indicator.
 */
package com.zalnotra.android.interaction.shake.ui.mission.v2;

import android.widget.TextView;

import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.api.mission.LAIndicatorType;
import com.zalnotra.android.interaction.shake.ui.component.view.IconRoundProgressBar;
import com.zalnotra.android.interaction.utils.CountDownTimer;

// 处理任务中状态的UI展示逻辑
final class BrowseCountDownTimer extends CountDownTimer {
    private final long totalMillis;
    private final long totalSeconds;
    private final TextView titleView;
    private final String titleTemplate;
    private final IconRoundProgressBar progressBar;
    private final CommonHoverView hoverView;

    BrowseCountDownTimer(CommonHoverView that, long millisInFuture, long countDownInterval, long totalSeconds, TextView titleView, String titleTemplate, IconRoundProgressBar progressBar) {
        super(millisInFuture);
        this.hoverView = that;
        // Holds the countDownInterval argument, which bindIndicator fills with the full duration
        // in milliseconds.
        this.totalMillis = countDownInterval;
        this.totalSeconds = totalSeconds;
        this.titleView = titleView;
        this.titleTemplate = titleTemplate;
        this.progressBar = progressBar;
    }

    /** 倒计时结束*/
    @Override
    public final void onFinish() {
        CommonHoverView.logState(this.hoverView);

        // 标题
        titleView.setText(CommonHoverView.formatTitle(hoverView, titleTemplate, 0));
        // 进度条
        progressBar.setProgressPercentage(100);

        // 结束时表示完成任务
        CommonHoverView.markFinished(this.hoverView);
        MissionManager.getInstance().showIndicator(LAIndicatorType.BrowsePage);
    }

    /** 倒计时中 */
    @Override
    public final void onTick(long millisUntilFinished) {
        CommonHoverView.logState(this.hoverView);

        // Adding 500 rounds elapsed time to the nearest second. With totalMillis 15000 and 9700
        // left, elapsed is 5800 and s is 5, so the title shows 10 and progress is 100*5/15 = 33.
        long elapsedMillisSec = totalMillis - millisUntilFinished + 500;

        long s = elapsedMillisSec / 1000;

        // 标题
        long minute = totalSeconds - s;
        titleView.setText(CommonHoverView.formatTitle(hoverView, titleTemplate, minute));
        // 设置进度条
        int progress = (int) (100 * s / totalSeconds);
        progressBar.setProgressPercentage(progress);

    }
}
