package com.alibaba.android.dingtalk.anrcanary.base.barrier;

/**
 * Work run for each registered listener through FixedNotifier.invoke, told whether the leaked
 * barrier was fixed.
 */
public interface BarrierAction {
    void perform(boolean hasFixed);
}
