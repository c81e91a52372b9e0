package com.zalnotra.msg.ui.view;

/**
 * Animates the view's zoom from startScale to endScale around a fixed focus over 200 ms by
 * reposting itself each frame. Each run derives progress from wall-clock time since startTime, so
 * the caller must pass a System.currentTimeMillis value.
 */
final class ZoomAnimator implements Runnable {
    final float duration;
    final float endScale;
    final float focusX;
    final float focusY;
    final float startScale;
    final long startTime;
    final TransformImageView view;

    ZoomAnimator(MultiTransformImageView multiTransformImageView, long startTime, float startScale, float endScale, float focusX, float focusY) {
        this.view = multiTransformImageView;
        this.startTime = startTime;
        this.duration = 200.0f;
        this.startScale = startScale;
        this.endScale = endScale;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    public final void run() {
        // Example: 100 ms after startTime progress is 0.5; the first frame at or past 200 ms
        // applies the clamped 1.0 and stops reposting.
        float progress = ((float) (System.currentTimeMillis() - this.startTime)) / this.duration;
        boolean running = progress < 1.0f;
        float clamped = Math.max(Math.min(progress, 1.0f), 0.0f);
        // The view's interpolator reshapes the clamped fraction, which is then combined with
        // endScale and startScale into this frame's scale.
        float interpolation = this.view.interpolator.getInterpolation(clamped);
        float start = this.startScale;
        this.view.zoomTo(androidx.appcompat.graphics.drawable.c_2.a(this.endScale, start, interpolation, start), this.focusX, this.focusY);
        if (running) {
            this.view.post(this);
        }
    }
}
