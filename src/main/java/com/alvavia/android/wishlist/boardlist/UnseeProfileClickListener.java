/*
 * Opens the profile edit dialog for the user given at construction when the unsee icon is clicked,
 * then sends a tracking event. The dialog gets the clicked view's context.
 */
package com.alvavia.android.wishlist.boardlist;

import android.view.View;

import com.ali.ha.fulltrace.b_2;
import com.alvavia.android.wishlist.boarddialog.view.UserInfoEditDialog;
import com.alvavia.android.wishlist.boardlist.data.User;

final class UnseeProfileClickListener implements View.OnClickListener {
  final User user;

  UnseeProfileClickListener(final User user) {
    this.user = user;
  }

  @Override
  public void onClick(final View v) {
    new UserInfoEditDialog(v.getContext(), user).show();
    b_2.y("/arise.wishlist.my_profile.profile_unsee_clk",
        b_2.a("unsee_profile")
    );
  }
}
