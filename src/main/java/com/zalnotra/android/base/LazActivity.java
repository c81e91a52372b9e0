/*
 * Base activity that applies the app's chosen language before resources load, can wrap the content
 * in a toolbar layout, and reports page appear and disappear events to user tracking. Subclasses
 * supply the page name and SPM B value. They opt into features by overriding useDefaultToolBar,
 * useStatusToolBar, statusBarFullTransparent, toolbarMenuId and getNotchFillDrawable, all of which
 * return off or zero here. Each setContentView overload builds the toolbar root only when
 * useDefaultToolBar is true, then requests notch handling. Toolbar clicks go to a
 * ToolbarMenuHandler created with that root, and setSkipActivity(true) stops the tracking in
 * onResume and onPause.
 */
package com.zalnotra.android.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.compat.notch.NotchUtil;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.android.highway.HighwayProxy;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.android.utils.UtilsManager;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class LazActivity extends LazBaseActivity
        implements LazToolbar.ToolbarListener, PageNameProvider, NotchUtil.OnNotchSizeListener {
    private static final String TAG = "LazActivity";
  /**
   * While true, onResume and onPause skip their page tracking calls.
   */
  private boolean skipActivity = false;
    private boolean enableDefTranAnim = true;
    private static final String SIMPLIFIED_CHINESE_VALUE = "zh";
    /**
     * Extra values sent with the page-disappear event; created empty on the first pause if no
     * subclass supplied them through updatePageProperties.
     */
    private Map<String,String> pageProperties;

  @Override
  protected void attachBaseContext(Context newBase) {
    // If reading the language or the country fails, defaultLocale stays null, so neither the
    // default locale nor the resources change and only the base context is attached.
    Locale defaultLocale = null;
    try {
      I18NMgt i18nMgt = I18NMgt.getInstance(newBase);
      String language = i18nMgt.getENVLanguage().getSubtag();
      String country = i18nMgt.getENVCountry().getCode().toUpperCase();
      // Language "zh" maps to Locale.SIMPLIFIED_CHINESE whatever the country; any other language
      // is joined with the upper-cased country code, so "en" with "sg" gives en_SG.
      if (TextUtils.equals(SIMPLIFIED_CHINESE_VALUE, language)) {
        defaultLocale = Locale.SIMPLIFIED_CHINESE;
      } else {
        defaultLocale = new Locale(language, country);
      }
      Locale.setDefault(defaultLocale);
    } catch (Throwable throwable) {
    }
    super.attachBaseContext(newBase);
    // The base context's resources exist only after super.attachBaseContext, so the configuration
    // update must come after that call.
    if(defaultLocale != null) {
      // apply the locale to the resources as well
      Resources resources = getBaseContext().getResources();
      Configuration configuration = resources.getConfiguration();
      configuration.setLocale(defaultLocale);
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
  }

  /**
   * Only applies to the listed device models when the toolbar is white.
   */
  public boolean updateStatusBarFontColor() {
    if (!statusBarFullTransparent()) {
      return false;
    }
    boolean matchDevice = false;
    String deviceModel = Build.MODEL;
    for (String s : StatusBarHelper.SPECIAL_DEVICE_MODELS) {
      if (TextUtils.equals(s, deviceModel)) {
        matchDevice = true;
        break;
      }
    }
    if (!matchDevice) {
      return false;
    }

    // The toolbar exists only after a setContentView with useDefaultToolBar true, and backgrounds
    // that aren't a plain ColorDrawable, such as images or gradients, fall through to false.
    if(null != toolbar) {
        Drawable drawable = toolbar.getBackground();
        if (drawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            int white = getResources().getColor(R.color.laz_ui_white);
            if(white == colorDrawable.getColor()) {
                return StatusBarHelper.setStatusBarFontColor(this, true);
            }
        }
    }
    return false;
  }


  /**
   * Inflates either the status-toolbar layout or the plain toolbar layout, depending on
   * useStatusToolBar, and takes the toolbar view from it. It then loads the menu from
   * toolbarMenuId and creates the default click handler. The cast requires that view to be a
   * LazToolbar, and each call makes a new root and a new handler.
   */
  private LinearLayout buildRootView() {
    LinearLayout rootView;
    View toolBarView = null;
    if(useStatusToolBar()) {
        rootView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lazstatusactivity, null);
        lazStatusToolbar = rootView.findViewById(R.id.lstb_bar);
        toolBarView = lazStatusToolbar.getContentView();
    } else {
        rootView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lazactivity, null);
        toolBarView = rootView.findViewById(R.id.tool_bar);
    }
    toolbar = (LazToolbar) toolBarView;
    toolbar.initWithMenu(this, toolbarMenuId());
    toolbarDefaultListener = new ToolbarMenuHandler(this);
    return rootView;
  }

  /**
   * Receives menu, navigation and view clicks; until buildRootView runs it is null, so those
   * callbacks do nothing and the menu callback returns false.
   */
  private LazToolbar.ToolbarListener toolbarDefaultListener;
  protected LazToolbar toolbar;
  /**
   * Set only when useStatusToolBar is true; when present it carries the background in place of the
   * toolbar.
   */
  @Nullable protected LazStatusToolbar lazStatusToolbar;

  /**
   * Passes this activity as the listener so that onGetNotchSize receives the sizes; skipped when
   * notch support is off.
   */
  private void performNotchAdapt() {
    if (NotchUtil.isNotchEnabled()) {
      NotchUtil.requestNotchSize(this, this);
    }
  }

  public void enableDefaultTransAnim(boolean enable) {
      this.enableDefTranAnim = enable;
  }

  @Override
  public void finish() {
    super.finish();
    // The transition is set after super.finish so that it replaces this activity's exit animation;
    // subclasses turn it off with enableDefaultTransAnim(false).
    if (enableDefTranAnim) {
        overridePendingTransition(R.anim.laz_slide_left_in, R.anim.laz_slide_left_out);
    }
  }

  @DrawableRes
  public int getNotchFillDrawable() {
    // Zero means no fill drawable; onCreate applies only a nonzero id.
    return 0;
  }

  @Override
  public abstract String getPageName();

  public Map<String, String> getPageProperties() {
    return pageProperties;
  }

  @Override
  public abstract String getPageSpmB();

  public LazToolbar getToolbar() {
    return toolbar;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (statusBarFullTransparent()) {
      StatusBarHelper.makeFullTransparent(getWindow());
    }
    // Unlike performNotchAdapt, this request passes no listener and runs even when
    // NotchUtil.isNotchEnabled is false.
    NotchUtil.requestNotchSize(this, null);
    int fillDrawable = getNotchFillDrawable();
    if (fillDrawable != 0) {
      setNotchFillDrawable(fillDrawable);
    }
    UtilsManager.getInstance();
  }

  @Override
  protected void onDestroy() {
      // Any throwable from super.onDestroy or toolbar.destroy is swallowed; if super.onDestroy
      // throws, toolbar.destroy is skipped.
      try {
          super.onDestroy();
          if(null != toolbar) {
              toolbar.destroy();
          }
      } catch (Throwable e) {
      }
  }

  @Override public void onGetNotchSize(int notchTopSize, int notchHeight) {
    // The log labels the notch height as notchPx and the top size as refPx.
    AppLogger.log(TAG, "onGetNotchSize() called with: notchPx = [" + notchHeight
            + "], refPx = [" + notchTopSize + "]");
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
      // Click callbacks are ignored once the activity is finishing.
      if (!isFinishing()) {
          if (null != toolbarDefaultListener) {
              return toolbarDefaultListener.onMenuItemClick(menuItem);
          }
      }
      return false;
  }

  @Override
  public void onNavigationClick(View view) {
      if (!isFinishing()) {
          if (null != toolbarDefaultListener) {
              toolbarDefaultListener.onNavigationClick(view);
          }
      }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (!skipActivity) {
      // Created lazily so that the disappear event always gets a non-null map, even when a
      // subclass never set properties.
      if (pageProperties == null) {
          pageProperties = new HashMap<>();
      }
      UserTrackHelper.pageDisappear(getPageSpmB(), pageProperties, this);
      // Records the concrete subclass name, not this base class.
      HighwayProxy.getInstance().recordPage(this.getClass().getName());
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!skipActivity) {
      UserTrackHelper.pageAppear2(this, getPageName());
    }
  }

  @Override
  public void onViewClick(View view) {
      if(!isFinishing()) {
          if (null != toolbarDefaultListener) {
              toolbarDefaultListener.onViewClick(view);
          }
      }
  }

  @Override
  public void setContentView(int layoutResID) {
      // The inflated layout becomes a full-size child added after the toolbar, and the whole root
      // is what becomes the content.
      if (useDefaultToolBar()) {
          ViewGroup parent = buildRootView();
          View view = LayoutInflater.from(this).inflate(layoutResID, null);
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
          parent.addView(view, params);
          super.setContentView(parent);
      } else {
          super.setContentView(layoutResID);
      }
    performNotchAdapt();
  }

  @Override
  public void setContentView(View view) {
      if (useDefaultToolBar()) {
          ViewGroup parent = buildRootView();
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
          parent.addView(view, params);
          super.setContentView(parent);
      } else {
          super.setContentView(view);
      }
    performNotchAdapt();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
      // The caller's params apply to the root, while the caller's view gets match-parent params
      // inside it.
      if (useDefaultToolBar()) {
          ViewGroup parent = buildRootView();
          LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
          parent.addView(view, parentParams);
          super.setContentView(parent, params);
      } else {
          super.setContentView(view, params);
      }
    performNotchAdapt();
  }

  @CallSuper
  public void setNotchFillDrawable(@DrawableRes int drawableId) {
    if (NotchUtil.isNotchEnabled()) {
      NotchUtil.setPlaceholderDrawable(this, drawableId);
    }
  }

  public void setNotchFillDrawable(String url) {
    if (NotchUtil.isNotchEnabled()) {
      NotchUtil.setPlaceholderUrl(this, url);
    }
  }

  public void setSkipActivity(boolean skipActivity) {
      this.skipActivity = skipActivity;
      // Only a change to true notifies UTAnalytics; setting false again just turns the tracking
      // calls in this class back on.
      if (this.skipActivity) {
          UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
      }
  }

  /**
   * 是否全屏
   */
  public boolean statusBarFullTransparent() {
    // Returning true makes onCreate turn the window fully transparent and lets
    // updateStatusBarFontColor proceed.
    return false;
  }

  @Deprecated
  public int toobarMenuId() {
    return 0;
  }

  public int toolbarMenuId() {
    return 0;
  }

  protected void updatePageProperties(Map<String, String> properties) {
      pageProperties = properties;
  }

    /**
     * With a status toolbar, the inner toolbar is made transparent so that the outer status
     * toolbar's background shows across both; otherwise only the toolbar gets the background. Does
     * nothing before a toolbar root has been built.
     */
    public void updateStatusToolBarBackgroud(int resId) {
        if (null != lazStatusToolbar) {
            if(null != toolbar) {
                toolbar.setBackgroundColor(Color.TRANSPARENT);
            }
            lazStatusToolbar.setBackgroundResource(resId);
        } else if(null != toolbar) {
            toolbar.setBackgroundResource(resId);
        }
    }

    public void updateStatusToolBarBackground() {
        updateStatusToolBarBackgroud(R.drawable.laz_ui_action_bar_orange_background);
    }

    public void updateStatusToolBarWhiteBackgroundDarkForeground() {
        // A white background is paired with dark status bar icons so the icons stay visible.
        updateStatusToolBarBackgroud(R.color.laz_ui_white);
        StatusBarHelper.setDarkForeground(this);
    }

  public boolean useDefaultToolBar() {
      return false;
  }
  public boolean useStatusToolBar() {
      return false;
  }

  /** Shows a short message in a dialog with one button that closes it. */
  public void showTipsAlert(String message) {
      // Skips the dialog on a finishing activity so that nothing is attached to a window that is
      // going away.
      if (isFinishing()) {
          return;
      }
      new android.app.AlertDialog.Builder(this)
              .setMessage(message)
              .setPositiveButton(android.R.string.ok, null)
              .show();
  }
}
