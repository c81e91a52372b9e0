/*
 * Floating reminder card that attaches itself to a window overlay, fills in its image and texts
 * from a Reminder, and reports taps, close clicks and drags to a HoverViewListener. The card is
 * attached hidden; when it has a background image, it becomes visible and fades in only after the
 * image loads, and a failed load detaches it. dismiss sets the dismissing flag and starts the
 * fade-out, and onAnimationEnd detaches the card only while that flag is set, so the end of the
 * fade-in leaves it in place.
 */
package com.zalnotra.android.interaction.shake.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.android.interaction.shake.bean.Reminder;
import com.zalnotra.android.interaction.utils.StringUtil;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class HoverViewIWrapper extends com.zalnotra.android.interaction.shake.ui.component.BaseHoverView
        implements View.OnClickListener, HoverView2 {
  private TextView titleView;
  private ImageView closeButton;
  private com.zalnotra.android.uikit.view.image.TUrlImageView backgroundImage;
  /**
   * Set by dismiss; while true, a late image load keeps the card hidden and the next animation end
   * detaches the card.
   */
  boolean dismissing = false;
  private Animation fadeInAnimation;
  private Animation fadeOutAnimation;
  private TextView subtitleView;
  private HoverView2.HoverViewListener listener;

  public HoverViewIWrapper(Context context,
   @Nullable AttributeSet attrs) {
    super(context, attrs);
    fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_pop_fade_in);
    fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_pop_fade_out);
    // Hooks up drag and tap handling, so gestures reach onRelease and onTap below.
    initView();
  }

  @Override
  public final boolean onRelease(float offset) {
    // A negative offset closes the card by sliding: it is detached at once, with no fade-out, and
    // onSlideClose is reported; any other offset reports the card's current position instead.
    if (offset < 0) {
      removeFromWindow();
      if (listener != null) {
        listener.onSlideClose();
      }
      return true;
    }
    if (listener != null) {
      listener.onReleaseTo(getX(), getY());
    }
    return false;
  }

  @Override
  public final void onTap() {
    if (listener != null) {
      listener.onClick();
    }
  }

  @Override
  public final void show(Reminder reminder, HoverView2.HoverViewListener listener2) {
    listener = listener2;
    // Starts invisible so that nothing shows before the background image arrives.
    setVisibility(View.INVISIBLE);
    android.content.Context context = getContext();
    Point trafficInfo = new Point();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    // With the default "0,0.68" on a 1080x2400 screen, the card starts at x 0 and y 1632 (2400 ×
    // 0.68); a coordinate that fails to parse stays at 0.
    try {
      // Initial position as fractions of the screen width and height.
      String positionConfig =
              com.zalnotra.android.interaction.orange.OrangeConfig2.getConfig("lazandroid_interaction_config", "ShakeTipsPositions", "0,0.68", false);
      if (!StringUtil.isEmpty(positionConfig)) {
        String[] list = positionConfig.split(",");
        trafficInfo.x = (int) (size.x * Float.parseFloat(list[0]));
        trafficInfo.y = (int) (size.y * Float.parseFloat(list[1]));
      }
    } catch (Exception e) {
    }

    // attachToWindow runs inside the log expression, so the card is added to the window here even
    // though its result is only logged.
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("IR-Wrapper", "attachToWindow: " + attachToWindow(trafficInfo.x, trafficInfo.y) + " context: " + getContext() + " trafficInfo.initPosition: " + trafficInfo);
    android.taobao.windvane.cache.g_2.r("IR-Wrapper", "attachToWindow:" + this);
    // Child views are resolved on every show, after attaching; the fields are first set here, not
    // in the constructor.
    backgroundImage = (com.zalnotra.android.uikit.view.image.TUrlImageView) findViewById(R.id.traffic_hover_image_bg);
    titleView = (TextView) findViewById(R.id.traffic_hover_text);
    subtitleView = (TextView) findViewById(R.id.traffic_hover_subtext);
    closeButton = (ImageView) findViewById(R.id.interaction_shake_hover_img_close);
    // A DURING reminder gets no visible close button; INVISIBLE still keeps the button's space in
    // the layout.
    if ("DURING".equals(reminder.reminderType)) {
      closeButton.setVisibility(View.INVISIBLE);
    }
    closeButton.setOnClickListener(this);
    if (!StringUtil.isEmpty(reminder.backgroundImg)) {
      backgroundImage.setSkipAutoSize(true);
      backgroundImage.succListener(new com.taobao.phenix.intf.event.a_2() {
        @Override
        public final boolean onHappen(PhenixEvent phenixEvent) {
          SuccPhenixEvent event = (SuccPhenixEvent) phenixEvent;
          if (event != null
                  && event.getDrawable() != null
                  && event.getDrawable() instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable drawable = (AnimatedImageDrawable) event.getDrawable();
            // Caps the looping of an animated background at 1000 loops.
            drawable.setMaxLoopCount(1000);
          }
          // A dismiss requested before the image loaded keeps the card hidden.
          if (HoverViewIWrapper.this.dismissing) {
            return false;
          }
          HoverViewIWrapper.this.setVisibility(View.VISIBLE);
          HoverViewIWrapper.this.dismissing = false;
          startAnimation(fadeInAnimation);
          return false;
        }
      });
      backgroundImage.failListener(new com.taobao.phenix.intf.event.a_2() {
        @Override
        public final boolean onHappen(PhenixEvent event) {
          // A failed load detaches the still hidden card without notifying the listener.
          removeFromWindow();
          return false;
        }
      });
      backgroundImage.setImageUrl(reminder.backgroundImg);
    }

    // With a subtitle, the title and subtitle share the subtitle view as two lines, and the title
    // view is hidden; for example, "Win" and "Shake now" give "Win  \nShake now". Without a
    // subtitle, the title view shows the title alone.
    if (!StringUtil.isEmpty(reminder.subTitle)) {
      String subtextContent = reminder.subTitle;
      if (!StringUtil.isEmpty(reminder.title)) {
        subtextContent = reminder.title + "  \n" + reminder.subTitle;

      }
      titleView.setVisibility(View.GONE);
      subtitleView.setVisibility(View.VISIBLE);
      subtitleView.setText(subtextContent);
    } else {
      subtitleView.setVisibility(View.GONE);
      if (!StringUtil.isEmpty(reminder.title)) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(reminder.title);
      }
    }
    if (listener != null) {
      listener.onShow();
    }
  }

  @Override
  public final void dismiss() {
    android.taobao.windvane.cache.g_2.r("IR-Wrapper", "dismiss:" + this);
    // Detaching waits for onAnimationEnd, so the card stays on screen while it fades out.
    dismissing = true;
    startAnimation(fadeOutAnimation);
  }

  @Override
  protected final void onAnimationEnd() {
    android.taobao.windvane.cache.g_2.r("IR-Wrapper", "onAnimationEnd:" + this);
    super.onAnimationEnd();
    // Only an animation ending after dismiss detaches the card.
    if (dismissing) {
      removeFromWindow();
    }
  }

  @Override
  public void onClick(View v) {
    if (listener != null) {
      // Only the close button has this view as its click listener, so this reports a close click
      // and not a card tap.
      listener.onCloseClick();
    }
  }

}
