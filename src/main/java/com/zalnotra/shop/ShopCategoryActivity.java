/*
 * Shows a shop's category page in a CategoryFragment. The seller key comes from the seller_key
 * extra, or from the deep-link URI through getSellerKey when the extra is empty. The category list
 * and store header extras are copied into the fragment arguments only when present.
 */
package com.zalnotra.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alvavia.android.address.form.adapter.AddressBundles;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.shop.entry.ShopStoreInfo;
import com.zalnotra.shop.fragments.CategoryFragment;
import com.zalnotra.shop.utils.ShopThemeHelper;
import com.zaldelio.android.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ShopCategoryActivity extends LazActivity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.laz_shop_container_layout);
    ShopThemeHelper.apply(this);
    Intent intent = getIntent();

    ArrayList categoriesInfos = intent.getParcelableArrayListExtra("category_info");
    ShopStoreInfo shopStoreInfo = intent.getParcelableExtra("store_header_info");

    String sellerKey = intent.getStringExtra("seller_key");
    // The URI is consulted only when the extra is missing or empty.
    if (TextUtils.isEmpty(sellerKey)) {
      sellerKey = getSellerKey(intent);
      if (TextUtils.isEmpty(sellerKey)) {
        // Requested when neither the extra nor the URI gives a seller key.
        finish();
      }
    }
    CategoryFragment fragment = new CategoryFragment();
    Bundle bundle = AddressBundles.withString("seller_key", sellerKey);
    // An empty category list is not forwarded, so the fragment sees the key as absent.
    if (categoriesInfos != null && !categoriesInfos.isEmpty()) {
      bundle.putParcelableArrayList("category_info", categoriesInfos);
    }
    if (shopStoreInfo != null) {
      bundle.putParcelable("store_header_info", shopStoreInfo);
    }
    fragment.setArguments(bundle);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.laz_shop_container_layout, fragment, null);
    transaction.commitAllowingStateLoss();
  }

  /**
   * When __original_url__ is present, only its decoded URL is searched and the outer seller_key is
   * ignored. For example, ?__original_url__=<encoded ...?seller_key=s1>&seller_key=s2 gives s1.
   * The result is null for a null intent, missing data or a decode failure.
   */
  public static String getSellerKey(Intent intent){
    if(intent == null){
      return null;
    }
    Uri data = intent.getData();
    if(data != null){
      String originalUrl = data.getQueryParameter("__original_url__");
      if (!TextUtils.isEmpty(originalUrl)) {
        try {
          Uri uri = Uri.parse(IntentUtils.urlDecode(originalUrl));
          return uri.getQueryParameter("seller_key");
        } catch (UnsupportedEncodingException e) {
          return null;
        }
      }
      // Used only when there is no original URL. A direct seller_key parameter is read from the
      // intent URI itself.
      return data.getQueryParameter("seller_key");
    }
    return null;
  }

  @Override
  public String getPageName(){
    return "store_category";
  }

  @Override
  public String getPageSpmB(){
    return "store_category";
  }

  @Override
  public boolean useDefaultToolBar(){
    return false;
  }
}
