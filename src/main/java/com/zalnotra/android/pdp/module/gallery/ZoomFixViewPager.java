/*
 * A ViewPager that reports raw touch positions to a GalleryPlaybackListener and stops exceptions
 * from its own touch handling. Every touch passes through dispatchTouchEvent, which calls the
 * listener for down, move and up before the normal dispatch.
 */
package com.zalnotra.android.pdp.module.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.alvavia.android.pdp.sections.gallery.GalleryPlaybackListener;

public class ZoomFixViewPager extends ViewPager {
    public ZoomFixViewPager(Context context) {
        super(context);
    }

    public ZoomFixViewPager(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Down calls onSeek with x, move calls onComplete, and up calls onProgress with x. Other
        // actions go straight to normal dispatch. The listener is called before any child sees the
        // event, whatever the child then does with it.
        if(ev != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(mViewPagerOnTouchListener != null) {
                        mViewPagerOnTouchListener.onSeek(ev.getX());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(mViewPagerOnTouchListener != null) {
                        mViewPagerOnTouchListener.onComplete();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(mViewPagerOnTouchListener != null) {
                        mViewPagerOnTouchListener.onProgress(ev.getX());
                    }
                    break;
            }
        }
         return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
         // Multi-finger gestures, such as a pinch zoom in a child photo view, can make ViewPager's
         // pointer lookups throw IllegalArgumentException. The event is then treated as not
         // intercepted.
         try{
             return super.onInterceptTouchEvent(ev);
         }catch(IllegalArgumentException e){
            return false;
         }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The same guard applies here, and an event that throws counts as unhandled.
        try{
            return super.onTouchEvent(ev);
        }catch(IllegalArgumentException e){
            return false;
        }
    }

    public void setViewPagerOnTouchListener(GalleryPlaybackListener viewPagerOnTouchListener) {
        mViewPagerOnTouchListener = viewPagerOnTouchListener;
    }
    private GalleryPlaybackListener mViewPagerOnTouchListener;
}
