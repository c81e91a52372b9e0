/*
 * A FrameLayout that places itself in an activity-wide overlay through an ActivityViewController
 * and can be moved by a ViewDragger. The controller is created on the first attach, so
 * removeFromWindow does nothing before that. enableDragable registers this view as both
 * drag-condition callback and drag listener. Its listener methods take no action and onReleasedAt
 * returns false, so after each drag the dragger slides the view back inside its parent.
 */
package com.zalnotra.android.exchange.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zalnotra.android.exchange.ui.component.view.ActivityViewController;
import com.zalnotra.android.exchange.ui.component.view.ViewDragger;
import com.zaldelio.android.R;

public class HoverView extends FrameLayout implements
        IDragger.IDragConditionCallback,
        IDragger.DragListener
{
    private ActivityViewController viewController;

    public HoverView(Context context) {
        super(context);
    }

    public HoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Attaches as a square whose side is the traffic_hover_exit_radius dimension, with x and y as
     * left and top margins; the attach result is dropped.
     */
    public void attachToWindow(int x, int y) {
        int size = getResources().getDimensionPixelSize(R.dimen.traffic_hover_exit_radius);
        attachToWindow(size, size, x, y);
    }

    public boolean attachToWindow(int width, int height, int leftMargin, int topMargin) {
        if (viewController == null) {
            viewController = new ActivityViewController();
        }
        return viewController.addView(width, height, leftMargin, topMargin, this);
    }

    public void removeFromWindow() {
        if (viewController != null) {
            viewController.removeView(this);
        }
    }

    public void enableDragable() {
        new ViewDragger(getContext()).activate(this,
                this,
                this);
    }

    @Override
    public boolean onReleasedAt(float x, float y) {
        return false;
    }

    @Override
    public void onPress(float x, float y) {

    }

    @Override
    public void onDragStart(float x, float y) {

    }

    @Override
    public void onDragTo(float x, float y) {

    }

    @Override
    public void onTap() {

    }

    /**
     * Up and left are always allowed. Down is allowed only while y is at or below the parent's top
     * (not negative). Right is allowed only while x is negative, that is, while the view sits
     * partly past the left edge.
     */
    @Override
    public boolean isCanDragTo(IDragger.Direction direction) {
        if (IDragger.Direction.BOTTOM == direction && getY() >= 0) {
            return true;
        }

        if (IDragger.Direction.TOP == direction) {
            return true;
        }

        if (IDragger.Direction.LEFT == direction) {
            return true;
        }

        if (IDragger.Direction.RIGHT == direction && getX() < 0) {
            return true;
        }

        return false;
    }


    /**
     * When enabled, masking the alpha of Color.RED gives a translucent red of 0x44FF0000; when
     * disabled, the color 0 clears the tint.
     */
    public void enableDebugMode(boolean enable) {
        int color = 0;
        if (enable) {
            hashCode();
            color = Color.RED & 0x44ffffff;
        }
        this.setBackgroundColor(color);
    }
}
