/*
 * Handles clicks on a child category chip by numbering the chip within its parent's list for the
 * spm string, then calling CategoryVH.openCategory.
 */
package com.zalnotra.shop.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnotra.shop.entry.SubCategory;

final class SubCategoryClickListener implements View.OnClickListener{

    final CategoryVH categoryVH;

    final SubCategory category;
    final SubCategory parentCategory;

    final Context context;

    SubCategoryClickListener(CategoryVH categoryVH, SubCategory category, SubCategory parentCategory, Context ctx) {
        this.categoryVH = categoryVH;
        this.category = category;
        this.parentCategory = parentCategory;
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {

        if (category != null) {
            // The level-one click uses 1, so child numbers start at 2. A holder at adapter
            // position 2 with the child at index 2 gives "3.4". indexOf counts skipped children
            // too and returns the first equal match.
            String spm = String.format("a2a4p.store_category.%s.%s",
                    categoryVH.getAdapterPosition() + 1, parentCategory.subCategory.indexOf(category) + 2);
            CategoryVH.openCategory(categoryVH, context, category, spm);
        }
    }
}
