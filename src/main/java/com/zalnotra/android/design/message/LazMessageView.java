/*
 * Message banner that inflates ly_ds_message, picks its background and icon from a type, styles
 * its action button from a style, and removes itself on a close click or, with autoDismiss, after
 * a delay once attached. XML attributes set type, style, duration and autoDismiss, with defaults
 * filled in afterwards. setTitle and setMessage hide empty text and then recompute the gap between
 * title and message. The close icon gets a DismissOnClickListener unless setCloseClickListener
 * replaces it.
 */
package com.zalnotra.android.design.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.design.button.LazLinkButton;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class LazMessageView extends FrameLayout {
  private String type;
  private String style;
  private int duration;
  private boolean autoDismiss;
  private View.OnClickListener closeClickListener;
  private ImageView closeIconView;
  private ImageView iconView;
  private FontTextView titleView;
  private FontTextView messageView;
  private LazLinkButton actionButton;

  public LazMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, -1);

    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, LoginUtils.MESSAGE_VIEW_ATTRS);
      // These indices address entries of the shared LoginUtils.MESSAGE_VIEW_ATTRS array, which
      // LazHeader also reads at other indices.
      type = a.getNonResourceString(8);
      autoDismiss = a.getBoolean(0, false);

      boolean closeIconVisible = a.getBoolean(9, false);
      duration = a.getInteger(2, 2000);
      style = a.getString(7);
      a.recycle();
    }

    // The defaults also cover a null attrs, where type, style and duration stay unset: type
    // becomes "info", style "normal" and duration 2000 ms.
    if (TextUtils.isEmpty(type)) {
      type = "info";
    }

    if (TextUtils.isEmpty(style)) {
      style = "normal";
    }

    // A non-positive duration, such as 0 when no attributes were given or -5 from XML, becomes
    // 2000, so duration is always positive after construction.
    if (duration <= 0) {
      duration = 2000;
    }

    // ly_ds_message can display message alone
    // or display icon, title, message
    View root = LayoutInflater.from(getContext()).inflate(R.layout.ly_ds_message, this);
    iconView = root.findViewById(R.id.msg_icon);
    titleView = root.findViewById(R.id.msg_title_view);
    messageView = root.findViewById(R.id.msg_content_view);
    actionButton = root.findViewById(R.id.msg_action_view);
    closeIconView = root.findViewById(R.id.msg_close_icon);

    // The field is still null at this point in construction, so the default listener that removes
    // this view is installed; setCloseClickListener replaces it later.
    closeIconView.setOnClickListener(closeClickListener == null ? new DismissOnClickListener(this) : closeClickListener);
    applyTypeStyle();

    actionButton.setStyle(style);
    // "secondary" gets the black arrow, "promotion" the red one, and any other style, including
    // "normal", the blue one.
    switch (style) {
      case "secondary": {
        actionButton.setEndDrawable(getContext().getResources().getDrawable(R.drawable.laz_ds_arrow_right_black));
        break;
      }
      case "promotion": {
        actionButton.setEndDrawable(getContext().getResources().getDrawable(R.drawable.laz_ds_arrow_right_red));
        break;
      }
      default: {
        actionButton.setEndDrawable(getContext().getResources().getDrawable(R.drawable.laz_ds_arrow_right_blue));
        break;
      }
    }
  }

  private void updateMessageMargins(){
    // The margin is only written when the title sits in a LinearLayout. The params object is
    // changed in place, so the new margin shows on the next layout pass.
    if (titleView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
      int bottomMargin = 0;
      if (titleView.getVisibility() == VISIBLE && messageView.getVisibility() == VISIBLE){
        bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_inside_element_vertically_thin);
      }
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
      layoutParams.bottomMargin = bottomMargin;
    }
  }

  private void applyTypeStyle(){
    //flexible params to different type icons and background
    int backgroundId = R.drawable.ds_round_rect_info_bg;
    int iconId = R.drawable.arise_messge_info_icon;
    // Any type other than "success", "warn" or "error", including null, keeps the info background
    // and icon.
    boolean isSuccess = "success".equals(type);
    boolean isWarn = "warn".equals(type);
    boolean isError = "error".equals(type);

    if (isSuccess) {
      backgroundId = R.drawable.ds_round_rect_success_bg;
      iconId = R.drawable.arise_toast_info_icon;
    } else if (isWarn) {
      backgroundId = R.drawable.ds_round_rect_warn_bg;
      iconId = R.drawable.arise_toast_warning_icon;
    } else if (isError) {
      backgroundId = R.drawable.ds_round_rect_error_bg;
      iconId = R.drawable.arise_toast_error_icon;
    }
    iconView.setImageResource(iconId);
    setBackgroundResource(backgroundId);
  }

  public final void setMessage(String msg) {
    if (TextUtils.isEmpty(msg)) {
      messageView.setVisibility(GONE);
    } else {
      messageView.setVisibility(VISIBLE);
      messageView.setText(msg);
    }
    updateMessageMargins();
  }

  public final void setTitle(String title) {
    if (TextUtils.isEmpty(title)) {
      titleView.setVisibility(GONE);
    } else {
      titleView.setVisibility(VISIBLE);
      titleView.setText(title);
    }
    updateMessageMargins();
  }

  public final void setCloseIconVisible(boolean visible){
    closeIconView.setVisibility(visible ? VISIBLE : GONE);
  }

  public final void setType(String type) {
    // Null-aware comparison, so setting the current type again skips the restyle.
    if (!TextUtils.equals(this.type, type)) {
      this.type = type;
      applyTypeStyle();
    }
  }

  public CharSequence getActionText(){
    return actionButton.getText();
  }

  public View.OnClickListener getCloseClickListener() {
    return closeClickListener;
  }

  public int getDuration() {
    return duration;
  }

  public CharSequence getMessage() {
    return messageView.getText();
  }

  public CharSequence getTitle() {
    return titleView.getText();
  }

  /**
   * Invoked when this view is fully attached, to support autoDismiss property
   */
  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Each attach posts its own removal after duration ms. The removal does nothing if the view
    // has no parent by then.
    if (autoDismiss && duration > 0){
      this.postDelayed(new Runnable() {
        @Override
        public void run() {
          //remove self
          if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(LazMessageView.this);
          }
        }
      }, duration);
    }
  }

  public void setCloseClickListener(View.OnClickListener onClickListener){
    closeClickListener = onClickListener;
    // The null check covers calls made before the views are bound. The listener is also kept in
    // the field so getCloseClickListener returns it.
    if(closeIconView != null) {
      closeIconView.setOnClickListener(onClickListener);
    }
  }
}
