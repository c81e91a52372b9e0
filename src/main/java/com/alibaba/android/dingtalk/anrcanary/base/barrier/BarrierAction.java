package com.alibaba.android.dingtalk.anrcanary.base.barrier;

/**
 * Work run for each registered listener through FixedNotifier.onEvent.
 */
public interface BarrierAction {
    void perform();
}
