package com.zalnotra.android.logistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.base.LazLoadingFragment;

/**
 * Base of the logistics pages shown in a pager: a loading fragment that is told when it becomes
 * visible to the user (resumed and the current page) and when it stops being visible.
 */
public abstract class LazBasicFragment extends LazLoadingFragment {

    /**
     * Last visibility reported, so onVisible and onHidden alternate and never fire twice in a row.
     */
    private boolean shown;

    /** A page without the loading frame shows its own layout. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // -1 means the page has no layout of its own, and the base view is used instead.
        if (!isAddLoadingView() && getLayoutResId() != -1) {
            return inflater.inflate(getLayoutResId(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** The page became visible. */
    protected void onVisible() {
    }

    /** The page stopped being visible. */
    protected void onHidden() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that changes before the page is resumed is picked up by onResume.
        if (isResumed()) {
            changeVisibility(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            changeVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden is reported on every pause, whatever the hint says.
        changeVisibility(false);
    }

    private void changeVisibility(boolean visible) {
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            onVisible();
        } else {
            onHidden();
        }
    }
}
