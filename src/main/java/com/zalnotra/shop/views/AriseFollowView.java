/*
 * Follow button implementing IFollowView. bindStatus switches the text, background and text colour
 * between the following and follow states. setFollowListener wraps the caller's listener so each
 * click is first tracked through ShopSPMUtil with the current page name. That name is read when
 * the click happens, so setCurrentPageName may be called before or after the listener is set.
 */
package com.zalnotra.shop.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.core.view.FontTextView;
import com.zalnotra.relationship.entry.FollowStatus;
import com.zalnotra.relationship.moudle.followmoudlev2.ViewConfig;
import com.zalnotra.relationship.view.IFollowView;
import com.zalnotra.shop.utils.ShopSPMUtil;
import com.zaldelio.android.R;

public class AriseFollowView extends FrameLayout implements IFollowView {

  private FontTextView followButton;
  private String currentPageName;

  public AriseFollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(getContext()).inflate(R.layout.laz_shop_follow_view, this, true);
    this.followButton = (FontTextView) findViewById(R.id.btn_follow);
  }

  @Override
  public final void setViewConfig(ViewConfig config) {
  }

  @Override
  public final void bindStatus(FollowStatus status) {
    // A null status leaves visibility and the button as they are; any non-null status makes the
    // view visible.
    if (status == null) {
      return;
    }
    setVisibility(View.VISIBLE);

    if (status.isFollow) {
      followButton.setText(R.string.arise_shop_following);
      followButton.setBackgroundResource(R.drawable.arise_shop_following_bg);
      followButton.setTextColor(getResources().getColor(R.color.colour_darkbackground_info));
    }
    else {
      followButton.setText(R.string.arise_shop_follow);
      followButton.setBackgroundResource(R.drawable.arise_shop_follow_bg);
      followButton.setTextColor(getResources().getColor(R.color.colour_primary_info));
    }
  }

  @Override
  public View getView() {
    return this;
  }

  public void setCurrentPageName(String currentPageName) {
    this.currentPageName = currentPageName;
  }

  /**
   * track follow button click
   */
  @Override
  public void setFollowListener(OnClickListener listener) {
    this.followButton.setOnClickListener(new TrackingClickListener(listener));
  }

  /**
   * This is an inner class rather than a static one, so it reads the enclosing view's
   * currentPageName on each click. Tracking runs before the wrapped listener.
   */
  final class TrackingClickListener implements OnClickListener {

    OnClickListener listener;

    TrackingClickListener(OnClickListener l) {
      this.listener = l;
    }

    @Override
    public void onClick(View v) {
      ShopSPMUtil.trackClick("/arise_store.store_header.follow_unfollow.click", currentPageName,
              "follow_unfollow", "", "");
      listener.onClick(v);
    }
  }
}
