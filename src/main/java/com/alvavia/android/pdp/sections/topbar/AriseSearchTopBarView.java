/*
 * Search bar over the product page. It fades from transparent to opaque white as the list scrolls,
 * shows a cart count, and animates a back-to-top button. bindPage passes the page context to its
 * AriseTopBarDelegate and attaches the delegate as the list's scroll listener; the delegate then
 * calls handleScroll and animateBackTop on each scroll. handleScroll fetches the maximum offset
 * from the delegate on its first call, and applyScrollAlpha maps the offset to the background and
 * status bar alpha. loadCartCount reads the cart count on a background task, and updateCartCount
 * pushes it into the bar's data on the UI thread.
 */
package com.alvavia.android.pdp.sections.topbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.d_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.view.IStatesView;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.pdp.utils.PdpWindowUtils;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;
import com.zaldelio.android.R;

public class AriseSearchTopBarView
  extends MRVSearchBar
  implements View.OnClickListener
{
  /**
   * These two flags are shared with the exit-animation listener in animateBackTop. backTopExiting
   * is true while the hide animation runs. backTopExitCancelled records that a show request
   * arrived during that animation, so the button stays visible when the animation ends.
   */
  private boolean backTopExitCancelled;
  private boolean backTopExiting;
  private View backTopView;
  private LazCartServiceProvider cartServiceProvider;
  private boolean disabled = false;
  /**
   * -1 means not fetched yet. handleScroll fills it from the delegate on its first call and never
   * refreshes it.
   */
  private int maxScrollOffset = -1;
  private IPageContext pageContext;
  private boolean resetState;
  /**
   * Last alpha applied. Starting at -1, outside the normal 0..1 range, keeps the first call with a
   * non-negative offset from being skipped as a repeat.
   */
  private float scrollAlpha = -1.0F;
  private AriseTopBarDelegate topBarDelegate;

  /**
   * Set once the first visible row is past position 0. While it is set, handleScroll skips alpha
   * work until row 0 is visible again.
   */
  private boolean offsetReached;

  public AriseSearchTopBarView(@NonNull Context paramContext, @Nullable AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet,0);
    this.topBarDelegate = new AriseTopBarDelegate(this);
    this.cartServiceProvider = new LazCartServiceProvider();
  }

  /**
   * For example, with maxScrollOffset 1000, an offset of 250 gives alpha 0.25 and a background of
   * argb(63, 255, 255, 255); an offset of 1500 is capped at 1 and gives 255. A repeat of the same
   * alpha returns early, which avoids redundant status bar updates. An exception, such as a
   * context that is not an Activity, is swallowed, and the remaining updates for that call are
   * skipped.
   */
  private void applyScrollAlpha(int scrollOffset)
  {
    try
    {
      // opacity grows with the scroll offset and saturates at the max offset
      float f2 = Math.min(1.0F, (float) scrollOffset / this.maxScrollOffset);
      if (this.scrollAlpha == f2) {
        return;
      }
      this.scrollAlpha = f2;
      int j = (int)Math.min(255.0F, 255.0F * f2);

      PdpWindowUtils.updateStatusBarAlpha((Activity) this.getContext(), f2);
      // The bar is made non-clickable only at offset 0, when it is fully transparent.
      if (scrollOffset == 0) {
        this.setClickable(false);
      } else {
        this.setClickable(true);
      }
      int k = Color.argb(j, 255, 255, 255);
      this.setBackgroundColor(k);
    }
    catch (Exception e) {}
  }

  public AriseTopBarDelegate getAriseTopBarDelegate()
  {
    return this.topBarDelegate;
  }

  public View getCartView()
  {
    return this.getViewByUserId("pdp_cart_icon");
  }

  /**
   * The count is read off the UI thread in a named background task. updateCartCount then posts the
   * UI change back to the main thread.
   */
  public final void loadCartCount()
  {
    TaskExecutor.postBgNamed(new Runnable()
    {
      @Override
      public final void run()
      {
        if (cartServiceProvider != null)
        {
          int i = cartServiceProvider.getCartItemCount();
          updateCartCount(i);
        }
      }
    }, "post_pdp_cardcount");
  }

  @Override
  public void onClick(View paramView)
  {
    // Only the back-to-top view is registered with this listener (in setBackTopIcon), so clicks
    // with any other id are ignored.
    if (paramView.getId() == R.id.arise_back_to_top) {
      this.topBarDelegate.backToTop();
    }
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    // Returning true while disabled makes the bar intercept every touch, so its child views
    // receive none.
    if (this.disabled) {
      return true;
    }
    return super.onInterceptTouchEvent(paramMotionEvent);
  }

  public void setBackTopIcon(View paramView)
  {
    this.backTopView = paramView;
    paramView.setOnClickListener(this);
    d_2.b(paramView, false);
  }

  public void setDisable(boolean paramBoolean)
  {
    this.disabled = paramBoolean;
  }

  public void setResetState(boolean paramBoolean)
  {
    this.resetState = paramBoolean;
  }

  /**
   * ERROR and ITEM_NOT_FOUND set resetState and force handleScroll(0, 0), which turns the bar
   * transparent. LOADING only makes the bar visible. Any other state clears resetState, so later
   * scrolls fade the bar in again.
   */
  public void setStatus(IStatesView.ViewState paramViewState)
  {
    LoginUtils.logInfo(a_2.a("setStatus:").append(paramViewState.name()).toString());
    if ((paramViewState != IStatesView.ViewState.ERROR) && (paramViewState != IStatesView.ViewState.ITEM_NOT_FOUND))
    {
      if (paramViewState == IStatesView.ViewState.LOADING) {
        setVisibility(View.VISIBLE);
      } else {
        setResetState(false);
      }
    }
    else
    {
      setResetState(true);
      handleScroll(0, 0);
    }
  }

  /**
   * Negative counts are ignored, and counts above 99 are capped for display. For example, 150
   * gives "99+" and 7 gives "7". The text is stored under the "cartCount" key of the bar's data.
   */
  public final void updateCartCount(final int paramInt)
  {
    TaskExecutor.postUi(new Runnable()
    {
      @Override
      public final void run()
      {
        if (paramInt >= 0)
        {
          Object localObject = new JSONObject();
          int i = paramInt;
          String str;
          if (i > 99) {
            str = "99+";
          } else {
            str = String.valueOf(i);
          }
          ((JSONObject) localObject).put("cartCount", str);
          updateBizData((JSONObject) localObject);
        }
      }
    });
  }

  /**
   * firstVisibleItem is the adapter position of the first visible row, and paramInt2 is the list's
   * total vertical scroll in pixels. Once row 0 scrolls out, the bar is set fully opaque once;
   * later calls return early until row 0 is visible again.
   */
  public final void handleScroll(int firstVisibleItem, int paramInt2)
  {
    this.setVisibility(View.VISIBLE);

    // Fetched lazily because the delegate's sizes are only needed once scrolling starts. Later
    // inset changes are not picked up here.
    if (this.maxScrollOffset == -1) {
      this.maxScrollOffset = this.topBarDelegate.getMaxScrollOffset();
    }
    if (this.resetState)
    {
      this.applyScrollAlpha(0);
      return;
    }


    if (firstVisibleItem==0) {
      offsetReached = false;
    }


    if (offsetReached) {
      return;
    }

    if (firstVisibleItem>0) {
      offsetReached = true;
      applyScrollAlpha(this.maxScrollOffset);
    }else{
      applyScrollAlpha(paramInt2);
    }
  }

  /**
   * A show request on an already visible button only matters during an exit animation. In that
   * case it clears the animation and sets backTopExitCancelled, so the end listener keeps the view
   * visible. A hide request on a gone view does nothing. Otherwise, the exit listener sets GONE
   * when the animation ends and then resets both flags.
   */
  public final void animateBackTop(final boolean show) {
    if (this.backTopView != null) {
      Animation animation;
      if (show) {
        if (this.backTopView.getVisibility() == View.VISIBLE) {
          if (this.backTopExiting) {
            this.backTopExitCancelled = true;
            this.backTopView.clearAnimation();
          }
          return;
        }
        this.backTopView.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.arise_back_to_top_enter_anim);
      } else {
        if (this.backTopView.getVisibility() == View.GONE) {
          return;
        }
        this.backTopExiting = true;
        animation =
                AnimationUtils.loadAnimation(this.getContext(), R.anim.arise_back_to_top_exit_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public final void onAnimationStart(Animation paramAnonymousAnimation) {}

          @Override
          public final void onAnimationRepeat(Animation paramAnonymousAnimation) {}

          @Override
          public final void onAnimationEnd(Animation paramAnonymousAnimation) {
            if (!backTopExitCancelled) {
              backTopView.setVisibility(View.GONE);
            }
            backTopExitCancelled = false;
            backTopExiting = false;
          }
        });
      }
      this.backTopView.startAnimation(animation);
    }
  }

  /**
   * Must be called before scrolling can drive the bar. With a null recyclerView, only the page
   * context is set and no scroll listener is attached.
   */
  public final void bindPage(IPageContext paramIPageContext, NestedRecyclerView recyclerView) {
    this.pageContext = paramIPageContext;
    this.topBarDelegate.setPageContext(paramIPageContext);
    if (recyclerView != null) {
      this.topBarDelegate.attachToRecyclerView(recyclerView);
    }
  }
}
