/*
 * Wraps the detect view found in a parent layout, enabling editing, shadow drawing and drawing of
 * other parts. It relays the view's region, part-selection, animation and offset events to one
 * optional callback. It also keeps the current detection result and pushes it into the view when
 * set. setCallback must be called before events can arrive, because that is where the handler
 * registers itself with the view.
 */
package com.zalnotra.android.search.similar.detect;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaldelio.android.R;

public class DetectResultEditHandler implements DetectView.DetectEditCallback {
    private final DetectView detectView;
    private DetectResult detectResult;
    private DetectResultEditCallback callback;

    public DetectResultEditHandler(View parent) {
        // The parent must contain detect_result_view; otherwise the setEditable call below throws
        // a NullPointerException.
        detectView = parent.findViewById(R.id.detect_result_view);

        detectView.setEditable(true);
        detectView.setDrawShadow(true);
        detectView.setDrawOtherPart(true);
    }

    public void setCallback(DetectResultEditCallback callback) {
        this.callback = callback;
        // Registration with the view happens here, not in the constructor, so no view event
        // reaches the handler before a callback is set.
        detectView.setCallback(this);
    }

    @Override
    public void onRegionChanged(RectF regionF, @Nullable DetectResult.DetectPartBean part) {
        if (callback != null) {
            callback.onRegionChanged(regionF, part);
        }
    }

    @Override
    public void onPartSelected(DetectResult.DetectPartBean part) {
        if (callback != null) {
            // A selection is reported as a main-part change using the part's rawRegion, so part
            // must not be null.
            callback.onMainPartChanged(part.rawRegion, part);
        }
    }

    public DetectResult getDetectResult() {
        return detectResult;
    }

    public void setDetectResult(DetectResult mDetectResult) {
        // The field and the view are updated together, so getDetectResult matches what the view
        // draws.
        this.detectResult = mDetectResult;
        detectView.setDetectResultModel(mDetectResult);
    }

    public DetectView getDetectView() {
        return detectView;
    }

    public float getHeight() {
        // Reads the view's current height, which is 0 before the view has been laid out.
        return detectView.getHeight();
    }

    @Override
    public void onAnimationEnd() {
        if(callback != null){
            callback.onAnimationEnd();
        }
    }

    @Override
    public void onOffsetChanged(int offsetX){
        if (callback != null){
            callback.onOffsetChanged(offsetX);
        }
    }

    public interface DetectResultEditCallback {
        void onRegionChanged(RectF regionF, DetectResult.DetectPartBean part);

        void onMainPartChanged(RectF region, DetectResult.DetectPartBean part);

        void onAnimationEnd();

        void onOffsetChanged(int offsetX);
    }

    /**
     * Overrides the editable state the constructor turned on.
     */
    public void setEditEnable(boolean enable){
        detectView.setEditable(enable);
    }
}
