package com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.graphics.Color;

/**
 * The "soft" pull-to-refresh layout of a PHA page: a TBSwipeRefreshLayout with the default
 * header, whose pull can be switched off and whose "can the page scroll up" check the page gives.
 */
public class PullRefreshLayout extends TBSwipeRefreshLayout {

    /** Answers whether the wrapped content can still scroll up (then no pull starts). */
    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp();
    }

    private OnChildScrollUpCallback childScrollUpCallback;

    public PullRefreshLayout(Context context) {
        super(context);
        // Every instance gets a default header here. The colour setters below still return false
        // if getRefresHeader gives none.
        setHeaderView(new TBRefreshHeader(context));
    }

    public void setOnChildScrollUpCallback(OnChildScrollUpCallback callback) {
        childScrollUpCallback = callback;
    }

    @Override
    public boolean isTargetAtTop() {
        // A callback from the page replaces the parent's own top check. Without one, the parent's
        // check decides.
        if (childScrollUpCallback != null) {
            return !childScrollUpCallback.canChildScrollUp();
        }
        return super.isTargetAtTop();
    }

    /**
     * A pull starts only while enabled and the content is at its top.
     */
    public void setPullEnabled(boolean enabled) {
        // Pulling is switched on and off through the parent's scroll check, so a disabled layout
        // never starts a pull.
        setScrollCheckEnabled(enabled);
    }

    /** Background colour of the refresh header. */
    public boolean setProgressBackground(int color) {
        TBRefreshHeader header = getRefresHeader();
        if (header == null) {
            return false;
        }
        header.setBackgroundColor(color);
        return true;
    }

    /**
     * Colour scheme of the header's text: 0 (normal/light) dark grey text, 1 (dark) white text.
     */
    public boolean setColorScheme(int colorScheme) {
        TBRefreshHeader header = getRefresHeader();
        if (header == null) {
            return false;
        }
        // Any scheme other than 1, including unknown values, gives dark grey text.
        header.setStateTextColor(colorScheme == 1 ? Color.WHITE : Color.DKGRAY);
        return true;
    }
}
