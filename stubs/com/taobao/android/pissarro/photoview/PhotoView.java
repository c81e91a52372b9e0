// Stands in for com.taobao.android.pissarro.photoview.PhotoView of the Pissarro photo picker SDK: an image view that
// reports single taps to its OnViewTapListener (no pinch zoom here).
package com.taobao.android.pissarro.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnViewTapListener onViewTapListener;
    private GestureDetector detector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PhotoViewAttacher.OnViewTapListener l = onViewTapListener;
                if (l != null) {
                    l.onViewTap(PhotoView.this, e.getX(), e.getY());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        onViewTapListener = listener;
    }
}
