/*
 * Collects toast options through setters and turns them in build into a configured ToastDisplay.
 * build inflates a vertical or horizontal toast layout and sets margins on its content row. It
 * then fills in the message, an icon and an optional action text, and hands the view, the content
 * row and an optional anchor to the display. Nothing is shown here; the caller calls show on the
 * result.
 */
package com.zalnotra.android.design.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class ToastBuilder {
  private CharSequence message;
  /**
   * Only its sign matters: build maps any value up to 0 to Toast.LENGTH_SHORT and anything above
   * to Toast.LENGTH_LONG, so the default 1 means long.
   */
  private int duration = 1;
  /**
   * A positive resource id overrides iconType; the default -1 lets iconType choose.
   */
  private int iconRes = -1;
  private int iconType = 0;
  private String actionText;
  private View customView;
  private int bottomMargin = 0;
  private int useHorizontal = 1; // 0 is horizontal layout; 1 is vertical layout

  public final ToastDisplay build(Context context) {
    // Returns null instead of throwing, so callers must check the result before calling show.
    if (context == null) {
      return null;
    }

    ToastDisplay display = new ToastDisplay(context);

    View mCustomToastView = useHorizontal == 1 ? LayoutInflater.from(context).inflate(R.layout.ly_ds_toast, null)  : LayoutInflater.from(context).inflate(R.layout.ly_ds_toast_horizontal, null);
    LinearLayout contentLay = (LinearLayout) mCustomToastView.findViewById(R.id.toast_liner);
    LinearLayout.LayoutParams mContentLp = (LinearLayout.LayoutParams) contentLay.getLayoutParams();

    int basePadding = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_18dp);
    // The layout was inflated with a null parent, so its content row may carry no LayoutParams and
    // fresh ones are created.
    if (mContentLp == null) {
      mContentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      contentLay.setLayoutParams(mContentLp);
    }
    // A bottom margin of 0 or less falls back to the 18dp base padding; left and right always use
    // it.
    mContentLp.bottomMargin = bottomMargin > 0 ? bottomMargin : basePadding;
    mContentLp.leftMargin = basePadding;
    mContentLp.rightMargin = basePadding;

    FontTextView msgTxt = (FontTextView) mCustomToastView.findViewById(R.id.toast_message);
    msgTxt.setText(message);


    ImageView msgIcon = (ImageView) mCustomToastView.findViewById(R.id.toast_icon);
    FontTextView actionMsg = (FontTextView) mCustomToastView.findViewById(R.id.toast_action_msg);
    if (iconRes > 0) {
      msgIcon.setVisibility(View.VISIBLE);
      msgIcon.setImageResource(iconRes);
    } else {
      // 1 is info, 2 tips, 3 warning and 4 error; any other value, including the default 0, hides
      // the icon.
      switch (iconType) {
        case 1: { // info
          msgIcon.setVisibility(View.VISIBLE);
          msgIcon.setImageResource(R.drawable.arise_toast_info_icon);
          break;
        }
        case 2: { // tips
          msgIcon.setVisibility(View.VISIBLE);
          msgIcon.setImageResource(R.drawable.arise_toast_tips_icon);
          break;
        }
        case 3: { // warning
          msgIcon.setVisibility(View.VISIBLE);
          msgIcon.setImageResource(R.drawable.arise_toast_warning_icon);
          break;
        }
        case 4: { // error
          msgIcon.setVisibility(View.VISIBLE);
          msgIcon.setImageResource(R.drawable.arise_toast_error_icon);
          break;
        }
        default: {
          msgIcon.setVisibility(View.GONE);
          break;
        }
      }
    }

    // When no action text is set, the action view keeps whatever visibility the layout gives it.
    if (!TextUtils.isEmpty(actionText)) {
      actionMsg.setVisibility(View.VISIBLE);
      actionMsg.setText(actionText);
    }

    // Hands the display only 0 or 1, so ToastDisplay never gets a duration of 1000 or more from
    // this builder and its timed dismiss tasks are never posted.
    display.setDuration2(duration <= 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);

    display.setGravity(Gravity.BOTTOM, 0);
    display.setContentView(mCustomToastView);
    display.setContentLayout(contentLay);
    display.setAnchorView(customView);
    display.enableNotificationCheck();
    return display;
  }

  public final void setActionText(String actionText) {
    this.actionText = actionText;
  }

  public final ToastBuilder setDuration(int duration) {
    this.duration = duration;
    return this;
  }

  public final void setIconResource(int iconRes) {
    this.iconRes = iconRes;
  }

  public final ToastBuilder setIconType(int iconType) {
    this.iconType = iconType;
    return this;
  }

  public final void setBottomMargin(int margin){
    bottomMargin = margin;
  }

  public final ToastBuilder setMessage(CharSequence message) {
    this.message = message;
    return this;
  }

  public final void setCustomView(View customView) {
    this.customView = customView;
  }

  /**
   * There is no setter to switch back to the vertical layout once this is called.
   */
  public final void useHorizontal(){
    useHorizontal = 0;
  }
}
