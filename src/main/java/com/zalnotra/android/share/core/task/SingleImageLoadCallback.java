/*
 * Forwards one image load result to the owning SingleImageProcessor's listener, reading that
 * listener at call time so that cancelLoad, which clears it, stops the report.
 */
package com.zalnotra.android.share.core.task;

final class SingleImageLoadCallback implements com.zalnotra.android.share.core.loader.ImageLoadCallback<Boolean> {
    final SingleImageProcessor owner;

    SingleImageLoadCallback(SingleImageProcessor paramSingleImageProcessor) {
        this.owner = paramSingleImageProcessor;
    }

    @Override
    public final void onResult(Boolean aBoolean) {
        if (this.owner.listener != null) {
            this.owner.listener.onProcessFinished(this.owner, aBoolean);
        }
    }
}
