/*
 * Snackbar gate for FollowTask; only disable writes enabled, turning it off.
 */
package com.zalnotra.relationship.moudle.followmoudlev2;

/**
 * 控制follow成功提示是否弹出
 */
public final class OnceFlag {
    boolean enabled = true;

    //使用状态
    public final void disable() {
        enabled = false;
    }
}
