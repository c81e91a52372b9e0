/*
 * Handles toolbar clicks for a screen held as a Context. The navigation button triggers back, and
 * menu items become deep-link URLs. An item whose intent carries a non-empty "link" extra opens
 * that link directly. Otherwise the item id picks a fixed URL, navigateWithSpm derives spmB for
 * the page and spmC for the destination, and openUrl appends them before navigating. Share
 * broadcasts its link instead, and nothing opens unless the context is a non-finishing Activity.
 */
package com.zalnotra.android.compat.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.tracker.SPMInfo;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTPageHitHelper;

import intents.BroadcastIntentFactory;

public class ToolbarMenuHandler implements LazToolbar.ToolbarListener {

  private Context context;

  private void navigateWithSpm(String url) {
    String spmB = "";
    // A PageNameProvider context supplies spmB directly and skips the fallbacks below.
    if (context instanceof PageNameProvider) {
      spmB = ((PageNameProvider) context).getPageSpmB();
    } else {
      // fall back to the current UT page name, then to the context's class name
      String currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
      if (TextUtils.isEmpty(currentPageName)) {
        if (context != null) {
          currentPageName = context.getClass().getSimpleName();
        } else {
          currentPageName = "unknown";
        }
      }
      spmB = currentPageName;
    }

    // spmC is chosen by exact match against the URLs that onMenuItemClick produces, so the cart
    // URL gives "cart". Any other URL gets "home", including the HOME tab URL and any unlisted
    // link.
    String spmC;
    if ("shopapp://native.m.shop.example/shopping_cart".equals(url)) {
      spmC = "cart";
    } else if ("shopapp://native.m.shop.example/maintab?tab=ACCOUNT".equals(url)) {
      spmC = "account";
    } else if ("shopapp://native.m.shop.example/searchbox".equals(url)) {
      spmC = "search";
    } else if ("marketapp://sg/inbox".equals(url)) {
      spmC = "message";
    } else if ("shopapp://native.m.shop.example/maintab?tab=CATEGORY".equals(url)) {
      spmC = "categories";
    } else if (getHelpCenterUrl().equals(url)) {
      spmC = "helpcenter";
    } else if ("shopapp://native.m.shop.example/feedback".equals(url)) {
      spmC = "feedback_page";
    } else {
      spmC = "home";
    }

    openUrl(url, new SPMInfo(spmB, spmC));
  }

  /**
   * Reads the "feedback" config namespace under a key tied to the environment country. An empty or
   * missing value falls back to a help chat https URL on that country's domain.
   */
  public static String getHelpCenterUrl() {
    String config = OrangeConfig.getInstance()
        .getConfig("feedback",
            com.ali.ha.fulltrace.a_2.a("feedback_tip_link_")
                .append(I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode())
                .toString(), null);
    return TextUtils.isEmpty(config)
        ? String.format("https://www.%s/help/chat/",
            I18NMgt.getInstance(LazGlobal.application).getENVCountry().getDomain("lazada"))
        : config;
  }

  @Override
  public void onNavigationClick(View navigationView) {
    // Back is delegated only to a non-finishing Activity; other contexts ignore the click.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      if (!activity.isFinishing()) {
        activity.onBackPressed();
      }
    }
  }

  @Override
  public void onViewClick(View view) {

  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    Intent intent = menuItem.getIntent();
    int menuItemId = menuItem.getItemId();
    // A "link" extra overrides the built-in id mapping for every item except share, and this path
    // opens with no SPM data.
    if (intent != null && menuItemId != R.id.laz_ui_item_share) {
      String url = intent.getStringExtra("link");
      boolean tryHandle = false;
      // An empty or missing link falls through to the id mapping below.
      if (!TextUtils.isEmpty(url)) {
        tryHandle = true;
        openUrl(url, null);
      }
      if (tryHandle) {
        return true;
      }
    }
    String targetUrl;
    if (menuItemId == R.id.laz_ui_item_search) {
      targetUrl = "shopapp://native.m.shop.example/searchbox";
    } else if (menuItemId == R.id.laz_ui_item_cart) {
      targetUrl = "shopapp://native.m.shop.example/shopping_cart";
    } else if (menuItemId == R.id.laz_ui_item_home) {
      targetUrl = "shopapp://native.m.shop.example/maintab?tab=HOME";
    } else if (menuItemId == R.id.laz_ui_item_categories) {
      targetUrl = "shopapp://native.m.shop.example/maintab?tab=CATEGORY";
    } else if (menuItemId == R.id.laz_ui_item_message) {
      targetUrl = "marketapp://sg/inbox";
    } else if (menuItemId == R.id.laz_ui_item_account) {
      targetUrl = "shopapp://native.m.shop.example/maintab?tab=ACCOUNT";
    } else if (menuItemId == R.id.laz_ui_item_help) {
      targetUrl = getHelpCenterUrl();
    } else if (menuItemId == R.id.laz_ui_item_user_feedback) {
      targetUrl = "shopapp://native.m.shop.example/feedback";
    } else if (menuItemId == R.id.laz_ui_item_share) {
      Intent shareBroadIntent = BroadcastIntentFactory.create("laz_menu_share_click_event",
          "link", intent != null ? intent.getStringExtra("link") : "");
      LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(shareBroadIntent);
      return true;
    } else {
      // Unknown ids report the click as not consumed.
      return false;
    }
    navigateWithSpm(targetUrl);
    return true;
  }

  public ToolbarMenuHandler(Context context) {
    this.context = context;
  }

  /**
   * Empty URLs, and contexts that are not a live Activity, are ignored silently.
   */
  private void openUrl(String url, final SPMInfo spmInfo) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (context instanceof Activity && !((Activity) context).isFinishing()) {
      // When the SPMInfo yields a non-empty spm, all five spm fields are appended as query
      // parameters; otherwise the URL opens unchanged.
      if (spmInfo != null && !TextUtils.isEmpty(spmInfo.getSpm())) {
        Dragon dragon = Dragon.fromUrl(context, url);
        dragon.appendQueryParameter("spm", spmInfo.spm);
        dragon.appendQueryParameter("spmA", spmInfo.spmA);
        dragon.appendQueryParameter("spmB", spmInfo.spmB);
        dragon.appendQueryParameter("spmC", spmInfo.spmC);
        dragon.appendQueryParameter("spmD", spmInfo.spmD);
        dragon.start();
      } else {
        Dragon.fromUrl(context, url).start();
      }
    }
  }
}
