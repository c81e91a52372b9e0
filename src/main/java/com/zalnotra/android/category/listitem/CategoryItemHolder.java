package com.zalnotra.android.category.listitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.android.category.bean.CategoryItemBean;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

/**
 * One row of the category list (las_category_item_category_item): the category's image and name.
 */
public class CategoryItemHolder {

    /** Makes the holders of new rows. */
    public interface Factory {
        CategoryItemHolder create();
    }

    private final View itemView;
    private final TUrlImageView imageView;
    private final TextView nameView;

    public CategoryItemHolder(View itemView) {
        this.itemView = itemView;
        // Either view may be missing from the row layout; bind then skips it.
        imageView = itemView.findViewById(R.id.category_image);
        nameView = itemView.findViewById(R.id.category_name);
    }

    public View getItemView() {
        return itemView;
    }

    /** Shows the item; position and count are the row's place in the list. */
    public void bind(CategoryItemBean data, int position, int count) {
        if (nameView != null) {
            nameView.setText(data.name);
        }
        if (imageView != null) {
            // img is used when set; imageUrl is the fallback when img is null or empty.
            imageView.setImageUrl(TextUtils.isEmpty(data.img) ? data.imageUrl : data.img);
        }
    }
}
