/*
 * Handler callback that fills the login bar's views on the main thread from MrvLoginBarManager's
 * container and data. It loads the background, close icon and right arrow images, makes the
 * manager their click listener, and sets texts through setTextByHaveLogin. It reads the manager's
 * package fields directly and returns true for every message.
 */
package com.zalnotra.android.homepage.loginbar;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

final class LoginBarMessageCallback implements Handler.Callback {
  final MrvLoginBarManager manager;

  LoginBarMessageCallback(MrvLoginBarManager manager) {
    this.manager = manager;
  }

  public final boolean handleMessage(@NonNull Message msg) {
    // Any exception, for example from a view id missing in the container or a null item, is
    // swallowed, and the message still counts as handled.
    try {
      // Both container and data must exist. setLoginBarContainer and setData each post this
      // message, so whichever of them runs second fills the bar.
      if (manager.loginBarContainer == null || manager.loginBarContainer.get() == null) {
        return true;
      }
      if (manager.loginBarData == null) {
        return true;
      }
      @SuppressLint({"MissingInflatedId", "LocalSuppress"})
      TUrlImageView tvBg = manager.loginBarContainer.get().findViewById(R.id.hp_login_bg);
      tvBg.setImageUrl(manager.loginBarData.item.getBackgroundImageUrl());


      @SuppressLint("MissingInflatedId")
      TUrlImageView tvClose = manager.loginBarContainer.get().findViewById(R.id.hp_login_close);
      tvClose.setImageUrl(manager.loginBarData.item.getCancelIconUrl());
      tvClose.setOnClickListener(manager);

      // Runs before the arrow setup below; it sets the tips and button texts, colors and click
      // listeners.
      manager.setTextByHaveLogin();

      @SuppressLint({"MissingInflatedId", "LocalSuppress"})
      TUrlImageView rightArrow = manager.loginBarContainer.get().findViewById(R.id.hp_login_right_arrow);
      rightArrow.setImageUrl(manager.loginBarData.item.getRightArrowIconUrl());
      rightArrow.setOnClickListener(manager);
    } catch (Throwable t) {

    }
    return true;
  }


}
