/*
 * A RecyclerView that reports through getScrollable whether a touch is in progress. The flag is
 * false from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and an optional click listener fires on
 * each up or cancel.
 */
package com.zalnotra.android.component.searchbar;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecommendRecyclerView extends RecyclerView {

    @Nullable
    private OnClickListener clickListener;

    private boolean scrollable = true;

    public final boolean getScrollable () {
        return scrollable;
    }

    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {

            scrollable = false;
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL ) {
            scrollable = true;
            if (this.clickListener !=null ) {
                this.clickListener.onClick(this);
            }
        }
        // Scrolling and flinging still go through the normal RecyclerView handling.
        return super.onTouchEvent(e);
    }

    public RecommendRecyclerView(@NonNull Context context) {
        super(context);
    }

    public void setClick(@NonNull OnClickListener click) {
        this.clickListener = click;
    }
}
