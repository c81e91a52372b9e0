package com.zalnotra.android.videoproduction.abilities.extend.vm;

import com.zalnotra.android.videoproduction.model.HashTagCategoryItem;
import com.zalnotra.android.videoproduction.model.HashTagItem;

/** The hashtag selector's state: hashtag tabs and the chosen hashtags. */
public class HashTagItemViewModel extends ExtViewModel<HashTagItem, HashTagCategoryItem> {
}
