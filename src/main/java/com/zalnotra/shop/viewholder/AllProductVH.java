/*
 * Binds a row from an android.util.Pair: the first element becomes the row's text, and the whole
 * row gets a SearchResultClickListener that holds the pair and the context.
 */
package com.zalnotra.shop.viewholder;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class AllProductVH extends BaseVH2 {

  View rootView;
  FontTextView allProductText;

  public AllProductVH(View itemView) {
    super(itemView);
    this.rootView = itemView;
    this.allProductText = itemView.findViewById(R.id.all_product);
  }

  @Override
  public final void bind(Context context, Object data) {
    // A null pair leaves the text and click listener from an earlier bind in place.
    Pair pair = (Pair) data;

    if (pair != null) {
      allProductText.setText((CharSequence) pair.first);
      rootView.setOnClickListener(new SearchResultClickListener(pair, context));
    }
  }
}
