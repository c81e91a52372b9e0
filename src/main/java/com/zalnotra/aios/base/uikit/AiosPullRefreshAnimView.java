/*
 * Header view for pull-to-refresh that plays a Lottie animation above a tip line. resetToPullState
 * restores the pull animation and pull tip and forgets the last refresh animation.
 * setRefreshAnimLottieFile switches to a refresh animation only when the file name changes, and
 * hiding the view resets it. setEnableRelRefresh flips the tip between pull and release text.
 */
package com.zalnotra.aios.base.uikit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.zalnotra.android.uiutils.ViewPool;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class AiosPullRefreshAnimView extends FrameLayout {
  private LazLottieAnimationView lottieView;
  private String pullAnimFile;
  private String refreshAnimFile;
  private FontTextView tipView;
  /**
   * Name of the refresh animation last started, used to skip restarting the same file; it is null
   * after every reset.
   */
  private String lastRefreshAnimFile;
  private boolean enableRelRefresh = false;
  public AiosPullRefreshAnimView(Context context) {
    super(context);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setContentDescription("AffiliateHomePageRefreshAnimView");
    View root = ViewPool.getInstance().obtainView(context, R.layout.laz_aios_layout_pull_refresh_anim_view, this, true);
    if (root != null) {
      tipView = (FontTextView) findViewById(R.id.refresh_tip);
      lottieView = (LazLottieAnimationView) findViewById(R.id.refresh_lottie);
      // -1 makes the animation repeat without end.
      lottieView.setRepeatCount(-1);
    }
  }
  public final void resetToPullState() {
    // Without a pull file, whatever animation is running keeps playing, and only the tip is reset.
    if (!TextUtils.isEmpty(this.pullAnimFile)) {
      this.lottieView.cancelAnimation();
      this.lottieView.setAnimation(this.pullAnimFile);
      this.lottieView.playAnimation();
    }
    this.tipView.setVisibility(View.VISIBLE);
    this.tipView.setText(this.getResources().getText(R.string.laz_aios_pull_refresh_tips));
    this.lastRefreshAnimFile = null;
  }
  @Override
  public final void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility != View.VISIBLE) {
      this.resetToPullState();
    }
  }
  public void setEnableRelRefresh(boolean enable) {
    // The tip text changes only when the flag actually flips, so repeated calls with the same
    // value do nothing.
    if (this.enableRelRefresh != enable) {
      this.enableRelRefresh = enable;
      this.tipView.setText(this.getResources().getText(this.enableRelRefresh ? R.string.laz_aios_release_refresh_tips : R.string.laz_aios_pull_refresh_tips));
    }
  }
  public void setPullAnimLottieFile(String pullAnimFile) {
    this.pullAnimFile = pullAnimFile;
  }
  public void setRefreshAnimLottieFile(String refreshAnimFile) {
    this.lottieView.setVisibility(VISIBLE);
    this.refreshAnimFile = refreshAnimFile;
    // Example: if the last file was a, calling with a replays nothing; calling with b restores the
    // pull state, plays b and records it. An empty name still resets to the pull state and is
    // recorded.
    if (!TextUtils.equals(this.lastRefreshAnimFile, this.refreshAnimFile)) {
      this.resetToPullState();
      if (!TextUtils.isEmpty(this.refreshAnimFile)) {
        this.lottieView.cancelAnimation();
        this.lottieView.setAnimation(this.refreshAnimFile);
        this.lottieView.playAnimation();
      }
      this.lastRefreshAnimFile = this.refreshAnimFile;
    }
  }
  public void setRefreshTipTextColor(boolean white) {
    if (white){
      tipView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }else {
      tipView.setTextColor(ContextCompat.getColor(getContext(), R.color.laz_aios_refresh_anim_tips));
    }
  }
}
