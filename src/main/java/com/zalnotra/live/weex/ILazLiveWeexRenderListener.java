/*
 * Callback contract for reporting whether a Weex render succeeded, or failed with an error code
 * and message.
 */
package com.zalnotra.live.weex;

public interface ILazLiveWeexRenderListener {
    void onRenderSuccess();

    void onRenderFailure(String errCode, String errMsg);
}
