/*
 * Inflates Facebook and Google sign-in buttons into a FrameLayout and forwards taps to an
 * AuthLoginListener set by the host. Both buttons share one single-click listener that dispatches
 * on view id. Taps are dropped while no listener is set. The Google button is hidden when the
 * device manufacturer is HUAWEI, compared without case, and the button container is forced
 * vertical.
 */
package com.alvavia.android.login.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zaldelio.android.R;

public class AuthLoginView extends FrameLayout {
  private AuthLoginListener listener;
  private LinearLayout multiSocialContainer;
  private LinearLayout googleAuthView;
  private LinearLayout facebookAuthView;

  public interface AuthLoginListener {
    void onFacebookClick();

    void onGoogleClick();
  }

  public AuthLoginView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
    super(context, attributeSet, 0);

    // One instance serves both buttons because it branches on the tapped view's id. The listener
    // field is read at tap time, so a listener set after construction still takes effect.
    AbsSingleClickListener clickListener = new AbsSingleClickListener() {
      @Override
      public final void onSingleClick(View view) {
        AuthLoginView authLoginView = AuthLoginView.this;
        if (authLoginView.listener == null) {
          return;
        }
        int id = view.getId();
        if (id == R.id.linearFacebookAuth) {
          authLoginView.listener.onFacebookClick();
        } else if (id == R.id.linearGoogleAuth) {
          authLoginView.listener.onGoogleClick();
        }
      }
    };
    // Inflating with this view as root attaches the layout, so the findViewById calls below only
    // work after this line.
    LayoutInflater.from(getContext()).inflate(R.layout.arise_login_widget_auth_login_view, this);
    this.multiSocialContainer = (LinearLayout) findViewById(R.id.ll_multi_social);
    this.facebookAuthView = (LinearLayout) findViewById(R.id.linearFacebookAuth);
    this.googleAuthView = (LinearLayout) findViewById(R.id.linearGoogleAuth);
    this.facebookAuthView.setVisibility(View.VISIBLE);
    // Google starts visible here; the manufacturer check below may then hide it.
    this.googleAuthView.setVisibility(View.VISIBLE);
    // Google sign-in is hidden on Huawei devices
    boolean isHuawei = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    LinearLayout googleLayout = this.googleAuthView;
    if (isHuawei) {
      googleLayout.setVisibility(View.GONE);
    } else {
      googleLayout.setVisibility(View.VISIBLE);
    }
    this.multiSocialContainer.setOrientation(LinearLayout.VERTICAL);

    this.facebookAuthView.setOnClickListener(clickListener);
    this.googleAuthView.setOnClickListener(clickListener);
  }

  /**
   * Replaces any earlier listener; passing null turns taps into no-ops.
   */
  public void setOnAuthLoginCallback(AuthLoginListener authLoginListener) {
    this.listener = authLoginListener;
  }
}
