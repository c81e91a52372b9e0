/*
 * Queued on the main thread's message queue, it waits for idle time before touching the
 * presenter's fragment background view.
 */
package com.zalnotra.android.search.similar;

import android.os.MessageQueue;

/**
 * 主线程空闲时设置背景视图的keep状态并重新布局
 */
final class SimilarLayoutIdleHandler implements MessageQueue.IdleHandler {
  final SimilarPresenter presenter;

  SimilarLayoutIdleHandler(SimilarPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final boolean queueIdle() {
    // The keep flag is set before the layout request so the next layout pass already sees it.
    presenter.fragment.getSimilarBackgroundView().setKeep(true);
    presenter.fragment.getSimilarBackgroundView().requestLayout();
    // 返回false，只执行一次
    return false;
  }
}
