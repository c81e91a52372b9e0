/*
 * A tab cell that stacks a selected and an unselected child view in one FrameLayout and shows one
 * at a time by alpha: 1 for the shown view, 0 for the other. Both views stay attached, so the cell
 * keeps the size of the larger one and switching needs no relayout.
 */
package com.taobao.android.dinamicx.widget.viewpager.tab.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public class DXTabItem extends FrameLayout {
    private boolean selected;
    private View selectView;
    private View unSelectView;

    public DXTabItem(@NonNull Context context) {
        super(context, null, 0);
        // LinearLayout params with wrap width and full height fit the item into a LinearLayout
        // parent.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public View getSelectView() {
        return this.selectView;
    }

    public View getUnSelectView() {
        return this.unSelectView;
    }

    @Override // android.view.View
    public final boolean isSelected() {
        return this.selected;
    }

    public void setSelectView(View view) {
        // Passing the current view again does nothing, so it is not added twice.
        if (this.selectView == view) {
            return;
        }
        this.selectView = view;
        addView(view);
    }

    @Override // android.view.View
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so View's own selected and drawable state stay
        // unchanged; isSelected reads this field instead.
        this.selected = selected;
        if (selected) {
            if (this.selectView != null) {
                this.selectView.setAlpha(1.0f);
            }
            if (this.unSelectView != null) {
                this.unSelectView.setAlpha(0.0f);
                return;
            }
            return;
        }
        if (this.selectView != null) {
            this.selectView.setAlpha(0.0f);
        }
        if (this.unSelectView != null) {
            this.unSelectView.setAlpha(1.0f);
        }
    }

    public void setUnSelectView(View view) {
        if (this.unSelectView == view) {
            return;
        }
        this.unSelectView = view;
        addView(view);
    }
}
