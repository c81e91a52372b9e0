/*
 * Shows a MediaPlayCenter's player view inside a small draggable window that is moved through
 * WindowManager.updateViewLayout. init, run from the constructor, moves the player view into this
 * layout, sizes it from the video's aspect ratio and the screen values, and puts an optional close
 * button and a hidden status hint on top. During a drag the touch handler moves the window with
 * the finger, keeping x and y at 0 or more and the bottom edge above maxY. On release it either
 * reports a tap to the stored click listener or animates x to the left or right edge. setWM must
 * receive the window's layout params before a drag can move anything, and screenWidth and maxY are
 * refreshed on every global layout while the view is attached.
 */
package com.taobao.taolive.sdk.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.extra.jsbridge.e_2;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavia.android.payment.paymentquery.util.StringConcatUtil;
import com.zalnotra.android.utils.LogUtils;
import com.zaldelio.android.R;
import com.taobao.mediaplay.MediaPlayCenter;

public class FloatingVideoView extends FrameLayout {
   private static final String TAG = "FloatingVideoView";
   /**
    * Set in onLayout from the view's own bounds, and used to find the window's horizontal centre
    * when it snaps to an edge.
    */
   private int layoutWidth;
   private MediaPlayCenter playCenter;
   /**
    * Height chosen for the player view in init, used to keep the window's bottom edge at or above
    * maxY while dragging.
    */
   private int layoutHeight;
   private final int margin;
   private boolean showCloseButton;
   private WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
   private float downX;
   private float downY;
   private WindowManager.LayoutParams windowParams;
   private View.OnClickListener clickListener;
   private int screenWidth;
   /**
    * Largest allowed value for the window's bottom edge: the value from h.g less seven margins. It
    * is recomputed on every global layout.
    */
   private int maxY;
   /**
    * Read by setAnchorLeave, which shows the anchor-leave hint only when this is 0, and by the
    * live subclass, which closes the window on completion only when it is 1.
    */
   protected int mType = 0;
   protected String mOrientation = "";

   protected ImageView mCloseBtn;
   protected TextView mStatusHint;

    private float rawX;
    private float rawY;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    protected boolean mUserClosed = false;

   /**
    * Screen values are captured here and refreshed later by the global-layout listener. init runs
    * last, so it sees margin, screenWidth, maxY and showCloseButton already set.
    */
   public FloatingVideoView(Context context, MediaPlayCenter playerProxy, boolean showCloseButton) {
      super(context);
      this.playCenter = playerProxy;
      margin = g_2.c(context, 12.0F);
      screenWidth = androidx.preference.h.h(context);
      maxY = androidx.preference.h.g(context) - margin * 7;
      this.showCloseButton = showCloseButton;
      init(context);
   }

   public FloatingVideoView(Context context, MediaPlayCenter playerProxy, boolean showCloseButton, String orientation){
      this(context,playerProxy,showCloseButton);
      // Assigned only after the delegated constructor has already run init.
      mOrientation = orientation;
   }


   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      layoutWidth = right - left;
      e_2.d(StringConcatUtil.begin("mWidth = "), layoutWidth, TAG);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      Rect rect = new Rect();
      this.getWindowVisibleDisplayFrame(rect);
      // Raw coordinates are measured on the whole screen, so rawY is shifted by the visible
      // frame's top less 48 before it is compared with window positions.
      int contentViewTop = rect.top - 48;
      this.rawX = event.getRawX();
      this.rawY = event.getRawY() - (float) contentViewTop;
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            this.downX = event.getX();
            this.downY = event.getY();
            break;

         case MotionEvent.ACTION_MOVE:
            // A drag starts only after moving more than 10 px from the press point on either axis,
            // so small jitter during a tap does not move the window.
            if (Math.abs(event.getX() - this.downX) > 10 || Math.abs(event.getY() - this.downY) > 10) {
               if (windowParams != null) {
                  // Subtracting the view-local press offset keeps the finger at the same spot on
                  // the window. For example, rawX 600 with downX 40 puts the window's x at 560.
                  windowParams.x = (int) (rawX - downX);
                  windowParams.y = (int) (rawY - downY);
                  if (windowParams.x < 0) {
                     windowParams.x = 0;
                  }
                  if (windowParams.y < 0) {
                     windowParams.y = 0;
                  }
                  // Example: with maxY 1800 and layoutHeight 200, a computed y of 1650 would put
                  // the bottom edge at 1850, so y is pulled back to 1600.
                  if (windowParams.y + layoutHeight > maxY) {
                     windowParams.y = maxY - layoutHeight;
                  }
                  try {
                     windowManager.updateViewLayout(this, windowParams);
                  } catch (Exception e) {

                  }
               }
            }
            break;

         case MotionEvent.ACTION_UP:
            // A tap means both axes moved less than 10 px. A movement of exactly 10 px on an axis
            // falls through to the edge snap instead.
            if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
               if (this.clickListener != null) {
                  this.clickListener.onClick(this);
               }
            } else {
               // snap to the nearest horizontal screen edge
               final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
               int start;
               // The window snaps toward whichever half of the screen holds its centre. With
               // screenWidth 1080 and layoutWidth 300, x 200 gives centre 350, below 540, so it
               // animates to 0, while x 500 gives centre 650 and animates to 1080.
               if ((layoutParams.x + layoutWidth / 2) < screenWidth / 2) {
                  start = 0;
               } else {
                  start = screenWidth;
               }
               ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, start);
               animator.setDuration(200);
               animator.setInterpolator(new AccelerateDecelerateInterpolator());
               animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                  @Override
                  public void onAnimationUpdate(ValueAnimator valueAnimator) {
                     int va = (int) valueAnimator.getAnimatedValue();
                     WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                     params.x = va;
                     // y stays at the value it had on release, so only the horizontal position
                     // animates.
                     params.y = layoutParams.y;

                     try {
                        windowManager.updateViewLayout(FloatingVideoView.this, params);
                     } catch (Exception e) {

                     }
                  }
               });
               animator.start();

            }
            // The press offset is cleared once the gesture ends.
            downX = 0;
            downY = 0;
            break;
         default:
      }

      // Every event is consumed, so this view receives the whole gesture and no parent sees it.
      return true;
   }

   /**
    * Stores the params that ACTION_MOVE edits and passes to updateViewLayout. Until this is
    * called, drags do nothing.
    */
   public void setWM(WindowManager.LayoutParams lp) {
      windowParams = lp;
   }

   protected void init(Context context) {
      LogUtils.e(TAG, "init ----");

      // With no player, init adds no children, so mCloseBtn and mStatusHint stay null and later
      // callers must check for that.
      if (playCenter == null) {
         return;
      }

      ViewGroup parent = (ViewGroup) playCenter.getView().getParent();

      // A view can have only one parent, so the player view is detached from its old container
      // before addView.
      if (parent != null) {
         parent.removeView(playCenter.getView());
      }
      LayoutParams vlp = new LayoutParams(LayoutParams.MATCH_PARENT,
              LayoutParams.MATCH_PARENT, Gravity.CENTER);
      int videoWidth = playCenter.getVideoWidth();
      int videoHeight = playCenter.getVideoHeight();
      int screenWidth = androidx.preference.h.h(context);
      int screenHeight = androidx.preference.h.g(context);
      // the window takes a third of the shorter screen side
      if (videoWidth > 0 && videoHeight > 0) {
         if (screenHeight <= screenWidth) {
            vlp.width = screenHeight / 3;
            vlp.height = videoHeight * vlp.width / videoWidth;
         } else {
            vlp.height = screenWidth / 3;
            vlp.width = videoWidth * vlp.height / videoHeight;
         }
      } else {
          if(screenHeight > screenWidth && checkOrientation()){
              vlp.height = screenWidth / 3;
              vlp.width = 9 * vlp.height / 16;
          }else {
              vlp.width = screenHeight / 3;
              vlp.height = 9 * vlp.width / 16;
          }

      }
      layoutHeight = vlp.height;
      addView(playCenter.getView(), vlp);

      // The close button is only built and laid out here; subclasses attach its click handler
      // after super.init returns.
      if (showCloseButton) {
          if(mCloseBtn == null) {
              mCloseBtn = new ImageView(context);
          }
         mCloseBtn.setBackgroundResource(R.drawable.taolive_floating_window_close_bg);
         mCloseBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
         mCloseBtn.setImageResource(R.drawable.taolive_close);

         int padding = g_2.c(context, 3.0F);
         mCloseBtn.setPadding(padding, padding, padding, padding);

         int size = g_2.c(context, 20.0F);
         LayoutParams clp = new LayoutParams(size, size);
         clp.gravity = Gravity.TOP | Gravity.RIGHT;
         clp.topMargin = g_2.c(getContext(), 6.0F);
         clp.rightMargin = g_2.c(getContext(), 18.0F);
         addView(mCloseBtn, clp);
      }
       try {
           // The hint matches the player's size and sits centred over it. If building it throws,
           // mStatusHint may stay null, which is why its users check for null.
           LayoutParams slp = new LayoutParams(vlp.width, vlp.height, Gravity.CENTER);
           mStatusHint = new TextView(context);
           mStatusHint.setTextColor(getResources().getColor(android.R.color.white));
           mStatusHint.setGravity(Gravity.CENTER);
           mStatusHint.setBackgroundColor(getResources().getColor(R.color.taolive_floating_window_text_bg));
           mStatusHint.setTextSize(12.0f);
           mStatusHint.setSingleLine();
           mStatusHint.setVisibility(GONE);
           addView(mStatusHint, slp);
       } catch (Exception e){}
   }

   public boolean isUserClosed() {
      return mUserClosed;
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Refreshing the values on each global layout keeps edge snapping and the bottom limit in
      // step with the current screen size.
      layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            screenWidth = androidx.preference.h.h(getContext());
            maxY = androidx.preference.h.g(getContext()) - margin * 7;
         }
      };
      getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
   }

   @Override
   protected void onDetachedFromWindow() {
      // Removing the listener on detach keeps the tree observer from calling into a view that has
      // left its window.
      if (layoutListener != null) {
         getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
      }
      super.onDetachedFromWindow();
   }

   @Override
   public void setOnClickListener(View.OnClickListener listener) {
      // The listener is kept privately rather than handed to View, so it fires only from the tap
      // branch of onTouchEvent.
      clickListener = listener;
   }

   public void updateLinkLiveState(boolean show) {
      showLinkLive(show);
   }

   public void destroy() {
      if (playCenter != null) {
         // Removes the link-live overlay that showLinkLive inflates into the player view, if one
         // is there.
         View v = playCenter.getView().findViewById(R.id.taolive_float_linklive);
         if (v != null) {
            ((ViewGroup) playCenter.getView()).removeView(v);
         }
      }
   }

   public void setType(int type) {
      mType = type;
   }

   public void setAnchorLeave(boolean leave) {
       if(mStatusHint != null) {
           if(leave && mType == 0) {
               mStatusHint.setVisibility(VISIBLE);
               mStatusHint.setText(getResources().getString(R.string.taolive_video_anchor_leave));
           } else {
               mStatusHint.setVisibility(GONE);
           }
       }
   }

   /**
    * The base view always returns true, so its tall-screen fallback sizing depends only on the
    * screen shape.
    */
   protected boolean checkOrientation() {
      return true;
   }

   public void showLinkLive(boolean show) {
      if (show) {
         if (playCenter != null) {
            // Passing the player view as root attaches the inflated layout directly to it.
            LayoutInflater.from(getContext()).inflate(R.layout.taolive_float_linklive, (ViewGroup) playCenter.getView());
         }
      } else if (playCenter != null) {
         View v = playCenter.getView().findViewById(R.id.taolive_float_linklive);
         if (v != null) {
            v.setVisibility(View.GONE);
            ((ViewGroup) playCenter.getView()).removeView(v);
         }
      }
   }
}
