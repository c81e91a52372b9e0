/*
 * Stores a current item position and a position-change listener for callers to set and read;
 * nothing here acts on either value.
 */
package com.zalnotra.android.share.view.recyclerview;

public class CardScaleHelper{

    /**
     * Volatile, so a write on one thread is seen by reads on other threads.
     */
    private volatile int currentItemPos;

    private PositionChangeListener positionChangeListener;


    public CardScaleHelper() {
        new CardLinearSnapHelper();
    }

    public int getCurrentItemPos() {
        return currentItemPos;
    }

    public void setCurrentItemPos(int currentItemPos) {
        this.currentItemPos = currentItemPos;
    }

    public void setOnPositionChangeListener(PositionChangeListener onPositionChangeListener) {
        this.positionChangeListener = onPositionChangeListener;
    }

    public interface PositionChangeListener {
    }

}
