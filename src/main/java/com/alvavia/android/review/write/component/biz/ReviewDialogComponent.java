/*
 * Wraps an entry dialog node as one of two shapes chosen by its type: an item list bottom sheet or
 * an expiry dialog. At most one of the two getters returns non-null, and for any other type both
 * stay null.
 */
package com.alvavia.android.review.write.component.biz;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.write.component.BaseComponent;
import com.alvavia.android.review.write.component.entity.reviewitem.BottomSheetBean;
import com.alvavia.android.review.write.component.entity.reviewitem.ReviewDialogEntity;

public final class ReviewDialogComponent extends BaseComponent {

  private BottomSheetBean bottomSheet;

  private ReviewDialogEntity expireDialog;

  public ReviewDialogComponent(String tag, JSONObject data) {
    super(tag, data);
    // type is set by the base constructor, so these checks only work after super returns.
    if (isBottomSheet()) {
      bottomSheet = new BottomSheetBean(fields);
    } else if (isExpireDialog()) {
      expireDialog = new ReviewDialogEntity(fields);
    }
  }

  @Nullable
  public final BottomSheetBean getBottomSheet() {
    return bottomSheet;
  }

  public final ReviewDialogEntity getExpireDialog() {
    return expireDialog;
  }

  public final boolean isBottomSheet() {
    return TextUtils.equals(type, "item_list_bottom_sheet_v1");
  }

  public final boolean isExpireDialog() {
    return TextUtils.equals(type, "expire_dialog_v1");
  }

}
