/*
 * Horizontal scroll container that slides between a closed position at 0 and an open position
 * whose distance is the measured width of a LinearLayout tagged "SwipeItemMenu". onMeasure must
 * find that menu and a RelativeLayout tagged "SwipeItemView" before onLayout runs, because
 * onLayout reads the menu's width and attaches click handlers to the menu children and the item
 * view. On touch release the view snaps to one end. The opened flag and the SwipeListener
 * callbacks track which end it rests at.
 */
package com.zalnotra.android.trade.kit.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class HorizontalSwipeScrollView extends HorizontalScrollView
{
  private LinearLayout menuLayout;
  /**
   * Scroll distance of the open state. It stays 0 until the first layout pass, so open() before
   * then scrolls nowhere.
   */
  private int maxScroll = 0;
  /**
   * Reused inside onTouchEvent as the touch-down position, then the release delta, then the snap
   * target.
   */
  private int lastScrollX = 0;
  private boolean opened = false;
  private SwipeListener swipeListener;
  private RelativeLayout itemLayout;
  /**
   * Reused params object whose width is recomputed on every measure pass.
   */
  private LinearLayout.LayoutParams itemLayoutParams =
    new LinearLayout.LayoutParams(com.huawei.secure.android.common.encrypt.aes.a_2.i(getContext()), LinearLayout.LayoutParams.MATCH_PARENT);

  public HorizontalSwipeScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public final void close()
  {
    opened = false;
    lastScrollX = 0;
    smoothScrollTo(0, 0);
  }

  public final void open()
  {
    opened = true;
    lastScrollX = maxScroll;
    smoothScrollTo(maxScroll, 0);
  }

  @Override
  protected final void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // The menu's full measured width is exactly the scroll distance needed to reveal it.
    maxScroll = this.menuLayout.getMeasuredWidth();
    for(int i = 0; i < menuLayout.getChildCount(); i++) {
      // Each menu child reports its own id, captured per iteration, so children need distinct ids
      // to be told apart. Listeners are replaced on every layout pass.
      final int id = menuLayout.getChildAt(i).getId();
      menuLayout.getChildAt(i).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View paramAnonymousView) {
          if (swipeListener != null)
            swipeListener.onMenuItemClick(id);
        }
      });
    }

    itemLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View paramAnonymousView) {
        // Tapping the item while open only clears the flag and calls onClose. No scroll happens
        // here.
        if (opened) {
          opened = false;
          if (swipeListener != null)
            swipeListener.onClose();
        }
      }
    });

    super.onLayout(changed, l, t, r, b);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Both lookups must succeed. A missing tag yields null, and setLayoutParams below then throws.
    this.menuLayout = ((LinearLayout)findViewWithTag("SwipeItemMenu"));
    itemLayout = ((RelativeLayout)findViewWithTag("SwipeItemView"));
    itemLayoutParams.width = com.huawei.secure.android.common.encrypt.aes.a_2.i(getContext());
    itemLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
    itemLayout.setLayoutParams(itemLayoutParams);

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        lastScrollX = getScrollX();
        break;
      case MotionEvent.ACTION_UP:
        // on release, snap fully open or closed depending on the swipe distance
        lastScrollX = (getScrollX() - lastScrollX);
        // A move of more than 10 pixels in either direction toggles the state. For example, closed
        // with maxScroll 200, down at 0 and up at 30 gives a delta of 30, so the target becomes
        // 200, opened turns true and onOpen fires. A delta of 5 keeps the target at 0.
        if (Math.abs(lastScrollX) > 10) {
          lastScrollX = (opened ? 0 : maxScroll);
          opened = (lastScrollX > 0);
          if (swipeListener != null)
            if (opened)
              swipeListener.onOpen();
            else
              swipeListener.onClose();
        }
        else
        {
          lastScrollX = (opened ? maxScroll : 0);
        }

        smoothScrollTo(lastScrollX, 0);
        // Consuming the release means the superclass's own handling of the release is skipped.
        return true;
    }
    return super.onTouchEvent(ev);
  }

  public void setOnSwipeItemClickListener(SwipeItemClickListener paramSwipeItemClickListener)
  {
  }

  public void setOnSwipeListener(SwipeListener paramSwipeListener) {
    this.swipeListener = paramSwipeListener;
  }
}
