/*
 * Implements a pull-to-refresh and push-to-load-more container that keeps a refresh header as tall
 * as the usable screen above one content view and a load-more footer below it. Touches pass first
 * through onInterceptTouchEvent, which takes over the gesture once motion passes the touch slop:
 * downward while the content is at its top, or upward while the content is scrolled to its end.
 * onTouchEvent then moves header and content together through offsetChildren, or raises the
 * footer. On release a ValueAnimator settles the header or the footer, and the registered
 * listeners hear about pull changes, refreshes and load-more requests. Layout reads the shared
 * headerTop and footerOffset fields, so animations and layout must keep them consistent.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh.TBRefreshHeader.RefreshState;
import com.zalnotra.android.rocket.pha.core.utils.SystemBarDecorator;
import com.zaldelio.android.R;

/**
 * Children are the content view (the first child that is neither header nor footer), the header
 * and the footer; getChildDrawingOrder draws the header and footer over the content.
 */
public class TBSwipeRefreshLayout extends ViewGroup {
  /**
   * The static sizes are pixel values that every constructor call overwrites from dimension
   * resources, so all instances share whatever the latest construction loaded.
   */
  private static int refreshHeaderHeight = 72;

  private static int refreshFooterHeight = 50;

  private static int refreshFooterMaxHeight = 100;

  /**
   * Minimum pixel gap the distance setters keep between distanceToRefresh and
   * distanceToSecondFloor.
   */
  private static int secondFloorGap = 20;

  /**
   * Child indices of the header and footer, recorded in onMeasure for getChildDrawingOrder; -1
   * means that view is not a child.
   */
  private int headerChildIndex = -1;
  private int footerChildIndex = -1;

  /**
   * Found lazily by findTargetView and cached once set; touch, measure and layout code either stop
   * early or dereference it, so a content child must exist before touches arrive.
   */
  private View targetView;

  TBRefreshHeader headerView;

  private TBLoadMoreFooter footerView;

  /**
   * Set true only when the footer settle animation ends at a positive offset while a load-more
   * listener is present; cleared when it settles at zero.
   */
  private boolean loadingMore;

  /**
   * Latched once a drag passes the touch slop in onInterceptTouchEvent; onTouchEvent moves the
   * header or footer only while it is set.
   */
  private boolean dragging;

  /**
   * Y of the tracked pointer at ACTION_DOWN; the footer push distance is startY minus the current
   * y, so upward motion is positive.
   */
  private float startY;

  /**
   * Truncated Y at ACTION_DOWN; a one-finger header drag measures its offset from here.
   */
  private int downY;

  private boolean targetScrollWithLayout = true;

  /**
   * Pointer being tracked, or -1 when no gesture is in progress; up and cancel reset it.
   */
  private int activePointerId = -1;

  /**
   * Multiplier on finger motion for both header and footer drags.
   */
  private float dragRate = 1f;

  /**
   * Pull distance in pixels at which the header changes from PULL_TO_REFRESH to
   * RELEASE_TO_REFRESH; the setters keep it no smaller than headerViewHeight.
   */
  private int distanceToRefresh = -1;

  /**
   * Returned by getDistanceToSecondFloor; the setters keep it at least secondFloorGap beyond
   * distanceToRefresh.
   */
  private int distanceToSecondFloor = -1;

  /**
   * Chooses between the two target formulas in animateHeaderTo, and whether onLayout lifts the
   * content top by refreshOffset.
   */
  private boolean useOffsetFromTop = true;

  /**
   * lastDragOffset and lastOffset are the bases a pointer's delta is added to; savedDragOffset and
   * lastMotionOffset hold the latest results, so a newly active pointer can continue from them.
   */
  private int lastDragOffset;

  private int savedDragOffset;

  /**
   * Pixels the footer is raised above the bottom edge; onLayout subtracts it from both the content
   * top and the footer top.
   */
  private int footerOffset = 0;

  private OnPullRefreshListener pullRefreshListener;

  /**
   * 自动刷新持续时间
   */
  private long autoRefreshingDuration = 2000;

  /**
   * Set by ACTION_POINTER_DOWN in the header branch; it switches ACTION_MOVE to the multi-pointer
   * offset bookkeeping until up or cancel.
   */
  private boolean pointerDownActive = false;

  private int lastOffset = 0;
  private int lastMotionOffset = 0;

  /**
   * Pointer whose offsets are already rebased; a mismatch with activePointerId on ACTION_MOVE
   * makes the offset rebase onto savedDragOffset.
   */
  private int downPointerId = -1;

  /**
   * Start Y of the pointer being tracked, replaced whenever another pointer takes over.
   */
  private float initialMotionY;

  /**
   * Whether the end of the header expansion should lead to onRefresh; a drag release sets it true,
   * setRefreshing(true) sets it false.
   */
  private boolean notifyOnRefresh;

  /**
   * 手机屏幕实际可见高度
   */
  protected int usableScreenHeight = -1;

  /**
   * Captured at construction; ACTION_MOVE uses its heightPixels as the ceiling for the damped
   * header pull.
   */
  protected DisplayMetrics displayMetrics;
  /**
   * 屏幕关系参数
   */
  protected float density;

  private int navigationBarHeight = -1;

  /**
   * 刷新、回弹动画监听器
   */
  private Animator.AnimatorListener animatorListener = new RefreshAnimatorListener(this);

  /**
   * 是否检测Target在顶部
   */
  private boolean scrollCheckEnabled;
  /**
   * 刷新状态
   */
  boolean refreshing;
  private OnPushLoadMoreListener pushLoadMoreListener;

  /**
   * Start value of the latest header animation; the progress formula in animateHeaderReset
   * measures from it.
   */
  protected int animationStartOffset;
  /**
   * 展开后的header偏移位置
   */
  protected int headerViewHeight;
  /**
   * 展开后的footer高度
   */
  protected int footerViewHeight;
  /**
   * 处理回弹动画的减速插值器
   */
  private DecelerateInterpolator decelerateInterpolator;
  /**
   * 判定为拖动的最小移动像素数
   */
  protected int touchSlop;
  /**
   * 收缩后的header偏移位置
   */
  protected int refreshOffset;
  /**
   * 最大上拉限制距离
   */
  private int maxPushDistance;

  /**
   * Header top when collapsed: usableScreenHeight above the top plus refreshOffset, so with a zero
   * offset the header's bottom edge rests at y 0.
   */
  protected int collapsedOffset;

  /**
   * Current header top. offsetChildren copies it from the header view after every move, and
   * onLayout reads it, so the next layout keeps the dragged position.
   */
  protected int headerTop;

  /**
   * The context must be an Activity, because it is cast to one for resources, the window manager
   * and the navigation bar view; any other context throws ClassCastException. headerOffset stays
   * 0, so refreshOffset and collapsedOffset start from the screen height alone.
   */
  public TBSwipeRefreshLayout(Context context) {
    super(context, null);
    setWillNotDraw(false);

    displayMetrics = ErrorToastHelper.getDisplayMetrics(getContext());
    density = displayMetrics.density;
    refreshHeaderHeight = (int) getResources().getDimension(R.dimen.uik_refresh_header_height);
    secondFloorGap = (int) getResources().getDimension(R.dimen.uik_refresh_second_floor_gap);
    refreshFooterHeight = (int) getResources().getDimension(R.dimen.uik_refresh_footer_height);
    refreshFooterMaxHeight = (int) getResources().getDimension(R.dimen.uik_refresh_footer_max_height);
    scrollCheckEnabled = false;

    int headerOffset = 0;
    int windowWidth = displayMetrics.widthPixels;
    headerViewHeight = refreshHeaderHeight;
    footerViewHeight = refreshFooterHeight;

    // Always true on a new instance; a missing resource identifier gives 0 instead of a failed
    // lookup.
    if (navigationBarHeight == -1) {
      Activity act = (Activity) getContext();
      int resourceId = act.getResources()
              .getIdentifier("navigation_bar_height", "dimen", "android");
      if (resourceId > 0) {
        navigationBarHeight = act.getResources().getDimensionPixelSize(resourceId);
      } else {
        navigationBarHeight = 0;
      }
    }

    // Usable height is the real display height minus the navigation bar, which is subtracted only
    // when its background view exists and is visible. Example: a real height of 2400 with a shown
    // 126 px bar gives 2274, and a hidden bar leaves 2400. The local navigationBarHeight shadows
    // the field.
    if (usableScreenHeight == -1) {
      Activity act = (Activity) getContext();
      WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics dm = new DisplayMetrics();
      wm.getDefaultDisplay().getRealMetrics(dm);
      int remHeight = dm.heightPixels;
      boolean isNavBarShow = false;
      View navBar = act.findViewById(android.R.id.navigationBarBackground);
      if (navBar != null) {
        int navBarVisibility = navBar.getVisibility();
        isNavBarShow = navBarVisibility != View.GONE && navBarVisibility != View.INVISIBLE;
      }

      int navigationBarHeight = 0;
      if (isNavBarShow) {
        int resourceId = act.getResources()
                .getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
          navigationBarHeight = act.getResources().getDimensionPixelSize(resourceId);
        }
      }
      usableScreenHeight = remHeight - navigationBarHeight;
    }

    // A factor of 2 makes the curve slow down more sharply than the default factor of 1.
    decelerateInterpolator = new DecelerateInterpolator(2);

    final ViewConfiguration configuration = ViewConfiguration.get(context);
    touchSlop = configuration.getScaledTouchSlop();

    // Lets getChildDrawingOrder put the header and footer above the content whatever their child
    // index.
    ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    refreshOffset = headerOffset;

    // The refresh threshold starts equal to the header height and the second-floor threshold one
    // gap further; a 216 px header with a 20 px gap gives 216 and 236.
    distanceToRefresh = headerViewHeight;
    distanceToSecondFloor = distanceToRefresh + secondFloorGap;

    // The footer is also measured to exactly this height.
    maxPushDistance = refreshFooterMaxHeight;

    // 向上滑动时header的最大偏移量
    headerTop = collapsedOffset = -usableScreenHeight + headerOffset;
  }

  /**
   * End of a header animation (expand or reset): a refresh that should be announced is handed to
   * the pull listener now that the header is fully shown.
   */
  static void notifyRefreshIfNeeded(TBSwipeRefreshLayout layout) {
    // setRefreshing(true) clears notifyOnRefresh, so a refresh opened in code skips onRefresh
    // here; a drag release arrives through updateRefreshing(true, true) with the flag set.
    if (layout.refreshing && layout.notifyOnRefresh && layout.pullRefreshListener != null) {
      layout.pullRefreshListener.onRefresh();
    }
  }

  /** Whether the footer has settled and more content is being loaded. */
  final boolean isLoadingMore() {
    return loadingMore;
  }

  /**
   * Forwards a pull change to the listener, if one is set, without moving any view.
   */
  static void notifyPullRefresh(TBSwipeRefreshLayout layout) {
    OnPullRefreshListener pullRefreshListener = layout.pullRefreshListener;
    if (pullRefreshListener != null) {
      pullRefreshListener.onPullChanged();
    }
  }

  /**
   * If the lifted pointer was the tracked one, tracking moves to the other of the first two
   * pointers (index 1 if index 0 lifted, otherwise 0). In either case initialMotionY is then read
   * again from the tracked pointer, so the next move measures from where that finger is now
   * instead of jumping. If the pointer is not found, tracking is cleared to -1.
   */
  private void onSecondaryPointerUp(MotionEvent ev) {
    final int pointerIndex = ev.getActionIndex();
    final int pointerId = ev.getPointerId(pointerIndex);
    if (pointerId == activePointerId) {
      final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
      initialMotionY = ev.getY(newPointerIndex);
      activePointerId = ev.getPointerId(newPointerIndex);
    }
    int pointerIndex2;
    if (pointerId == activePointerId) {
      pointerIndex2 = ev.findPointerIndex(activePointerId);
    } else {
      pointerIndex2 = ev.findPointerIndex(activePointerId);
    }
    if (pointerIndex2 == -1) {
      activePointerId = -1;
    }
    if (activePointerId != -1) {
      initialMotionY = ev.getY(pointerIndex2);
    }
  }

  /**
   * Takes the gesture only after movement passes touchSlop: downward while the content is at its
   * top, or upward while the content shows its last item or bottom. Returns false at once when
   * neither header nor footer is enabled. A new touch while the header is refreshing or the footer
   * is loading collapses them first.
   */
  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    findTargetView();
    final int action_ = event.getActionMasked();
    boolean headerEnable = isPullEnabled();
    boolean footerEnable = footerView != null && footerView.getCurrentState() != TBLoadMoreFooter.LoadMoreState.NONE;
    if (!headerEnable && !footerEnable) {
      return false;
    }
    final int pointerIndex;
    final float y_;
    switch (action_) {
      case MotionEvent.ACTION_DOWN:
        downY = (int) event.getY();
        final int pointerIndex2 = event.getActionIndex();
        // Only the first pointer of a gesture sets the tracked id; a down while a pointer is still
        // tracked keeps that pointer.
        if (activePointerId == -1) {
          activePointerId = event.getPointerId(pointerIndex2);
          initialMotionY = event.getY();
          downPointerId = activePointerId;
        }

        dragging = false;
        pointerIndex = event.findPointerIndex(activePointerId);
        if (pointerIndex < 0) {
          y_ = -1;
        } else {
          y_ = event.getY(pointerIndex);
        }
        // -1 marks that the tracked pointer is not part of this event.
        if (y_ == -1) {
          return false;
        }
        startY = y_;
        // Touching during a refresh closes the header through setRefreshing(false); touching
        // during loading closes the footer through setLoadMore(false).
        if (headerView != null && headerView.getCurrentState() == RefreshState.REFRESHING) {
          setRefreshing(false);
        }
        if (footerView != null && footerView.getCurrentState() == TBLoadMoreFooter.LoadMoreState.LOADING) {
          setLoadMore(false);
        }
        break;

      case MotionEvent.ACTION_POINTER_UP:
        onSecondaryPointerUp(event);
        break;

      case MotionEvent.ACTION_MOVE:
        if (activePointerId == -1) {
          return false;
        }

        final int pointerIndex1 = event.findPointerIndex(activePointerId);
        if (pointerIndex1 < 0) {
          y_ = -1;
        } else {
          y_ = event.getY(pointerIndex1);
        }
        if (y_ == -1) {
          return false;
        }

        // 判断是否开启上拉加载，是否滚动到底部的条件
        boolean canLoadMore = false;
        // Evaluated only while the content can still scroll up; at the top canLoadMore stays false
        // and the downward-pull rule below applies.
        if (!isTargetAtTop()) {
          if (targetView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) targetView;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The adapter must be set, since it is read before the layout manager type is checked.
            // GridLayoutManager extends LinearLayoutManager, so grids take this first branch.
            int itemCount = recyclerView.getAdapter().getItemCount();
            if (layoutManager instanceof LinearLayoutManager && itemCount > 0) {
              int lastVisibleItemPos = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
              if (lastVisibleItemPos == itemCount - 1) {
                canLoadMore = true;
              }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
              StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
              // Each span reports its own last completely visible item, and the largest must be
              // the final adapter position. Example: spans reporting 18 and 19 in a list of 20
              // items give 19, so loading is allowed.
              int[] pos = new int[staggeredLayoutManager.getSpanCount()];
              staggeredLayoutManager.findLastCompletelyVisibleItemPositions(pos);
              int lastSpanPos = -1;
              for (int p : pos) {
                lastSpanPos = Math.max(lastSpanPos, p);
              }
              if (lastSpanPos == itemCount - 1) {
                canLoadMore = true;
              }
            }
          } else if (targetView instanceof AbsListView) {
            AbsListView listView = (AbsListView) targetView;
            int itemCount = listView.getAdapter().getCount();
            // The list must be scrolled past its start (first visible position above 0, or first
            // child above the top padding) and show its last item; lastVisiblePos > 0 rules out
            // single-item lists.
            if (listView.getFirstVisiblePosition() != 0
                    || listView.getChildAt(0).getTop() < listView.getPaddingTop()) {
              int lastVisiblePos = listView.getLastVisiblePosition();
              if (lastVisiblePos > 0 && itemCount > 0 && lastVisiblePos == itemCount - 1) {
                canLoadMore = true;
              }
            }
          } else if (targetView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) targetView;
            // At the bottom only when the last child's bottom equals the viewport height plus the
            // scroll position. Example: bottom 3000, height 1800 and scrollY 1200 give 0; one
            // pixel short blocks loading.
            View lastChild = scrollView.getChildAt(scrollView.getChildCount() - 1);
            if (lastChild != null) {
              int bottom = lastChild.getBottom();
              int sHeight = scrollView.getHeight();
              int scrollToY = scrollView.getScrollY();
              if (bottom - (sHeight + scrollToY) == 0) {
                canLoadMore = true;
              }
            }
          } else if (targetView instanceof NestedScrollView) {
            // Same exact-bottom test as for ScrollView.
            NestedScrollView nestedSv = (NestedScrollView) targetView;
            View lastChild = nestedSv.getChildAt(nestedSv.getChildCount() - 1);
            if (lastChild != null) {
              int bottom = lastChild.getBottom();
              int sHeight = nestedSv.getHeight();
              int scrollToY = nestedSv.getScrollY();
              if (bottom - (sHeight + scrollToY) == 0) {
                canLoadMore = true;
              }
            }
          }
        }

        // 根据是上拉还是下拉，判定是否达到开启事件拦截的条件
        if (canLoadMore) {
          // A positive startY - y_ means the finger moved up; once latched, dragging stays true
          // for the rest of the gesture.
          if (startY - y_ > touchSlop && !dragging) {
            dragging = true;
          }
        } else if (isTargetAtTop()) {
          if (y_ - startY > touchSlop && !dragging) {
            dragging = true;
          }
        }
        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // Ends the gesture, so the next ACTION_DOWN takes a fresh pointer id.
        dragging = false;
        activePointerId = -1;
        break;
    }
    return dragging;
  }

  /**
   * Handles an intercepted drag in one of two branches chosen by isPullEnabled: the header branch
   * moves header and content together and decides on refresh at release; the other branch raises
   * the footer and decides on load-more at release. A true return keeps the gesture coming here;
   * the up and cancel paths return false.
   */
  @Override
  public final boolean onTouchEvent(MotionEvent ev) {
    int offset;
    final int action = ev.getActionMasked();
    boolean headerEnable = isPullEnabled();
    boolean footerEnable = footerView != null && footerView.getCurrentState() != TBLoadMoreFooter.LoadMoreState.NONE;
    if (!headerEnable && !footerEnable) {
      return false;
    }

    // With scroll checking off, as the constructor leaves it, the header counts as enabled only
    // while its state is other than NONE; the second-floor states always disable it.
    if (headerEnable) {

      switch (action) {
        // A new finger becomes the tracked pointer with its own start Y; the next move rebases the
        // offset onto the current one.
        case MotionEvent.ACTION_POINTER_DOWN: {
          final int index = ev.getActionIndex();
          if (index < 0) {
            return false;
          }
          initialMotionY = ev.getY(index);
          activePointerId = ev.getPointerId(index);
          pointerDownActive = true;
        }
        break;

        case MotionEvent.ACTION_POINTER_UP:
          onSecondaryPointerUp(ev);
          break;

        case MotionEvent.ACTION_MOVE: {
          // When this method never saw an ACTION_DOWN, the first move adopts the event's pointer.
          if (activePointerId == -1) {
            activePointerId = ev.getPointerId(ev.getActionIndex());
            initialMotionY = ev.getY();
            downPointerId = activePointerId;
          }
          final float y;
          // An out-of-range index makes getY throw IllegalArgumentException; the event is then
          // consumed without moving anything.
          try {
            final int pointerIndex = ev.findPointerIndex(activePointerId);
            if (pointerIndex == -1) {
              activePointerId = -1;
            }
            y = ev.getY(pointerIndex);
          } catch (IllegalArgumentException e) {
            return true;
          }
          int motionY = (int) y;

          // The raw offset has three cases. With one finger it is the motion since ACTION_DOWN,
          // and both bases are saved. On the first move after a new finger, that finger's own
          // motion is added to savedDragOffset, which becomes the new base. Later moves add their
          // delta to that base. Example: a first finger drags 120 px, a second lands at y 500 and
          // moves to 540, giving 40 + 120 = 160.
          if (pointerDownActive) {
            if (downPointerId != activePointerId) {
              //如果在进行垂直滚动中手指被按下，从当前偏移值开始
              offset = (int) (motionY - initialMotionY + savedDragOffset);
              downPointerId = activePointerId;
              lastDragOffset = savedDragOffset;
              lastOffset = lastMotionOffset;
            } else {
              float delta = motionY - initialMotionY;
              offset = (int) (lastDragOffset + delta);
              motionY = (int) (delta + lastOffset);
              savedDragOffset = offset;
              lastMotionOffset = motionY;
            }
          } else {
            offset = motionY - downY;
            lastDragOffset = offset;
            savedDragOffset = offset;
            lastOffset = motionY;
            lastMotionOffset = motionY;
          }

          if (dragging) {
            offset = (int) (offset * dragRate);

            //控制最大下拉距离
            int s = displayMetrics.heightPixels;
            offset = Math.min(s, (int) (offset * (float) ((float) s / (s + offset) / 1.1)));
            float originalDragPercent = offset * 1.0f / distanceToRefresh;
            // An upward drag makes the offset negative, and the event is refused without moving
            // the header.
            if (originalDragPercent < 0) {
              return false;
            }
            float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
            // 准备刷新
            if (offset < distanceToRefresh) {
              headerView.setRefreshState(RefreshState.PULL_TO_REFRESH);
            } else {
              headerView.setRefreshState(RefreshState.RELEASE_TO_REFRESH);
            }
            headerView.setProgress(dragPercent);
            // offsetChildren takes a delta, so the header's current displacement from collapsed is
            // subtracted. Example: collapsed at -2000, header at -1900 and a target of 303 give a
            // move of 203, which leaves the header top at -1697.
            offsetChildren(offset - (headerTop - collapsedOffset));
          }
          return true;
        }

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          // Release acts on the last state set while dragging: RELEASE_TO_REFRESH expands with
          // notifyOnRefresh set, and any other state collapses to collapsedOffset. The
          // multi-pointer bookkeeping is cleared for the next gesture.
          if (activePointerId != -1) {
            dragging = false;
            if (headerView.getCurrentState() == RefreshState.RELEASE_TO_REFRESH) {
              updateRefreshing(true, true);
            } else {
              refreshing = false;
              headerView.setRefreshState(RefreshState.NONE);
              animateHeaderReset(headerTop, null);
            }
            activePointerId = -1;
            pointerDownActive = false;
            lastDragOffset = 0;
            lastOffset = 0;
          }
          return false;
        default:
      }
    } else {
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          activePointerId = ev.getPointerId(0);
          dragging = false;
          break;

        case MotionEvent.ACTION_MOVE:
          //获取当前手指所在的索引
          final int pointerIndex = ev.findPointerIndex(activePointerId);
          if (pointerIndex < 0) {
            return false;
          }

          final float y = ev.getY(pointerIndex);
          // Push distance is startY - y scaled by dragRate and capped at maxPushDistance;
          // updateFooterPosition applies it now and onLayout on the next pass.
          offset = (int) ((startY - y) * dragRate);
          if (dragging) {
            footerOffset = Math.min(offset, maxPushDistance);
            updateFooterPosition();
            // The footer refreshes its state only when a load-more listener exists.
            if (pushLoadMoreListener != null) {
              footerView.updateLoadMoreState();
            }
          }
          break;

        case MotionEvent.ACTION_POINTER_DOWN:
          activePointerId = ev.getPointerId(ev.getActionIndex());
          break;

        case MotionEvent.ACTION_POINTER_UP:
          onSecondaryPointerUp(ev);
          break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:

          if (activePointerId == -1) {
            return false;
          }
          final int index = ev.findPointerIndex(activePointerId);
          if (index < 0) {
            return false;
          }
          final float endY = ev.getY(index);
          // Release snaps to footerViewHeight when the capped push reached it and a listener
          // exists, otherwise to 0. Example: footer 150 and max 300, a 400 px push caps at 300 and
          // animates 300 to 150, then loading starts; an 80 px push animates 80 to 0.
          float diff = (startY - endY) * dragRate;
          dragging = false;
          activePointerId = -1;
          diff = Math.min(diff, maxPushDistance);
          if (diff >= footerViewHeight && pushLoadMoreListener != null) {
            footerOffset = footerViewHeight;
          } else {
            footerOffset = 0;
          }
          animateFooterTo((int) diff, footerOffset);
          return false;
      }
    }
    // Downs and moves are consumed, so the gesture keeps arriving here.
    return true;
  }

  /**
   * true opens the header at once, without an animation and without onRefresh; false, or true
   * while already refreshing, goes through updateRefreshing without notification. With no header
   * nothing happens.
   */
  public void setRefreshing(boolean refreshing) {
    if (headerView != null) {
      if (refreshing && this.refreshing != refreshing) {
        this.refreshing = refreshing;
        // Delta that moves the header from its current top to headerViewHeight below collapsed,
        // the same expanded position animateHeaderTo targets when refreshOffset is 0.
        int endTarget = headerViewHeight + collapsedOffset - headerTop;
        offsetChildren(endTarget);
        notifyOnRefresh = false;

        Animator.AnimatorListener listener = animatorListener;
        headerView.setVisibility(View.VISIBLE);

        // A 0-to-0 animation without an update listener moves nothing; it only delivers start and
        // end callbacks to the shared listener after the medium animation time.
        ValueAnimator va = ValueAnimator.ofInt(0, 0);
        int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        va.setDuration(duration);
        if (listener != null) {
          va.addListener(listener);
        }
        va.start();
      } else {
        updateRefreshing(refreshing, false);
      }
    }
  }

  /**
   * Each frame shifts by the difference to the header's actual top, so the header lands on the
   * animated value even if something else moved it. When collapsedOffset is negative, the target
   * reduces to headerViewHeight - usableScreenHeight, which puts the header's bottom edge
   * headerViewHeight below the top. Example: usable height 2000 and header 216 give -1784.
   */
  private void animateHeaderTo(int from, Animator.AnimatorListener listener) {

    this.animationStartOffset = from;

    int to = 0;
    if (useOffsetFromTop) {
      to = headerViewHeight - Math.abs(collapsedOffset) - refreshOffset;
    } else {
      to = headerViewHeight - Math.abs(collapsedOffset);
    }

    ValueAnimator animator = ValueAnimator.ofInt(animationStartOffset, to);
    if (listener != null) {
      animator.addListener(listener);
    }

    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation_) {
        Integer value = (Integer) animation_.getAnimatedValue();
        offsetChildren(value - headerView.getTop());
      }
    });

    animator.setDuration(300);
    animator.setInterpolator(decelerateInterpolator);
    animator.start();

  }

  /**
   * Animates the header top to collapsedOffset over 300 ms, with progress rising from 0 at the
   * start to 1 when collapsed. Example: from -1700 to -2000, the frame at -1850 gives -150 / -300
   * = 0.5.
   */
  private void animateHeaderReset(int from, Animator.AnimatorListener listener) {
    this.animationStartOffset = from;

    ValueAnimator animator = ValueAnimator.ofInt(animationStartOffset, collapsedOffset);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation_) {
        Integer value = (Integer) animation_.getAnimatedValue();

        headerView.setProgress((value - animationStartOffset) / ((collapsedOffset - animationStartOffset) * 1.f));
        offsetChildren(value - headerView.getTop());
      }
    });

    animator.setDuration(300);
    animator.setInterpolator(decelerateInterpolator);
    if (listener != null) {
      animator.addListener(listener);
    }
    animator.start();
  }

  /**
   * Animates footerOffset from start to end in 150 ms and repositions the footer each frame. At
   * the end, a positive end with a listener sets loadingMore and calls onLoadMore once; any other
   * end clears loadingMore. footerView must be non-null, since both callbacks use it.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void animateFooterTo(int start, final int end) {
    ValueAnimator animator = ValueAnimator.ofInt(start, end);
    animator.setDuration(150);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation_) {
        footerOffset = (Integer) animation_.getAnimatedValue();
        updateFooterPosition();
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (end > 0 && pushLoadMoreListener != null) {
          loadingMore = true;
          footerView.updateLoadMoreState();
          pushLoadMoreListener.onLoadMore();
        } else {
          loadingMore = false;
          footerView.updateLoadMoreState();
        }
      }
    });
    animator.setInterpolator(decelerateInterpolator);
    animator.start();
  }

  /**
   * Picks the first child that is neither header nor footer and keeps it; once set it is not
   * searched for again, and with no such child targetView stays null.
   */
  private void findTargetView() {
    if (targetView == null) {
      for (int i = 0; i < getChildCount(); ++i) {
        final View child = getChildAt(i);
        if (!child.equals(headerView) && !child.equals(footerView)) {
          targetView = child;
          return;
        }
      }
    }
  }

  /**
   * Starts from the top check only when scroll checking is on, then treats any header state other
   * than NONE as enabled. A null header, SECOND_FLOOR_START and SECOND_FLOOR_END all return false.
   */
  private boolean isPullEnabled() {
    boolean b = false;
    if (scrollCheckEnabled) {
      b = isTargetAtTop();
    }
    if (!b && headerView != null && headerView.getCurrentState() != RefreshState.NONE) {
      b = true;
    }
    if (headerView != null) {
      if (headerView.getCurrentState() != RefreshState.SECOND_FLOOR_START
              && headerView.getCurrentState() != RefreshState.SECOND_FLOOR_END) {
        return b;
      }
    }
    return false;
  }

  /**
   * Acts on a change of state: true sets REFRESHING and animates open with the shared listener,
   * and false falls through to set NONE and animate closed. With no change, only SECOND_FLOOR_END
   * is acted on, forcing refreshing off and collapsing; any other repeated call returns without
   * effect.
   */
  private void updateRefreshing(boolean refreshing_, boolean notifyOnRefresh_) {
    if (headerView != null) {
      if (refreshing != refreshing_) {
        this.notifyOnRefresh = notifyOnRefresh_;
        findTargetView();
        refreshing = refreshing_;
        if (refreshing) {
          headerView.setRefreshState(RefreshState.REFRESHING);
          animateHeaderTo(headerTop, animatorListener);
          return;
        }
      } else if (headerView.getCurrentState() != RefreshState.SECOND_FLOOR_END) {
        return;
      } else {
        refreshing = false;
      }
      headerView.setRefreshState(RefreshState.NONE);
      animateHeaderReset(headerTop, animatorListener);
    }
  }

  /**
   * Shows the footer above the other children, shifts it up by footerOffset from its current top
   * and tells the listener it is shown; runs on every drag move and every animation frame.
   */
  private void updateFooterPosition() {
    footerView.setVisibility(View.VISIBLE);
    footerView.bringToFront();
    footerView.offsetTopAndBottom(-footerOffset);

    if (pushLoadMoreListener != null) {
      pushLoadMoreListener.onFooterShown();
    }
  }

  /**
   * Moves header and content by the same delta so they stay joined, then reads headerTop back from
   * the header so the next layout keeps the position, and reports onPullChanged. headerView and
   * targetView must both be non-null.
   */
  final void offsetChildren(final int offset) {
    headerView.bringToFront();
    headerView.offsetTopAndBottom(offset);
    targetView.offsetTopAndBottom(offset);
    headerTop = headerView.getTop();

    if (pullRefreshListener != null) {
      pullRefreshListener.onPullChanged();
    }
  }

  /**
   * Maps drawing step i to a child index so the header is drawn second to last and the footer
   * last, while the rest keep their order. Example: header 0, content 1 and footer 2 draw 1, 0, 2.
   * With only one of them present it is drawn last: a header at 0 of two children draws 1, then 0.
   */
  @Override
  protected final int getChildDrawingOrder(int childCount, int i) {
    if (headerChildIndex < 0 && footerChildIndex < 0) {
      return i;
    }
    if (headerChildIndex >= 0 && footerChildIndex >= 0) {
      if (i == childCount - 2) {
        return headerChildIndex;
      }
      if (i == childCount - 1) {
        return footerChildIndex;
      }
      int max = footerChildIndex > headerChildIndex ? footerChildIndex : headerChildIndex;
      int min = footerChildIndex < headerChildIndex ? footerChildIndex : headerChildIndex;
      if (i >= min && i < max - 1) {
        return i + 1;
      }
      if (i >= max || i == max - 1) {
        return i + 2;
      }
      return i;
    }
    int target = headerChildIndex < 0 ? footerChildIndex : headerChildIndex;
    if (i == childCount - 1) {
      return target;
    }
    if (i >= target) {
      return i + 1;
    }
    return i;
  }

  /**
   * The distances are stored as int pixels and returned as float.
   */
  public float getDistanceToRefresh() {
    return distanceToRefresh;
  }

  public float getDistanceToSecondFloor() {
    return distanceToSecondFloor;
  }

  public int getFooterViewHeight() {
    return footerViewHeight;
  }

  public int getHeaderViewHeight() {
    return headerViewHeight;
  }

  /**
   * 获取当前上拉加载控件的UI，方便调用者自己实现样式和改为自己想处理的逻辑
   */
  public TBLoadMoreFooter getLoadMoreFooter() {
    return footerView;
  }

  /**
   * 获取当前下拉刷新控件的UI，方便调用者自己实现样式和改为自己想处理的逻辑
   */
  public TBRefreshHeader getRefresHeader() {
    return headerView;
  }

  public int getRefreshOffset() {
    return refreshOffset;
  }

  /**
   * Rescales the header and footer heights by the ratio of new to old density, rounding each time;
   * the thresholds and maxPushDistance keep their pixel values. Example: 216 px at density 3
   * becomes round(216 × 2.625 / 3) = 189 at 2.625.
   */
  @Override
  protected final void onConfigurationChanged(Configuration paramConfiguration) {
    super.onConfigurationChanged(paramConfiguration);
    DisplayMetrics metrics = ErrorToastHelper.getDisplayMetrics(getContext());
    float oldDensity = density;
    density = metrics.density;

    footerViewHeight = Math.round(footerViewHeight * density / oldDensity);
    headerViewHeight = Math.round(headerViewHeight * density / oldDensity);
    requestLayout();
  }

  /**
   * Places the content directly under the header's bottom edge (headerTop + usableScreenHeight),
   * raised by footerOffset. The header spans the screen width and the usable height from
   * headerTop, and the footer hangs below the bottom edge, raised by footerOffset. Example:
   * collapsed with refreshOffset 0 puts the content at the padding top; a 303 px drag puts it 303
   * lower.
   */
  @Override
  protected final void onLayout(boolean changed, int left_, int top_, int right_, int bottom_) {
    final int width_ = getMeasuredWidth();
    final int height_ = getMeasuredHeight();
    if (getChildCount() == 0) {
      return;
    }
    if (targetView == null) {
      findTargetView();
    }
    if (targetView == null) {
      return;
    }

    int toTarget = 0;
    // With this off, the content ignores the header position and follows only footerOffset.
    if (targetScrollWithLayout) {
      toTarget = headerTop + usableScreenHeight;
    }
    final int childLeft = getPaddingLeft();
    final int childTop = getPaddingTop() + toTarget - footerOffset;
    final int childWidth = width_ - getPaddingLeft() - getPaddingRight();
    final int childHeight = height_ - getPaddingTop() - getPaddingBottom();
    int targetViewLeft = childLeft;
    int realTargetTop = childTop;
    if (!useOffsetFromTop) {
      realTargetTop = realTargetTop - refreshOffset;
    }
    targetView.layout(targetViewLeft, realTargetTop,
            targetViewLeft + childWidth, childTop + childHeight - refreshOffset);

    if (headerView != null) {
      int headerWidth = ErrorToastHelper.getScreenWidth(getContext());
      headerView.layout(0, headerTop, headerWidth, headerTop + usableScreenHeight);
    }

    if (headerView != null) {
      // The header's second-floor view is hidden on every layout pass.
      headerView.getSecondFloorView().setVisibility(GONE);
    }

    if (footerView != null) {
      int footerWidth = ErrorToastHelper.getScreenWidth(getContext());
      footerView.layout(0, height_ - footerOffset, footerWidth, height_ + maxPushDistance - footerOffset);
    }
  }

  /**
   * Measures the content to the padded size, the header to screen width by usableScreenHeight and
   * the footer to screen width by maxPushDistance, and records their child indices for drawing
   * order. Without a content child it returns after the default measure and keeps the indices from
   * the previous pass.
   */
  @Override
  @SuppressLint("WrongConstant")
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (targetView == null) {
      findTargetView();
    }
    if (targetView == null) {
      return;
    }
    targetView.measure(View.MeasureSpec.makeMeasureSpec(
            getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), View.MeasureSpec.EXACTLY));

    headerChildIndex = -1;
    if (headerView != null) {
      int headerWidth = ErrorToastHelper.getScreenWidth(getContext());
      headerView.measure(View.MeasureSpec.makeMeasureSpec(
              headerWidth, View.MeasureSpec.EXACTLY),
              View.MeasureSpec.makeMeasureSpec(usableScreenHeight, View.MeasureSpec.EXACTLY));
      for (int index = 0; index < getChildCount(); index++) {
        if (getChildAt(index) == headerView) {
          headerChildIndex = index;
          break;
        }
      }
    }

    footerChildIndex = -1;
    if (footerView != null) {
      int footerWidth = ErrorToastHelper.getScreenWidth(getContext());
      footerView.measure(View.MeasureSpec.makeMeasureSpec(
              footerWidth, View.MeasureSpec.EXACTLY),
              View.MeasureSpec.makeMeasureSpec(maxPushDistance, View.MeasureSpec.EXACTLY));
      for (int index = 0; index < getChildCount(); index++) {
        if (getChildAt(index) == footerView) {
          footerChildIndex = index;
          break;
        }
      }
    }
  }

  /**
   * On, a downward pull can start the header while the content is at its top; off, the header
   * takes touches only while its state is other than NONE.
   */
  public final void setScrollCheckEnabled(boolean scrollCheckEnabled) {
    this.scrollCheckEnabled = scrollCheckEnabled;
  }

  /**
   * target是否在顶部
   */
  public boolean isTargetAtTop() {
    // At the top means the content cannot scroll further up; targetView must already be found.
    return !targetView.canScrollVertically(-1);
  }

  /**
   * 主动刷新，触发下拉刷新动画
   */
  public void setAutoRefreshing(boolean notifyOnRefresh_) {
    // Forces REFRESHING and animates the header open, even during a refresh already under way.
    // When the animation ends, the shared listener gets the end event and setRefreshing(false) is
    // posted on the main thread after autoRefreshingDuration (2000 ms unless changed), which
    // collapses the header.
    if (headerView != null) {
      notifyOnRefresh = notifyOnRefresh_;
      findTargetView();
      refreshing = true;
      headerView.setRefreshState(RefreshState.REFRESHING);
      animateHeaderTo(headerTop, new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
          animatorListener.onAnimationEnd(animation);
          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
              setRefreshing(false);
            }
          }, autoRefreshingDuration);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });
    }
  }

  /**
   * 设置自动刷新动画持续时间
   */
  public void setAutoRefreshingDuration(long autoRefreshingDuration) {
    // Non-positive durations are ignored, keeping the previous value.
    if (autoRefreshingDuration > 0) {
      this.autoRefreshingDuration = autoRefreshingDuration;
    }
  }

  /**
   * 设置下拉距离多大时，松手后会触发刷新方法
   */
  public void setDistanceToRefresh(int distanceToRefresh) {
    // Input is in dp, and values below the header height are ignored. Example at density 3: 80 dp
    // gives 240, which a 216 px header accepts, and a second-floor distance of 236 is then raised
    // to 260 with a 20 px gap.
    if ((int) (distanceToRefresh * density) >= headerViewHeight) {
      this.distanceToRefresh = (int) (distanceToRefresh * density);
      if (distanceToSecondFloor - this.distanceToRefresh < secondFloorGap) {
        distanceToSecondFloor = this.distanceToRefresh + secondFloorGap;
      }
    }
  }

  /**
   * 设置二楼页面触发下拉距离
   */
  public void setDistanceToSecondFloor(int distanceToSecondFloor) {
    // Accepted only when at least secondFloorGap beyond distanceToRefresh. Example at density 3
    // with refresh 240 and gap 20: 90 dp (270) is stored, 85 dp (255) is ignored.
    int gap = (int) (distanceToSecondFloor * density) - distanceToRefresh;
    if (gap >= secondFloorGap) {
      this.distanceToSecondFloor = (int) (distanceToSecondFloor * density);
    }
  }

  public void setDragRate(float dragRate) {
    // Both bounds are exclusive, so 1 cannot be set back once changed, and values of 1 or more, or
    // of 0 or less, are ignored.
    if (dragRate > 0 && dragRate < 1) {
      this.dragRate = dragRate;
    }
  }

  /**
   * 设置自定义上拉加载footerView
   */
  public void setFooterView(TBLoadMoreFooter footerView) {
    // The new footer takes the old one's child index; with no previous footer the index is -1 and
    // addView appends it. The current load-more listener is passed on, and null is ignored.
    if (footerView != null) {
      int index = indexOfChild(this.footerView);
      if (this.footerView != null && index != -1) {
        removeView(this.footerView);
      }
      this.footerView = footerView;
      this.footerView.setPushLoadMoreListener(pushLoadMoreListener);
      LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerViewHeight);
      addView(this.footerView, index, lp);
    }
  }

  public void setFooterViewHeight(int heightDp) {
    // The push limit rises to fit a taller footer but never falls, while the height itself is
    // always replaced. Example at density 3: 120 dp gives 360, raising a limit of 300 to 360.
    if ((int) (heightDp * density) > maxPushDistance) {
      maxPushDistance = (int) (heightDp * density);
    }
    footerViewHeight = (int) (heightDp * density);
  }

  /**
   * 设置自定义下拉刷新headerView(设置自定义样式)
   */
  public void setHeaderView(TBRefreshHeader headerView) {
    if (headerView != null) {
      // Same replacement rule as setFooterView, passing on the pull listener instead.
      int index = indexOfChild(this.headerView);
      if (this.headerView != null && index != -1) {
        removeView(this.headerView);
      }
      this.headerView = headerView;
      this.headerView.setPullRefreshListener(pullRefreshListener);
      LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerViewHeight);
      addView(this.headerView, index, lp);
    }
  }

  public void setHeaderViewHeight(int heightDp) {
    // Dp input below refreshOffset is ignored; the refresh threshold grows to the new height, and
    // a second-floor threshold left behind is moved past it by secondFloorGap.
    if ((int) (heightDp * density) >= refreshOffset) {
      this.headerViewHeight = (int) (heightDp * density);
      if (distanceToRefresh < headerViewHeight) {
        distanceToRefresh = headerViewHeight;
      }
      if (distanceToSecondFloor < distanceToRefresh) {
        distanceToSecondFloor = distanceToRefresh + secondFloorGap;
      }
    }
  }

  /**
   * 是否关闭上拉加载
   */
  public void setLoadMore(boolean isLoadMore) {
    if (footerView != null) {
      // Only closing has an effect: while loading, it animates from footerViewHeight to 0, and the
      // end of that animation clears loadingMore; true, or false when not loading, does nothing.
      if (!isLoadMore && loadingMore) {
        animateFooterTo(footerViewHeight, 0);
      }
    }
  }

  public void setMaxPushDistance(int maxPushDistanceDp) {
    // Ignored when below the current footer height.
    if ((int) (maxPushDistanceDp * density) >= footerViewHeight) {
      maxPushDistance = (int) (maxPushDistanceDp * density);
    }
  }

  public void setOnPullRefreshListener(OnPullRefreshListener pullRefreshListener_) {
    // Stored here and given to the current header; a header set later receives it through
    // setHeaderView.
    this.pullRefreshListener = pullRefreshListener_;
    if (headerView != null) {
      headerView.setPullRefreshListener(pullRefreshListener_);
    }
  }

  public void setOnPushLoadMoreListener(OnPushLoadMoreListener pushLoadMoreListener) {
    this.pushLoadMoreListener = pushLoadMoreListener;
    if (footerView != null) {
      footerView.setPushLoadMoreListener(pushLoadMoreListener);
    }
  }

  public void setRefreshOffset(int refreshOffsetDp, boolean isStatusBarTransparent) {
    // With a transparent status bar, both the offset and the header height grow by the status-bar
    // height, and each such call adds it to headerViewHeight again. collapsedOffset and headerTop
    // are reset to the collapsed position, applied on the next layout, then the header is kept at
    // least refreshOffset plus 24 dp and the thresholds stay in order. Example at density 3: 10 dp
    // with a 72 px bar gives an offset of 102.
    if (isStatusBarTransparent) {
      int statusBarOffset =
              SystemBarDecorator.getStatusBarHeight(getContext()) + (int) (refreshOffsetDp * getResources().getDisplayMetrics().density);
      // 沉浸式状态栏时，偏移量需加上状态栏高度
      this.refreshOffset = statusBarOffset;
      // 下拉刷新的被手势拉下来的区域高度
      headerViewHeight = headerViewHeight + SystemBarDecorator.getStatusBarHeight(getContext());
    } else {
      this.refreshOffset =
              (int) (refreshOffsetDp * getResources().getDisplayMetrics().density);
    }

    collapsedOffset = -usableScreenHeight + refreshOffset;
    headerTop = collapsedOffset;

    // headerViewHeight至少覆盖refreshOffset
    if (headerViewHeight < refreshOffset) {
      headerViewHeight = refreshOffset + (int) (24 * getResources().getDisplayMetrics().density);
    }

    if (distanceToRefresh < headerViewHeight) {
      distanceToRefresh = headerViewHeight;
    }
    if (distanceToSecondFloor < distanceToRefresh) {
      distanceToSecondFloor = distanceToRefresh + secondFloorGap;
    }
  }

  /**
   * Dp offset without the status-bar adjustment.
   */
  public void setRefreshOffset(int refreshOffset) {
    setRefreshOffset(refreshOffset, false);
  }

  /**
   * 设置target是否随header的位置一起布局偏移
   */
  public void setTargetScrollWithLayout(boolean offsetFromTop) {
    this.targetScrollWithLayout = offsetFromTop;
  }

  /**
   * onPullChanged follows every offsetChildren call and notifyPullRefresh; onRefresh comes from
   * notifyRefreshIfNeeded when a refresh is to be announced. The listener is also given to the
   * header view.
   */
  public interface OnPullRefreshListener {

    void onPullReset();

    /**
     * 更新下拉刷新状态
     */
    void onPullChanged();

    /**
     * 下拉刷新
     */
    void onRefresh();
  }

  /**
   * onFooterShown runs on every footer position update, so it fires many times during one push;
   * onLoadMore runs once each time the footer settles at a positive offset.
   */
  public interface OnPushLoadMoreListener {

    /**
     * 上拉加载
     */
    void onLoadMore();

    /**
     * footer将要向上顶的时候的状态
     */
    void onFooterShown();
  }
}
