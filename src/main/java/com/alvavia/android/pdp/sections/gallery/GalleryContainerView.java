package com.alvavia.android.pdp.sections.gallery;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.pdp.utils.PdpWindowUtils;
import com.zaldelio.android.R;

/**
 * FrameLayout that, once a page context is set, mirrors each touch event to the page's gallery
 * container, shifted down by the status bar height plus a fixed dimension, and then dispatches the
 * event normally. Its own onTouchEvent consumes touches, except moves that go right and slightly
 * up from the down point.
 */
public class GalleryContainerView extends FrameLayout {

  private float downX;
  private float downY;
  private IPageContext pageContext;

  public GalleryContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if(pageContext != null) {
      // Builds a new event with the current uptime as both down and event time, the same action
      // and x, y offset downward, and meta state 0.
      pageContext.getGalleryContainer().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
              ev.getAction(), ev.getX(), ev.getY() + PdpWindowUtils.getStatusBarHeight(pageContext.getActivity())
                      + pageContext.getActivity().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_43dp),0));
    }
    // The return value comes only from this view's own dispatch, not from the gallery container.
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()){
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        float moveX = event.getX();
        float moveY = event.getY();
        float deltaX = downX - moveX;
        float deltaY = downY - moveY;
        double angle = Math.toDegrees(Math.atan2(deltaY, deltaX));
        // The angle is measured from the down point minus the current point. For a down at
        // (100,100) and a move to (200,80), deltaX=-100 and deltaY=20, giving about 168.7°, so the
        // move is not consumed.
        if (angle > 135 && angle < 180) {
          return false;
        }
        break;
      default:
        break;
    }
    // Down, all other moves and every other action are consumed.
    return true;
  }

  public void setPageContext(IPageContext pageContext) {
    this.pageContext = pageContext;
  }
}
