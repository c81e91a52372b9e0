// Stand-in for DinamicX's DXNativeAutoLoopRecyclerView: a horizontal list that can turn its
// pages by itself (a plain list here; auto looping is switched on and off but not animated).
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;

public class DXNativeAutoLoopRecyclerView extends DXNativeRecyclerView {
    protected boolean autoPlay;
    protected int currentIndex;

    public DXNativeAutoLoopRecyclerView(Context context) {
        this(context, null);
    }

    public DXNativeAutoLoopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    protected boolean paused;

    /** stops turning pages by itself (while the user touches the list) */
    public void o() {
        paused = true;
    }

    /** turns pages by itself again (the touch ended) */
    public void n() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
