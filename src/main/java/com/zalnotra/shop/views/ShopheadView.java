/*
 * Shop header that inflates the layout from UIRevampABUtils.getHeaderViewResource and then takes
 * shop data through setters. initViews must run before the other methods: the constructor inflates
 * nothing, and the view fields stay null until initViews runs. The header also exposes its follow
 * and wishlist child views so other code can bind them. Store detail clicks are tracked with the
 * name passed to setCurrentPageName.
 */
package com.zalnotra.shop.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.android.uikit.features.RoundFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zalnotra.relationship.utils.NumberFormatter;
import com.zalnotra.relationship.view.IFollowView;
import com.zalnotra.shop.UIRevampABUtils;
import com.zalnotra.shop.utils.ShopSPMUtil;
import com.zaldelio.android.R;

public class ShopheadView extends RelativeLayout {

  private FontTextView shopNameView;
  private FontTextView followersCountView;
  private AriseFollowView followView;
  private TextView storeDetailText;
  private View storeDetailArrow;
  private View labelContainer;

  private AriseAdd2WLView addToWishlistView;
  private FontTextView followersTextView;

  private String followText;

  /**
   * Empty until setCurrentPageName runs; store detail click tracking reads it at click time.
   */
  private String currentPageName = "";

  public ShopheadView(Context context) {
    super(context);
  }

  public final void initViews() {
    LayoutInflater.from(getContext()).inflate(UIRevampABUtils.getHeaderViewResource(), this, true);

    TUrlImageView logoView = findViewById(R.id.shop_logo);
    logoView.addFeature(new RoundFeature());
    ViewGroup logoSlot = findViewById(R.id.shop_logo_slot);

    shopNameView = findViewById(R.id.shop_name);
    followView = findViewById(R.id.follow_view);
    followersCountView = findViewById(R.id.followers_count);
    labelContainer = findViewById(R.id.label_container);
    storeDetailText = findViewById(R.id.store_detail_text);
    storeDetailArrow = findViewById(R.id.store_detail_arrow);
    TUrlImageView officalStoreIcon = findViewById(R.id.offical_store_Icon);
    TextView officalStoreText = findViewById(R.id.offical_store_title);
    addToWishlistView = findViewById(R.id.add_to_wishlist);

    // followersTextView is looked up only when the UI version is the string "1". In other versions
    // it stays null and updateFollowersCount skips it.
    if ("1".equals(UIRevampABUtils.getUiVersion())) {
      followersTextView = findViewById(R.id.followers_text);

      LinearLayout ratingInfoContainer = findViewById(R.id.rating_info_container);
      FontTextView noRatingText = findViewById(R.id.no_rating_text);

      // USP header views
      LinearLayout shopSubinfoLayout = findViewById(R.id.shop_subinfo_layout);
      LinearLayout shopLazmallUspLayout = findViewById(R.id.shop_lazmall_usp_layout);
      TUrlImageView shopLazmallUspRightIcon = findViewById(R.id.shop_lazmall_usp_right_icon);
      ViewGroup shopLazmallUspMainLayout = findViewById(R.id.shop_lazmall_usp_main_layout);
      TUrlImageView shopLazmallUspGif = findViewById(R.id.shop_lazmall_usp_gif);
    }
  }

  public final void updateFollowersCount(int totalFollwers) {
    // A count of 0 or less hides the count and the followers text. A positive count makes
    // labelContainer visible, but this method never hides it again.
    if(totalFollwers > 0){
      followersCountView.setText(NumberFormatter.formatCount(totalFollwers));
      followersCountView.setVisibility(View.VISIBLE);
      labelContainer.setVisibility(View.VISIBLE);
      // The followers text appears only if setFollowText was called before this method.
      if(followersTextView != null && !TextUtils.isEmpty(followText)){
        followersTextView.setText(followText);
        followersTextView.setVisibility(View.VISIBLE);
      }
    }else{
      followersCountView.setVisibility(View.GONE);

      if(followersTextView != null){
        followersTextView.setVisibility(View.GONE);
      }
    }
  }

  public AriseAdd2WLView getAdd2WLView() {
    return addToWishlistView;
  }

  public IFollowView getFollowView() {
    return followView;
  }

  public void setCurrentPageName(String currentPageName) {
    this.currentPageName = currentPageName;
    // Also passes the name to the follow view, so follow click tracking reports the same page.
    this.followView.setCurrentPageName(currentPageName);
  }

  public void setFollowText(String followText) {
    this.followText = followText;
  }

  public void setProfileClick(final String url) {
    // One listener serves both the detail text and the arrow. It opens url and then tracks the
    // click with the page name current at click time.
    OnClickListener onClickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        Dragon.fromUrl(getContext(), url)
                .start();
        ShopSPMUtil.trackClick("/arise_store.store_header.store_details.click", currentPageName,
                "store_details", "", "");
      }
    };

    storeDetailText.setOnClickListener(onClickListener);
    storeDetailArrow.setOnClickListener(onClickListener);
  }

  public void setTextColor(int color) {
    // Checked for null, so a colour set before initViews has run is ignored instead of failing.
    if (shopNameView != null) {
      shopNameView.setTextColor(color);
    }
  }
}
