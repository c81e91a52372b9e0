/*
 * Runnable that tryShowDialog posts to the UI thread; it calls showReviewDialog for the captured
 * helper and scene, always with null params because the only constructor sets them so.
 */
package com.zalnotra.android.component.review;

import com.alibaba.fastjson.JSONObject;

public final class ShowDialogTask implements Runnable {
    public final RatingDialogHelper owner;
    public final String scene;
    public final JSONObject params;

    public ShowDialogTask(RatingDialogHelper owner, String scene) {
        this.owner = owner;
        this.scene = scene;
        this.params = null;
    }

    @Override
    public final void run() {
        RatingDialogHelper.showReviewDialog(this.owner, this.scene, this.params);
    }
}
