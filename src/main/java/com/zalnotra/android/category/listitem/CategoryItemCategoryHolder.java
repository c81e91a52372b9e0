/*
 * Holds the image and name views of one category row. They are looked up once by id in the
 * constructor, so binding code can reach them without searching the layout again.
 */
package com.zalnotra.android.category.listitem;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public class CategoryItemCategoryHolder
    extends RecyclerView.ViewHolder {

  public TUrlImageView mImageView;
  public TextView mNameView;

  public CategoryItemCategoryHolder(@NonNull View itemView) {
    super(itemView);
    // findViewById returns null when the inflated layout lacks the id.
    mImageView = itemView.findViewById(R.id.category_image);
    mNameView = itemView.findViewById(R.id.category_name);
  }
}
