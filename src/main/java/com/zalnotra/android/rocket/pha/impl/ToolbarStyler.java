/*
 * Styles the activity toolbar for a page: font, default menu, background from the page's title bar
 * colors, a transparent app bar when the page path asks for one, and the title. Only activities
 * that are app bar hosts are touched, and each of them gets its search container hidden (8 is
 * View.GONE).
 */
package com.zalnotra.android.rocket.pha.impl;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.rocket.pha.core.phacontainer.ActionBarHandler;
import com.zalnotra.android.rocket.pha.core.phacontainer.AppbarHost;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerModel;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.core.utils.FontHelper;
import com.zaldelio.android.R;

public final class ToolbarStyler implements ActionBarHandler, View.OnClickListener {

  /**
   * Static; RocketPhaActivity resets it as each screen opens, so the default menu is set up once
   * per screen, on the first toolbar that is styled.
   */
  public static boolean navigationHandlerSet = false;
  /**
   * Looked up again on each applyPage; when the activity has no such view it stays null and only
   * the search container is changed.
   */
  private LazToolbar toolbar;

  @Override
  public final void applyPage(FragmentActivity activity, PHAContainerModel.Page page) {
    if (activity instanceof AppbarHost) {
      this.toolbar = activity.findViewById(R.id.tool_bar);
      if (this.toolbar != null) {
        FontHelper.applyToolbarFont(this.toolbar);
      }
      ColorDrawable colorDrawable = new ColorDrawable(CommonUtils.parseColor(page.titleBarColor));
      int buttonColor = CommonUtils.parseColor(page.titleBarBtnColor);
      if (this.toolbar != null) {
        ChameleonDimens.initDimens(activity);
        LazToolbar lazToolbar = this.toolbar;
        // Later pages on the same screen skip both the menu set-up and applyThemeColors, since the
        // flag is only set after they run.
        if (lazToolbar != null && !navigationHandlerSet) {
          lazToolbar.initWithDefaultMenu(new NavigationClickHandler(activity));
          lazToolbar.applyThemeColors();
          navigationHandlerSet = true;
        }
        // An empty page path goes straight to the solid-color branch, the same as a path that is
        // not transparent.
        if (!TextUtils.isEmpty(page.pagePath)) {
          boolean transparent = false;
          try {
            String pagePath = page.pagePath;
            // A page path such as p?wx_navbar_transparent=true makes the app bar transparent; any
            // other value, or a parse error, keeps the solid color.
            if ("true".equals(Uri.parse(pagePath).getQueryParameter("wx_navbar_transparent"))) {
              transparent = true;
            }
          } catch (Exception e) {
            e.toString();
          }
          if (transparent) {
            ((AppbarHost) activity).updateAppbarTransState();
          } else {
            ((AppbarHost) activity).resetAppbarState();
            this.toolbar.setBackground(colorDrawable);
            if (buttonColor != 0) {
              this.toolbar.setBackgroundColor(CommonUtils.parseColor(page.titleBarColor));
            }
          }
        } else {
          ((AppbarHost) activity).resetAppbarState();
          this.toolbar.setBackground(colorDrawable);
          if (buttonColor != 0) {
            this.toolbar.setBackgroundColor(CommonUtils.parseColor(page.titleBarColor));
          }
        }
        // A null or empty title clears the toolbar title rather than keeping the previous page's.
        if (TextUtils.isEmpty(page.title)) {
          this.toolbar.setTitle(null);
        } else {
          this.toolbar.setTitle(page.title);
        }
      }
      ((AppbarHost) activity).setSearchContainerVisibility(8);
    }
  }

  @Override
  public void onClick(View v) {
    // No view ids are handled, so every click does nothing.
    switch (v.getId()) {
      default:
    }
  }
}
