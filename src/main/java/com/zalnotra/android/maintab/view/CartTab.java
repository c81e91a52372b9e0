/*
 * Provides the cart entry of the main tab bar. initTabInfo reads the cart key of the
 * trade_core_downgrade_h5 orange config as JSON and looks up the current country code. With no
 * usable value it builds a normal tab from string resources. Otherwise it builds a tab with the
 * same icons and title, but the content is an inflated placeholder view.
 */
package com.zalnotra.android.maintab.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TabWidget;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.maintab.model.SubTabInfo;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;

import org.json.JSONObject;

public final class CartTab extends MainTab {

  public CartTab(UTTabHost tabHost, TabWidget tabWidget) {
    super(tabHost, tabWidget);
  }

  @Override protected final void initTabInfo() {
    Context context = tabWidget.getContext();
    // A non-empty per-country entry in the orange config switches the tab to an empty placeholder content view.
    String navUrl = "";
    try {
      String config =
              OrangeConfig.getInstance().getConfig("trade_core_downgrade_h5", "cart", "");
      // Any failure is caught and leaves navUrl empty, which gives the normal tab. Malformed JSON
      // is one case; a country with no key is another, because getString throws for a missing key.
      if (!TextUtils.isEmpty(config)) {
        JSONObject jsonObject = new JSONObject(config);
        String country = "";
        try {
          country =
              I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
        } catch (Throwable e) {
        }
        navUrl = jsonObject.getString(country);
      }
    } catch (Throwable e) {
    }
    if(TextUtils.isEmpty(navUrl)) {
      tabInfo = SubTabInfo.createSubTabInfo(context, "CART",
              "shopping_cart",
              context.getString(R.string.maintab_icon_cart),
              context.getString(R.string.maintab_icon_cart_selected),
              context.getString(R.string.maintab_title_cart));
      setupTab();
    } else {

      String icon = context.getString(R.string.maintab_icon_cart);
      String iconSelected = context.getString(R.string.maintab_icon_cart_selected);
      String title = context.getString(R.string.maintab_title_cart);
      // The tab info is built directly rather than through createSubTabInfo, with null as the
      // second argument.
      tabInfo = new SubTabInfo("CART", null, icon, iconSelected, title);

      // The placeholder is attached to the host's tab content container, where the id set as
      // content below is looked up.
      LayoutInflater.from(context).inflate(
              R.layout.main_tab_old_cart_empty_view,
              this.tabHost.getTabContentView(),
              true
      );
      setupTab();
      // This must follow setupTab, because setupTab is what creates tabSpec.
      tabSpec.setContent(R.id.old_cart_empty_view);
    }
  }

  @Override
  protected final String getTabTag() {
    return "CART";
  }

  @Override
  public final String getFragmentName() {
    return "com.alvavia.android.trade.shopping.AriseShoppingCartFragment";
  }
}
