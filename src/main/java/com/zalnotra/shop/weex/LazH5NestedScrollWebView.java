/*
 * A web view that shares vertical drags with a nested scrolling parent and keeps an enclosing
 * ViewPager from taking the gesture. coreDispatchTouchEvent turns each move into a delta and
 * offers it to the parent through NestedScrollingChildHelper before and after the web view
 * scrolls. Whatever window shift the parent causes is stored in nestedOffsetY and added to later
 * events, so the page sees steady coordinates. The ViewPager is blocked on touch-down and released
 * again by overScrollBy once the content over-scrolls.
 */
package com.zalnotra.shop.weex;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.WindVaneUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.viewpager.widget.ViewPager;

import com.zalnotra.android.rocket.webview.RocketWebView;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebSettings;

/**
 * WebView that hands its vertical drags to a nested scrolling parent.
 */

public class LazH5NestedScrollWebView extends RocketWebView implements NestedScrollingChild {

  private NestedScrollingChildHelper nestedHelper;
  private int lastMotionX;
  private int lastMotionY;
  private final int[] nestedScrollOffset = new int[2];
  /**
   * Total window shift caused by parent scrolling during the current gesture; reset on
   * ACTION_DOWN.
   */
  private int nestedOffsetY;
  /**
   * Filled by dispatchNestedPreScroll; index 1 holds the vertical pixels the parent took.
   */
  private final int[] nestedScrollConsumed = new int[2];

  // 查找viewPager的时候根据这个depth返回，防止无限递归
  private int viewPagerSearchDepth = 10;

  /**
   * Once any move in a gesture is more horizontal than vertical, this stays true until the next
   * ACTION_DOWN.
   */
  private boolean isHorizontalDrag = false;

  @Override
  public final boolean coreDispatchTouchEvent(MotionEvent event) {
    boolean handled = false;
    // Clears any earlier disallow request at the start of every event; on ACTION_DOWN the
    // ViewPager is then asked again not to intercept.
    requestDisallowInterceptTouchEvent(false);
    // Works on a copy, so the offset shifts below do not change the caller's event.
    final MotionEvent motionEvent = MotionEvent.obtain(event);
    final int action = motionEvent.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      nestedOffsetY = 0;
    }
    // Raw coordinates are read before the offset shift, so lastMotionX and lastMotionY stay in
    // unshifted view space.
    final int y = (int) motionEvent.getY();
    final int x = (int) motionEvent.getX();
    motionEvent.offsetLocation(0, nestedOffsetY);
    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        isHorizontalDrag = false;
        // Keep the parent ViewPager from intercepting this gesture
        ViewParent viewPager = findViewPagerParent(viewPagerSearchDepth, this);
        if (viewPager != null) {
          viewPager.requestDisallowInterceptTouchEvent(true);
        }
        handled = super.coreDispatchTouchEvent(motionEvent);
        lastMotionX = x;
        lastMotionY = y;
        startNestedScroll(SCROLL_AXIS_VERTICAL);
        break;
      }
      case MotionEvent.ACTION_MOVE:
        // Positive deltaY means the finger moved up. For example, a move from y=500 to y=470 gives
        // 30.
        int deltaY = lastMotionY - y;
        int deltaX = lastMotionX - x;
        lastMotionY = y;
        lastMotionX = x;

        // 水平方向的滑动，标记isHorizontalDrag = true
        boolean isHorizontalScroll = Math.abs(deltaY) < Math.abs(deltaX);
        if (isHorizontalScroll) {
          isHorizontalDrag = true;
        }

        // The web view handles the move alone for a sticky horizontal drag, or when its content is
        // already scrolled and the finger moves down. That return skips nested dispatch, but
        // lastMotionX and lastMotionY were already updated.
        boolean shouldScroll = isHorizontalDrag || getView().getScrollY() != 0 && deltaY < 0;
        //  UCWebview 水平方向移动或者viewpager0-100滑动时，WebView自己处理
        if (shouldScroll) {
          return super.coreDispatchTouchEvent(motionEvent);
        }

        if (dispatchNestedPreScroll(0, deltaY, nestedScrollConsumed, nestedScrollOffset)) {
          deltaY -= nestedScrollConsumed[1];
          // If the parent moved this view by offset[1]=-30 while y=500, lastMotionY becomes 530,
          // so the next delta ignores that shift.
          lastMotionY = y - nestedScrollOffset[1];
          motionEvent.offsetLocation(0f, -nestedScrollOffset[1]);
          nestedOffsetY += nestedScrollOffset[1];
        }
        handled = super.coreDispatchTouchEvent(motionEvent);
        // Sends the vertical delta the parent did not consume, so the parent can scroll with
        // whatever the web view did not use.
        if (dispatchNestedScroll(0, nestedScrollOffset[1], 0, deltaY, nestedScrollOffset)) {
          motionEvent.offsetLocation(0f, nestedScrollOffset[1]);
          nestedOffsetY += nestedScrollOffset[1];
          lastMotionY -= nestedScrollOffset[1];
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        handled = super.coreDispatchTouchEvent(motionEvent);
        stopNestedScroll();
        // Other actions, such as extra pointers going down or up, are not passed to the web view
        // and return false.
        break;
    }
    return handled;
  }

  public LazH5NestedScrollWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    // The helper must exist before setNestedScrollingEnabled, because that method delegates to it.
    nestedHelper = new NestedScrollingChildHelper(this);
    setNestedScrollingEnabled(true);
    // Static WVUCWebView setters, so they are not tied to this instance.
    WVUCWebView.setUseTaobaoNetwork(false);
    WebSettings webSetting = getSettings();
    webSetting.setLoadWithOverviewMode(true);
    webSetting.setUseWideViewPort(true);
    webSetting.setBuiltInZoomControls(true);
    webSetting.setSupportZoom(false);
    int h = WindVaneUtils.getScreenWidth(getContext());
    int w = WindVaneUtils.getScreenHeight(getContext());
    // Adds " widthXheight" to the user agent; a 1080 by 2340 screen gives " 1080X2340". The
    // variable named h holds the width.
    String ex = String.format(" %dX%d", h, w);
    String a = webSetting.getUserAgentString();
    webSetting.setUserAgentString(a + ex);
    webSetting.setNeedInitialFocus(true);
    webSetting.setMixedContentMode(2);
    setVerticalScrollbarOverlay(true);
    setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
    WVJsBridge.getInstance().setEnabled(true);
    setSupportDownload(true);
    String isSysWebView = OrangeConfig.getInstance().
        getConfig("ShopWebViewConfig", "IsSystemWebView", "0");
    // Only the remote value "1" selects the system web view; a missing key gives "0".
    WVUCWebView.setUseSystemWebView(isSysWebView.equals("1"));
  }

  /**
   * Walks up from the view's parent and checks at most deep + 1 ancestors. It returns null when
   * the depth runs out or it reaches a parent that is not a View.
   */
  private static ViewParent findViewPagerParent(int deep, View view) {
    if (deep < 0 || view == null) {
      return null;
    }
    ViewParent parent = view.getParent();
    if (parent instanceof ViewPager) {
      return parent;
    } else {
      return findViewPagerParent(deep - 1, parent instanceof View ? (View) parent : null);
    }
  }

  @Override
  protected final boolean overScrollBy(
      int deltaX,
      int deltaY,
      int scrollX,
      int scrollY,
      int scrollRangeX,
      int scrollRangeY,
      int maxOverScrollX,
      int maxOverScrollY,
      boolean isTouchEvent
  ) {
    // Let the parent ViewPager intercept again once the content over-scrolls
    ViewParent viewPager = findViewPagerParent(viewPagerSearchDepth, this);
    if (viewPager != null) {
      viewPager.requestDisallowInterceptTouchEvent(false);
    }
    return super.overScrollBy(
        deltaX,
        deltaY,
        scrollX,
        scrollY,
        scrollRangeX,
        scrollRangeY,
        maxOverScrollX,
        maxOverScrollY,
        isTouchEvent
    );
  }

  @Override
  public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
    return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
  }

  @Override
  public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
  }

  @Override
  public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
  }

  @Override
  public final boolean dispatchNestedScroll(
      int dxConsumed,
      int dyConsumed,
      int dxUnconsumed,
      int dyUnconsumed,
      int[] offsetInWindow
  ) {
    return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
  }

  @Override
  public final boolean hasNestedScrollingParent() {
    // Type 0 is the touch scroll type, so this only reports a parent for touch-driven nested
    // scrolling, not flings.
    return nestedHelper.hasNestedScrollingParent(0);
  }

  @Override
  public final boolean isNestedScrollingEnabled() {
    return nestedHelper.isNestedScrollingEnabled();
  }

  @Override
  public void setNestedScrollingEnabled(boolean enabled) {
    nestedHelper.setNestedScrollingEnabled(enabled);
  }

  @Override
  public final boolean startNestedScroll(int axes) {
    // Starts a touch-type nested scroll; its result is ignored in coreDispatchTouchEvent.
    return nestedHelper.startNestedScroll(axes, 0);
  }

  @Override
  public final void stopNestedScroll() {
    nestedHelper.stopNestedScroll(0);
  }
}
