package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the picker's fragments: inflates the layout named by getLayoutResId and reports
 * show/hide changes to an optional OnHiddenChangedListener (the effects screen uses this to
 * switch its drawing mode when a bottom panel opens or closes).
 */
public abstract class BaseFragment extends Fragment {

    private OnHiddenChangedListener mOnHiddenChangedListener;

    /**
     * Layout inflated as this fragment's view.
     */
    public abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The listener is optional and is called after the framework has handled the change.
        if (mOnHiddenChangedListener != null) {
            mOnHiddenChangedListener.onHiddenChanged(this, hidden);
        }
    }

    /**
     * Holds one listener. A new call replaces it, and null removes it.
     */
    public void setOnHiddenChangedListener(OnHiddenChangedListener listener) {
        this.mOnHiddenChangedListener = listener;
    }

    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment f, boolean hidden);
    }
}
