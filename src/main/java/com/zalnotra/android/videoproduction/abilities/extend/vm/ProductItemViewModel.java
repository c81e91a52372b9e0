package com.zalnotra.android.videoproduction.abilities.extend.vm;

import com.zalnotra.android.videoproduction.model.ProductCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductItem;

/** The product selector's state: product categories and the chosen products. */
public class ProductItemViewModel extends ExtViewModel<ProductItem, ProductCategoryItem> {
}
