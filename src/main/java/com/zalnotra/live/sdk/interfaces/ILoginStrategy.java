/*
 * The host supplies the current user's id to the SDK through this callback.
 */
package com.zalnotra.live.sdk.interfaces;

public interface ILoginStrategy {
    /**
     * 返回用户id
     */
    String getUserId();


}
