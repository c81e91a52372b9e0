/*
 * Runs an activity that embeds an InShopViewHolder for shop "129" and starts its search as soon as
 * the page is created. Two buttons in a row above it open the shop search box and the shop search
 * result pages through Dragon URLs that carry the same shop id. The holder is created only in
 * onCreate, and pause, resume and destroy are forwarded to it, so those callbacks rely on onCreate
 * having run first.
 */
package com.zalnotra.android.search.test;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.inshop.InShopViewHolder;
import com.zalnotra.nav.Dragon;

public class TestSearch extends SearchBaseActivity {
  private InShopViewHolder mViewHolder;
  @Override
  public String getPageSpmB() {
    return "search";
  }

  @Override
  public String getPageName() {
    return "page_search";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout frameLayout = new FrameLayout(this);
    // The root fills the window.
    setContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mViewHolder = new InShopViewHolder(this);
    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
    // Margins are raw pixels, not dp, so the visible gap changes with screen density.
    layoutParams.bottomMargin = 200;
    layoutParams.topMargin = 200;
    frameLayout.addView(mViewHolder.getView(), layoutParams);
    mViewHolder.setShopId("129");
    mViewHolder.search();

    LinearLayout linearLayout = new LinearLayout(this);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    Button button = new Button(this);
    button.setText("InShopSap");
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Passes placeholder and hint texts plus a JSON "params" value; appendQueryParameter
        // encodes the braces and quotes for the URL.
        Dragon.fromUrl(TestSearch.this,
                Uri.parse("app://native.m.market.example/shop_searchbox")
                        .buildUpon()
                        .appendQueryParameter("placeholder", "test holder")
                        .appendQueryParameter("recommend_hint", "test recommend")
                        .appendQueryParameter("params", "{\"shopId\":\"129\"}")
                        .toString())
                .start();
      }
    });
    linearLayout.addView(button);

    Button button2 = new Button(this);
    button2.setText("InShopSrp");
    button2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only the JSON shop params go to the result page, with no placeholder or hint.
        Dragon.fromUrl(TestSearch.this,
                Uri.parse("app://native.m.market.example/shop_searchresult")
                        .buildUpon()
                        .appendQueryParameter("params", "{\"shopId\":\"129\"}")
                        .toString())
                .start();
      }
    });
    linearLayout.addView(button2);

    // Added last, so the buttons draw above the view holder.
    frameLayout.addView(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the holder after the base activity's teardown has run.
    mViewHolder.destroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mViewHolder.pause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mViewHolder.resume();
  }
}
