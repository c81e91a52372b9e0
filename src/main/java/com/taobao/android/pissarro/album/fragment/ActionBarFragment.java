package com.taobao.android.pissarro.album.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment shown under the host activity's action bar: gives access to the support action bar
 * and to the toolbar view that carries it.
 */
public abstract class ActionBarFragment extends BaseFragment {

    /**
     * The host's support action bar, or null when the host is not an AppCompatActivity or has none.
     */
    public ActionBar getActionBar() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getSupportActionBar();
        }
        return null;
    }

    /**
     * The first toolbar found in the host's window; falls back to this fragment's own root view
     * when the window holds none, so callers can still adjust the top margin.
     */
    public View getToolbar() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity.getWindow() != null) {
            View found = findToolbar(activity.getWindow().getDecorView());
            if (found != null) {
                return found;
            }
        }
        // getView() is null before the view is created and after it is destroyed.
        return getView();
    }

    /**
     * Depth-first, in child order, from the decor view. The first AppCompat or framework Toolbar
     * found wins, and null means none.
     */
    private static View findToolbar(View view) {
        if (view instanceof androidx.appcompat.widget.Toolbar || view instanceof android.widget.Toolbar) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
