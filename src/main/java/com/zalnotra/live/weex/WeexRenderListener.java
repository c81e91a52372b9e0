package com.zalnotra.live.weex;

/**
 * Render listener that pages extend for the outcome they care about; a failure is passed to
 * onRenderFailed without its code and message.
 */
public abstract class WeexRenderListener implements ILazLiveWeexRenderListener {

    @Override
    public void onRenderSuccess() {
    }

    /**
     * The error code and message are dropped here.
     */
    @Override
    public void onRenderFailure(String errCode, String errMsg) {
        onRenderFailed();
    }

    /**
     * Override to react to failures; the default does nothing.
     */
    public void onRenderFailed() {
    }
}
