/*
 * The header keeps one RefreshState, and setRefreshState changes it, sets the matching text and
 * tells the pull listener. setProgress fades the state text in with the pull. The second-floor
 * view is a plain container that callers fill through getSecondFloorView. getCurrentState and
 * getProgress return what was last set; the header computes neither itself.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The header of a TBSwipeRefreshLayout: shows the state of the pull (pull to refresh, release to
 * refresh, refreshing) and the pull progress, and holds the "second floor" view shown when the
 * pull goes further. The listener hears each state change.
 */
public class TBRefreshHeader extends FrameLayout {

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        SECOND_FLOOR_START,
        SECOND_FLOOR_END
    }

    /**
     * Starts as NONE, so an early setRefreshState(NONE) is ignored and fires no onPullReset.
     */
    private RefreshState currentState = RefreshState.NONE;
    private TBSwipeRefreshLayout.OnPullRefreshListener pullRefreshListener;
    private final TextView stateText;
    private final FrameLayout secondFloorView;
    private float progress;

    public TBRefreshHeader(Context context) {
        this(context, null);
    }

    public TBRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first, so it is drawn beneath the state text.
        secondFloorView = new FrameLayout(context);
        addView(secondFloorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        // The state text is pinned to the bottom centre of the header.
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public RefreshState getCurrentState() {
        return currentState;
    }

    public void setRefreshState(RefreshState state) {
        // A null or repeated state is ignored, and the listener hears nothing for it.
        if (state == null || state == currentState) {
            return;
        }
        currentState = state;
        switch (state) {
            case PULL_TO_REFRESH:
                stateText.setText("Pull to refresh");
                break;
            case RELEASE_TO_REFRESH:
                stateText.setText("Release to refresh");
                break;
            case REFRESHING:
                stateText.setText("Refreshing...");
                break;
            // NONE and both second-floor states clear the text.
            default:
                stateText.setText("");
                break;
        }
        // The listener is told after the text is set: NONE gives onPullReset, and every other
        // state, second floor included, gives onPullChanged.
        if (pullRefreshListener != null) {
            if (state == RefreshState.NONE) {
                pullRefreshListener.onPullReset();
            } else {
                pullRefreshListener.onPullChanged();
            }
        }
    }

    /** The pull distance as a part of the distance that triggers the refresh (0..1 and more). */
    public void setProgress(float progress) {
        this.progress = progress;
        // Only the alpha is clamped to 0..1, while the stored progress is not. A progress of 0.5
        // gives half-faded text, and 1.4 gives full alpha but getProgress returns 1.4.
        stateText.setAlpha(Math.max(0f, Math.min(1f, progress)));
    }

    public float getProgress() {
        return progress;
    }

    public void setStateTextColor(int color) {
        stateText.setTextColor(color);
    }

    public View getSecondFloorView() {
        return secondFloorView;
    }

    public void setPullRefreshListener(TBSwipeRefreshLayout.OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }
}
