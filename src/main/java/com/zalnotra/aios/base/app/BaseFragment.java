package com.zalnotra.aios.base.app;

/**
 * Gives page fragments a layout id hook and a findViewById limited to their own view.
 */
public class BaseFragment extends androidx.fragment.app.Fragment {

    /** The layout of the fragment's page (0: none); the page fragments inflate it in onCreateView. */
    protected int getLayoutResId() {
        return 0;
    }

    /** A view of the fragment's own tree, or null before its view exists. */
    public android.view.View findViewById(int id) {
        android.view.View root = getView();
        return root != null ? root.findViewById(id) : null;
    }
}
