/*
 * Follow button with an optional follower count and voucher animation. Styling lives in a
 * ViewConfig, which the constructor first fills from XML attributes and setViewConfig can later
 * replace. applyTextStyle pushes text size, padding and follower colours onto the inflated
 * children. bindStatus then switches text, colours, background, padding and margins between the
 * followed and unfollowed looks, and decides whether the count and the animation show.
 */
package com.zalnotra.relationship.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.taobao.windvane.util.CommerceUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.relationship.entry.FollowStatus;
import com.zalnotra.relationship.moudle.followmoudlev2.ViewConfig;
import com.zalnotra.relationship.utils.NumberFormatter;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;

public class FollowViewV2 extends RelativeLayout implements IFollowView {
  private FontTextView followBtn;
  private FontTextView followersNumberText;
  private View followersInfo;
  private IconFontTextView followersIcon;
  private TUrlImageView voucherAnimation;

  /**
   * Starts as defaults so the constructor's attribute reads can fall back to the values already
   * held here.
   */
  private ViewConfig viewConfig = new ViewConfig();

  public FollowViewV2(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    TypedArray cmd = context.obtainStyledAttributes(attrs, CommerceUtils.styleableAttrs);
    if (cmd != null) {
      if (viewConfig == null) {
        viewConfig = new ViewConfig();
      }
      // Each index selects an entry of CommerceUtils.styleableAttrs; an attribute missing from XML
      // keeps the second argument.
      viewConfig.showFollowerVoucherAnimation = cmd.getBoolean(14, false);
      // getDimension yields pixels and applyTextStyle sets the size in PX units, so the 14.0f
      // default means 14 pixels, not 14sp.
      viewConfig.followTextSize = cmd.getDimension(3, 14.0f);
      // A fallback of -1 is opaque white.
      viewConfig.followViewColor = cmd.getColor(4, -1);
      viewConfig.unFollowViewColor = cmd.getColor(19, -1);
      // The fallback 0xFFFFFF has a zero alpha byte, so an unset background colour is fully
      // transparent.
      viewConfig.followBackgroundColor = cmd.getColor(1, 0xFFFFFF);
      viewConfig.unFollowBackgroundColor = cmd.getColor(17, 0xFFFFFF);
      viewConfig.strokeSize = cmd.getDimension(16, viewConfig.strokeSize);
      viewConfig.cornerRadius = cmd.getDimension(0, viewConfig.cornerRadius);
      viewConfig.showFollowers = cmd.getBoolean(15, true);
      viewConfig.followersColor = cmd.getColor(5, -1);
      viewConfig.followBackgroundDrawable = cmd.getDrawable(2);
      viewConfig.unFollowBackgroundDrawable = cmd.getDrawable(18);
      viewConfig.paddingLeft = cmd.getDimension(11, viewConfig.paddingLeft);
      viewConfig.paddingTop = cmd.getDimension(13, viewConfig.paddingTop);
      viewConfig.paddingBottom = cmd.getDimension(10, viewConfig.paddingBottom);
      viewConfig.paddingRight = cmd.getDimension(12, viewConfig.paddingRight);
      viewConfig.followingPaddingLeft = cmd.getDimension(7, viewConfig.followingPaddingLeft);
      viewConfig.followingPaddingTop = cmd.getDimension(9, viewConfig.followingPaddingTop);
      viewConfig.followingPaddingBottom = cmd.getDimension(6, viewConfig.followingPaddingBottom);
      viewConfig.followingPaddingRight = cmd.getDimension(8, viewConfig.followingPaddingRight);
    }
    cmd.recycle();
    // Attaches the layout to this view; the lookups below rely on its ids, and applyTextStyle
    // needs those fields set first.
    LayoutInflater.from(getContext()).inflate(R.layout.laz_relationship_follow_view_layout, this, true);
    followBtn = (FontTextView) findViewById(R.id.laz_shop_follow_btn);
    followersNumberText = (FontTextView) findViewById(R.id.followers_number);
    followersInfo = findViewById(R.id.followers_info);
    followersIcon = (IconFontTextView) findViewById(R.id.followers_icon);
    voucherAnimation = (TUrlImageView) findViewById(R.id.follow_voucher_animation);
    applyTextStyle();
  }

  @Override
  public final void bindStatus(FollowStatus status) {
    // A null status leaves the view exactly as it was.
    if (status == null) {
      return;
    }
    // Made visible on every bind, which undoes an earlier hideOnFollowed hide when the status
    // becomes unfollowed.
    setVisibility(View.VISIBLE);
    if (status.isFollow) {
      if (status.enableVisitOnFollowed) {
        // With visiting enabled, authorType 2 shows the profile text and any other type shows the
        // store text.
        if (status.authorType == 2) {
          followBtn.setText(R.string.laz_relationship_enter_profile);
        } else {
          followBtn.setText(R.string.laz_relationship_visit_store);
        }
      } else {
        followBtn.setText(R.string.laz_relationship_following);
      }
      if (viewConfig != null) {
        followBtn.setTextColor(viewConfig.followViewColor);
        // A drawable given in XML wins; otherwise a rounded shape is built from the configured
        // colours.
        Drawable bgDrawable = viewConfig.followBackgroundDrawable;
        if (bgDrawable != null) {
          followBtn.setBackground(bgDrawable);
        } else {
          followBtn.setBackground(createBackground(true));
        }
        // The followed state uses its own padding set, and margins are reset because the
        // unfollowed branch may have given the button a 40dp left margin.
        followBtn.setPadding((int) viewConfig.followingPaddingLeft, (int) viewConfig.followingPaddingTop, (int) viewConfig.followingPaddingRight, (int) viewConfig.followingPaddingBottom);
        RelativeLayout.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) followBtn.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        followBtn.setLayoutParams(layoutParams);
      }
      voucherAnimation.setVisibility(GONE);
      if (viewConfig.hideOnFollowed) {
        setVisibility(GONE);
      }
    } else {
      followBtn.setText(R.string.laz_relationship_follow);
      if (viewConfig != null) {
        followBtn.setTextColor(viewConfig.unFollowViewColor);
        Drawable bgDrawable = viewConfig.unFollowBackgroundDrawable;
        if (bgDrawable != null) {
          followBtn.setBackground(bgDrawable);
        } else {
          followBtn.setBackground(createBackground(false));
        }
        followBtn.setPadding((int) viewConfig.paddingLeft, (int) viewConfig.paddingTop, (int) viewConfig.paddingRight, (int) viewConfig.paddingBottom);
        RelativeLayout.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) followBtn.getLayoutParams();
        // A 40dp left margin moves the button aside for the animation; without the animation the
        // margin returns to 0.
        if (viewConfig.showFollowerVoucherAnimation) {
          voucherAnimation.setVisibility(VISIBLE);
          // An empty or null animationUrl falls back to the built-in image.
          if (!TextUtils.isEmpty(viewConfig.animationUrl)) {
            Phenix.instance().load(viewConfig.animationUrl).into(voucherAnimation);
          } else {
            Phenix.instance().load("https://img.cdn.example/g/tps/tfs/TB1Zzs0bzMZ7e4jSZFOXXX7epXa-298-282.gif").into(voucherAnimation);
          }
          layoutParams.setMargins(DeviceUtils2.dpToPx(40.0F), 0, 0, 0);
        } else {
          voucherAnimation.setVisibility(GONE);
          layoutParams.setMargins(0, 0, 0, 0);
        }
        followBtn.setLayoutParams(layoutParams);
      }
    }
    // A count of 0 or below hides the follower block; otherwise, for example, 15300 followers
    // shows as 15.3k.
    if (viewConfig != null && viewConfig.showFollowers && status.followersNumber > 0) {
      followersInfo.setVisibility(View.VISIBLE);
      followersNumberText.setText(NumberFormatter.formatCount(status.followersNumber));
    } else {
      followersInfo.setVisibility(View.GONE);
    }
  }

  private GradientDrawable createBackground(boolean followed) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(followed ? viewConfig.followBackgroundColor : viewConfig.unFollowBackgroundColor);
    drawable.setCornerRadius(viewConfig.cornerRadius);
    // A stroke is drawn only for a positive width, in the same colour as the button text for that
    // state.
    if (viewConfig.strokeSize > 0) {
      drawable.setStroke((int) viewConfig.strokeSize, followed ? viewConfig.followViewColor : viewConfig.unFollowViewColor);
    }
    return drawable;
  }

  @Override
  public final void setViewConfig(ViewConfig viewConfig) {
    // Null is ignored and the current config stays. A new config restyles text size, padding and
    // follower colours at once, but button colours and backgrounds change only on the next
    // bindStatus.
    if (viewConfig != null) {
      this.viewConfig = viewConfig;
      applyTextStyle();
    }
  }

  public final void applyTextStyle() {
    if (viewConfig != null) {
      // Applies the unfollowed padding; bindStatus switches to the following padding when the
      // status is followed.
      followBtn.setPadding((int) viewConfig.paddingLeft, (int) viewConfig.paddingTop, (int) viewConfig.paddingRight, (int) viewConfig.paddingBottom);
      followBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewConfig.followTextSize);
      followersIcon.setTextColor(viewConfig.followersColor);
      followersNumberText.setTextColor(viewConfig.followersColor);
    }
  }

  public FontTextView getFollowBtn() {
    return followBtn;
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void setFollowListener(View.OnClickListener listener) {
    ViewUtils2.setNoRippleForeground(followBtn, false);
    // The listener goes on the button only, not on this whole view.
    followBtn.setOnClickListener(listener);
  }
}
