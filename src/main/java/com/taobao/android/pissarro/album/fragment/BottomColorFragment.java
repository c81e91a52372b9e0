/*
 * Builds the graffiti bottom panel in code as a horizontal row: a color selector takes the spare
 * width and an undo icon sits at the end. Both controls forward to the one ColorCallback set
 * through setColorCallback; with no callback set, their events are dropped. The callback can be
 * set before or after the view is made, because the listeners read the field at event time.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.pissarro.view.ColorSelectorView;

/**
 * Bottom panel for the graffiti tool: a color selector and an undo button, both reported
 * through ColorCallback. The panel is built in code (it has no layout resource).
 */
public class BottomColorFragment extends BaseFragment {

    private ColorCallback mCallback;

    @Override
    public int getLayoutResId() {
        // Zero is returned because onCreateView is overridden here and never inflates a resource.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        // Eight dp in pixels, truncated: at density 3 this is 24 px on every side.
        int padding = (int) (8 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        ColorSelectorView selector = new ColorSelectorView(inflater.getContext());
        selector.setOnColorSelectedListener(new ColorSelectorView.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                if (mCallback != null) {
                    mCallback.onColorSelected(color);
                }
            }
        });
        // A width of 0 with weight 1 lets the selector fill whatever width the undo icon leaves.
        root.addView(selector, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        ImageView undo = new ImageView(inflater.getContext());
        undo.setImageResource(android.R.drawable.ic_menu_revert);
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onGraffitiUndo();
                }
            }
        });
        // Wrap content keeps the undo icon at its drawable's own size.
        root.addView(undo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public void setColorCallback(ColorCallback callback) {
        this.mCallback = callback;
    }

    public interface ColorCallback {
        void onColorSelected(int color);

        void onGraffitiUndo();
    }
}
