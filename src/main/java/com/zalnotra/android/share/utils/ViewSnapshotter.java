package com.zalnotra.android.share.utils;

/** Draws a card view as it is laid out into a bitmap; null when it has no size yet. */
public class ViewSnapshotter {
    private final com.zalnotra.android.share.view.CardSnapshotView view;

    public android.graphics.Bitmap capture() {
        // Before layout the size is zero, and createBitmap would throw, so null is returned
        // instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        // Draws the view's current state. Nothing is measured or laid out here.
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    public ViewSnapshotter(com.zalnotra.android.share.view.CardSnapshotView p0) {
        this.view = p0;
    }
}
