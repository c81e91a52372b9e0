/*
 * Handles clicks on a level-one category row by building an spm string from the holder's adapter
 * position and passing it to CategoryVH.openCategory.
 */
package com.zalnotra.shop.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnotra.shop.entry.SubCategory;

final class CategoryClickListener implements View.OnClickListener{

    final CategoryVH categoryVH;

    final SubCategory category;

    final Context context;

    CategoryClickListener(CategoryVH categoryVH, SubCategory category, Context ctx) {
        this.categoryVH = categoryVH;
        this.category = category;
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {

        if (category != null) {
            // The position is read at click time, so adapter position 0 gives the segments "1.1",
            // and a holder without a position (-1) gives "0.1".
            String spm = String.format("a2a4p.store_category.%s.%s",
                    categoryVH.getAdapterPosition() + 1, "1");

            CategoryVH.openCategory(categoryVH, context, category, spm);
        }
    }
}
