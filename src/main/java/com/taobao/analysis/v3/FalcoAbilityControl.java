/*
 * An ability span that also takes ten no-argument control commands, such as start, pause, resume,
 * cancel, retry and skip.
 */
package com.taobao.analysis.v3;

/**
 * 端控接口
 */
public interface FalcoAbilityControl extends FalcoAbilitySpan{
    void startAbility();

    void stopAbility();

    void pauseAbility();

    void resumeAbility();

    void cancelAbility();

    void retryAbility();

    void recordAbility();

    void skipAbility();

    void traceAbility();

    void updateAbility();
}
