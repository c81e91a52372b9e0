/*
 * Opens in-shop search. parseParams reads shopId, search_page_info and show_theme_color from the
 * intent URI. onCreate passes these to a SearchInShopFragment, or finishes when shopId is empty.
 * Back press hides the soft keyboard before leaving.
 */
package com.zalnotra.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.shop.fragments.SearchInShopFragment;
import com.zalnotra.shop.utils.ShopThemeHelper;
import com.zaldelio.android.R;

public class SearchInShopActivity extends LazActivity {
  private SearchInShopFragment searchFragment;
  private String shopId;
  private boolean showThemeColor = false;
  private String searchInfo;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.laz_shop_container_layout);
    ShopThemeHelper.apply(this);
    // Must run before the arguments are built, because it fills the fields they are read from.
    parseParams();
    Bundle bundle = new Bundle();
    searchFragment = new SearchInShopFragment();
    if (!TextUtils.isEmpty(shopId)) {
      bundle.putString("shopId", shopId);
      bundle.putBoolean("show_theme_color", showThemeColor);
      // Search info is forwarded only when present, so the fragment sees the key as absent rather
      // than empty.
      if (!TextUtils.isEmpty(searchInfo)){
        bundle.putString("search_page_info", searchInfo);
      }
      searchFragment.setArguments(bundle);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.laz_shop_container_layout, searchFragment, null);
      transaction.commitAllowingStateLoss();
    } else {
      finish();
    }
  }
  @Override
  public String getPageName(){
    return "store_activeSearch";
  }

  @Override
  public String getPageSpmB(){
    return "store_activeSearch";
  }

  @Override
  public void onBackPressed(){
    // Any failure while hiding the keyboard is ignored, so back navigation always goes ahead.
    try {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      // The keyboard is hidden only when the input method is active and the fragment has an input
      // window token to hide it from.
      if (imm.isActive() && searchFragment != null && searchFragment.getInputWindowToken()!=null) {
        imm.hideSoftInputFromWindow(searchFragment.getInputWindowToken(), 0);
      }
    } catch (Exception ignore) {

    }
    super.onBackPressed();

  }

  public void parseParams() {
    Intent intent = getIntent();
    if (intent == null) {
      finish();
      return;
    }
    final Uri data = intent.getData();
    if (data != null) {
      shopId = data.getQueryParameter("shopId");
      searchInfo = data.getQueryParameter("search_page_info");
      try {
        // Boolean.valueOf gives true only for "true" in any letter case. For example, "TRUE" gives
        // true, while "1", "yes" or a missing parameter give false.
        showThemeColor = Boolean.valueOf(data.getQueryParameter("show_theme_color"));
      } catch (Exception e) {
      }
    }
  }

  @Override
  public boolean useDefaultToolBar(){
    // The page draws its own toolbar instead of the base activity's default one.
    return false;
  }
}
