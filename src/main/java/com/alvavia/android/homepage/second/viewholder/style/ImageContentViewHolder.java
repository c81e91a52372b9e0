/*
 * Shows a content card as a single image and reports its exposure to the homepage tracker.
 * onAttach builds the tracking parameters and a page path for the card, then sends one exposure
 * event. bind adds an image view that fills the content container. It keeps a loading view up
 * until the image has loaded. refreshState only repeats the superclass exposure tracking.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.LogUtils;
import com.alvavia.android.homepage.second.bean.CardExtendItem;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.bean.CardShopItem;
import com.alvavia.android.homepage.second.bean.ShopData;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.taobao.phenix.intf.event.PhenixEvent;

import java.util.HashMap;

public final class ImageContentViewHolder extends NewContentViewHolder {
  @Override
  public final void onAttach() {
    super.onAttach();
    CardItem cardItem = this.cardItem;
    if (cardItem == null) {
      return;
    }
    // All tracking steps share one try block. Any exception, such as one from a JSON lookup, skips
    // the exposure event and is logged only when it carries a message.
    try {
      HashMap params = new HashMap<>();
      // The spm value is the fixed prefix plus contentId, so contentId 42 gives
      // "a2a4p.explore_channel.42". The card's tracking JSON is merged into the same map next,
      // then the ad data's trackingParam object when it has one.
      String spm = "a2a4p.explore_channel." + cardItem.contentId;
      params.put("spm", spm);
      HomepageTracker.addParamsFromJson(params, cardItem.tracking);
      CardExtendItem extendItem = cardItem.ex;
      if (extendItem != null) {
        JSONObject adData1 = extendItem.adData;
        if (adData1 != null && adData1.containsKey("trackingParam")) {
          JSONObject trackingParam = cardItem.ex.adData.getJSONObject("trackingParam");
          HomepageTracker.addParamsFromJson(params, trackingParam);
        }
      }
      String contentId = String.valueOf(cardItem.contentId);
      String page;
      CardShopItem contentShop = cardItem.contentShop;
      ShopData shopData;
      // The shop id is appended only when contentShop, its shop and a non-empty shopId are all
      // present. For example, contentId 42 with shop "7" gives "/contentId=42&shop_id=7";
      // otherwise the page is "/contentId=42".
      if (contentShop != null && (shopData = contentShop.shop) != null && !TextUtils.isEmpty(shopData.shopId)) {
        page = "/contentId=" + contentId + "&shop_id=" + contentShop.shop.shopId;
      } else {
        page = "/contentId=" + contentId;
      }
      HomepageTracker.sendExposureWithPage("explore_channel", page, params);
    } catch (Exception e) {
      if (!TextUtils.isEmpty(e.getMessage())) {
        LogUtils.log("Explore", "NewImageContentViewHolder onAppear exception:" + e.getMessage());
      }
    }
  }

  public ImageContentViewHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public final void bind(CardItem cardItem) {
    // The loading view shows until the image arrives.
    getLoadingContainer().setVisibility(View.VISIBLE);
    super.bind(cardItem);
    ViewGroup contentContainer = getContentContainer();
    Context context = contentContainer.getContext();
    // Each bind creates a new image view and adds it over the whole content container. Only the
    // first URL in imgArray is loaded. With a missing or empty array no URL is set, so the success
    // callback below never fires and the loading view stays visible.
    TUrlImageView imgView = new TUrlImageView(context);
    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    getContentContainer().addView(imgView, params);
    JSONArray imgArray = cardItem.imgArray;
    if (imgArray != null && !imgArray.isEmpty()) {
      imgView.setImageUrl(imgArray.getString(0));
    }
    // Hide the loading view once the image has loaded
    imgView.succListener(new com.taobao.phenix.intf.event.a_2() {
      @Override
      public final boolean onHappen(PhenixEvent phenixEvent) {
        // The loading container is checked again because this callback runs later, after the image
        // request completes.
        if (getLoadingContainer() != null) {
          getLoadingContainer().setVisibility(View.GONE);
        }
        return false;
      }
    });
  }

  @Override
  public final void onDetach() {
    super.onDetach();
  }

  @Override
  public final void refreshState() {
    // Refreshing does nothing beyond repeating the superclass exposure tracking.
    super.trackExposure();
  }
}
