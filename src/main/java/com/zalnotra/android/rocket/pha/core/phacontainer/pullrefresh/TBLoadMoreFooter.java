/*
 * The layout drives the footer by calling updateLoadMoreState as it moves. The footer works out
 * from its own position inside that layout whether it is partly shown, fully shown or loading, and
 * setLoadMoreState sets the matching text. NONE is never left by updateLoadMoreState; only an
 * explicit setLoadMoreState call moves the footer out of it.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The "load more" footer of TBSwipeRefreshLayout: shows how far it has been pushed up. Its state
 * is NONE while load-more is off.
 */
public class TBLoadMoreFooter extends FrameLayout {

    public enum LoadMoreState {
        NONE,
        PUSH_TO_LOAD,
        RELEASE_TO_LOAD,
        LOADING
    }

    /**
     * Starts in PUSH_TO_LOAD, not NONE, so load-more counts as on until NONE is set.
     */
    private LoadMoreState currentState = LoadMoreState.PUSH_TO_LOAD;
    private TBSwipeRefreshLayout.OnPushLoadMoreListener pushLoadMoreListener;
    private final TextView stateText;

    public TBLoadMoreFooter(Context context) {
        this(context, null);
    }

    public TBLoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LoadMoreState getCurrentState() {
        return currentState;
    }

    public void setLoadMoreState(LoadMoreState state) {
        // A null or repeated state is ignored, so the text is only rewritten on a real change.
        if (state == null || state == currentState) {
            return;
        }
        currentState = state;
        switch (state) {
            case PUSH_TO_LOAD:
                stateText.setText("Pull up to load more");
                break;
            case RELEASE_TO_LOAD:
                stateText.setText("Release to load more");
                break;
            case LOADING:
                stateText.setText("Loading...");
                break;
            default:
                stateText.setText("");
                break;
        }
    }

    public void setPushLoadMoreListener(TBSwipeRefreshLayout.OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    /**
     * Reads the state from the layout: loading while it loads more, "release" once the footer is
     * pushed up by its full height, else "push" (the listener hears when the footer starts to
     * show).
     */
    public void updateLoadMoreState() {
        if (currentState == LoadMoreState.NONE) {
            return;
        }
        ViewParent parent = getParent();
        // Works only when the footer's direct parent is a TBSwipeRefreshLayout; otherwise the
        // state stays as it is.
        if (!(parent instanceof TBSwipeRefreshLayout)) {
            return;
        }
        TBSwipeRefreshLayout layout = (TBSwipeRefreshLayout) parent;
        if (layout.isLoadingMore()) {
            setLoadMoreState(LoadMoreState.LOADING);
            return;
        }
        // shown is how many pixels of the footer lie inside the layout. With a layout 1000 high
        // and the footer's top at 900, shown is 100, and a footer 100 high becomes
        // RELEASE_TO_LOAD.
        int shown = layout.getHeight() - getTop();
        // The height check keeps an unmeasured footer, whose height is 0, from counting as fully
        // shown.
        if (shown >= getHeight() && getHeight() > 0) {
            setLoadMoreState(LoadMoreState.RELEASE_TO_LOAD);
        } else {
            // onFooterShown fires only when the state changes back into PUSH_TO_LOAD while part of
            // the footer shows, for example pushing back from RELEASE_TO_LOAD to 50 px. The first
            // show, from the initial PUSH_TO_LOAD, does not fire it.
            boolean wasHidden = currentState != LoadMoreState.PUSH_TO_LOAD;
            setLoadMoreState(LoadMoreState.PUSH_TO_LOAD);
            if (shown > 0 && wasHidden && pushLoadMoreListener != null) {
                pushLoadMoreListener.onFooterShown();
            }
        }
    }
}
