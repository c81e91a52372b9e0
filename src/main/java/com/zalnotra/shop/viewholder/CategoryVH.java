/*
 * Renders a level-one category with its child categories. bind sets the title, fills the
 * ShopAutoTagLayout with a clickable TextView chip for each usable child, and makes the level-one
 * area clickable when it has a mobileUrl. Both kinds of click build an spm string in their
 * listener and end in openCategory, which starts a Dragon navigation for the category's mobileUrl.
 */
package com.zalnotra.shop.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.android.utils.DeviceUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zalnotra.shop.entry.SubCategory;
import com.zalnotra.shop.views.ShopAutoTagLayout;
import com.zaldelio.android.R;

public class CategoryVH extends BaseVH2 {

  public String sellerKey;
  public LinearLayout level1Info;
  public FontTextView level1Title;
  public View shopAll;
  public ShopAutoTagLayout level2;

  public CategoryVH(View itemView, String sellerKey) {
    super(itemView);
    this.sellerKey = sellerKey;
    this.level1Info = itemView.findViewById(R.id.level1_info);
    this.level1Title = itemView.findViewById(R.id.level1_title);
    this.shopAll = itemView.findViewById(R.id.shop_all);
    this.level2 = itemView.findViewById(R.id.level2_layout);
  }

  @Override
  public final void bind(Context context, Object data) {
    SubCategory categoryL1 = (SubCategory) data;
    if (categoryL1 == null) {
      return;
    }

    this.level1Title.setText(categoryL1.name);
    // Holders are reused, so chips from the previous bind are removed before new ones are added.
    this.level2.removeAllViews();

    if (categoryL1.subCategory == null || categoryL1.subCategory.size() == 0) {
      this.level2.setVisibility(View.GONE);
    }
    else {
      for (SubCategory subItem : categoryL1.subCategory) {
        // Children without a name or mobileUrl are skipped, so a non-empty list can still leave no
        // chips and the layout hidden.
        if (subItem != null && !TextUtils.isEmpty(subItem.name) &&
                !TextUtils.isEmpty(subItem.mobileUrl)) {
          TextView textView = (TextView) LayoutInflater.from(context)
              .inflate(R.layout.laz_shop_category_level2_item, null);
          // Each chip is capped at the screen width minus twice dpToPx(18).
          textView.setMaxWidth(DeviceUtils2.getScreenWidth() - DeviceUtils2.dpToPx(18.0F) * 2);
          textView.setText(subItem.name);

          textView.setOnClickListener(new SubCategoryClickListener(this, subItem, categoryL1, context));
          this.level2.addView(textView);
        }
      }
      if (this.level2.getChildCount() > 0) {
        this.level2.setVisibility(View.VISIBLE);
      }
      else {
        this.level2.setVisibility(View.GONE);
      }
    }

    // Without a mobileUrl the area is only made non-clickable, and no new listener is attached.
    if (!TextUtils.isEmpty(categoryL1.mobileUrl)) {
      this.level1Info.setClickable(true);
      this.level1Info.setOnClickListener(new CategoryClickListener(this, categoryL1, context));
    }
    else {
      this.level1Info.setClickable(false);
    }
  }

  /**
   * Returns at once for a null category or an empty mobileUrl; otherwise it adds spm as a query
   * parameter before starting the navigation.
   */
  static void openCategory(CategoryVH categoryVH, Context ctx, SubCategory category, String spm) {
    if (category == null || TextUtils.isEmpty(category.mobileUrl)) {
      return;
    }
    Dragon dragon = Dragon.fromUrl(ctx, category.mobileUrl);
    dragon.appendQueryParameter("spm", spm);
    dragon.start();
  }
}
