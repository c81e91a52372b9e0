/*
 * Shows one dot image per page in a horizontal row and moves the selected drawable between dots.
 * setPageCount rebuilds the row with the first dot selected, then setSelectedView swaps the
 * drawables of the new and previous children.
 */
package com.zalnotra.android.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldelio.android.R;

public class GalleryPageIndicator extends LinearLayout {

    /**
     * Stays -1 until setPageCount builds at least one dot.
     */
    private int selectedIndex = -1;
    private int selectedDotRes = R.drawable.share_sdk_selected_dot_white;
    private int unselectedDotRes = R.drawable.share_sdk_unselected_dot_white;
    /**
     * Applied as every dot's right margin in raw pixels, including the last dot.
     */
    private int dotSpacing = 12;


    public GalleryPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("loopIndicator");
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public final void setPageCount(int pageCount) {
        removeAllViews();
        int margin = dotSpacing;
        for(int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(getContext());
            if(i == 0) {
                imageView.setImageResource(selectedDotRes);
                selectedIndex = i;
            } else {
                imageView.setImageResource(unselectedDotRes);
            }

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            params.gravity = Gravity.CENTER;
            addView(imageView, params);
        }
    }

    public int getCurrentIndex() {
        return selectedIndex;
    }

    /**
     * index must be a valid child position; selecting the already selected index does nothing,
     * otherwise only the new and previous dots are redrawn.
     */
    public void setSelectedView(int index) {
        if(selectedIndex != index) {
            ((ImageView)getChildAt(index)).setImageResource(selectedDotRes);
            if (selectedIndex != -1) {
                ((ImageView)getChildAt(selectedIndex)).setImageResource(unselectedDotRes);
            }
            selectedIndex = index;
        }
    }
}
