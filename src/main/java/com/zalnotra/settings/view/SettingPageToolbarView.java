/*
 * Back-stack view for settings pages that also owns the activity's header toolbar. initToolbar
 * must run before setTitleRes has any effect, since the toolbar field is filled only there. goBack
 * hides the soft keyboard before the back stack pops.
 */
package com.zalnotra.settings.view;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.component.searchbar.HeaderToolbar;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.core.backstack.FragmentBackStack;
import com.zalnotra.core.backstack.view.DefaultBackStackView;
import com.zalnotra.core.utils.KeyboardHelper;
import com.zaldelio.android.R;

public final class SettingPageToolbarView extends DefaultBackStackView implements SettingPageView {

  /**
   * Null until initToolbar runs.
   */
  private HeaderToolbar headerToolbar;

  public SettingPageToolbarView(@NonNull AppCompatActivity activity,
                                @NonNull FragmentBackStack backStack) {
    super(activity, backStack);
  }

  @Override
  public final void goBack() {
    // The keyboard is hidden while the current page still holds focus, so it does not stay open
    // over the page underneath.
    KeyboardHelper.hideKeyboard(activity);
    super.goBack();
  }

  public final void initToolbar() {
    headerToolbar = activity.findViewById(R.id.headerToolbar);
    // The activity is bound as the toolbar listener only when it implements the listener
    // interface. Otherwise the toolbar gets no listener.
    if (activity instanceof LazToolbar.ToolbarListener) {
      headerToolbar.bindToolbar((LazToolbar.ToolbarListener)activity, 0);
    }
    headerToolbar.removeSearchBox();
    StatusBarHelper.setStatusBarDefault(activity);
  }

  public final void setTitleRes(@StringRes int titleRes) {
    // Before initToolbar this does nothing, and the title is dropped.
    if (headerToolbar != null) {
      headerToolbar.setTitle(activity.getResources().getString(titleRes));
    }
  }
}
