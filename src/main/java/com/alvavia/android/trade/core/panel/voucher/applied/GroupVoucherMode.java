/*
 * Holds the data for one selectable voucher row. The dialog fills it by parsing each voucher JSON
 * object and then overwrites groupType, mutexGroupId and innerMutexRule from the enclosing group.
 * The adapter reads voucherId, the mutex fields, appliedItem and the checkbox to apply selection
 * rules, and it changes checkbox.selected in place. getDateModeType returning 3 is what marks an
 * item as a voucher row for the adapter's casts and view type.
 */
package com.alvavia.android.trade.core.panel.voucher.applied;

import com.alvavia.android.trade.core.mode.entity.AppliedDetails;
import com.zalnotra.android.component.voucher.bean.VoucherItemModel;

import java.util.ArrayList;
import java.util.List;

public class GroupVoucherMode extends VoucherItemModel implements VoucherListItem {

  /**
   * An empty value makes selection single-choice within groupId and groupType. Otherwise every
   * voucher with the same value across all groups competes.
   */
  public String mutexGroupId;
  /**
   * The adapter only gives special treatment to "ITEM_MUTEX", and then only when both vouchers
   * have non-empty appliedItem lists.
   */
  public String innerMutexRule;
  public String groupId;
  public String groupType;
  public String type;
  public String voucherId;
  public String discountText;
  public String savedText;
  public String condition;
  public String backgroundImage;
  public String topLeftText;
  /**
   * A null checkbox means the row is skipped by selectVoucher and reported as false by
   * getSelectedStatus.
   */
  public AppliedDetails.Checkbox checkbox;
  public ArrayList<String> appliedItem;

  private String topLeftTextColor;

  public GroupVoucherMode() {}

  /**
   * The parameter order differs from the field order: checkbox comes before backgroundImage.
   */
  public GroupVoucherMode(
      String mutexGroupId,
      String innerMutexRule,
      String groupId,
      String groupType,
      String type,
      String voucherId,
      String discountText,
      String savedText,
      String condition,
      AppliedDetails.Checkbox checkbox,
      String backgroundImage,
      String topLeftText,
      String topLeftTextColor) {
    this.mutexGroupId = mutexGroupId;
    this.innerMutexRule = innerMutexRule;
    this.groupId = groupId;
    this.groupType = groupType;
    this.type = type;
    this.voucherId = voucherId;
    this.discountText = discountText;
    this.savedText = savedText;
    this.condition = condition;
    this.backgroundImage = backgroundImage;
    this.topLeftText = topLeftText;
    // The copy takes only enable and selected into a new Checkbox, so the adapter's in-place
    // selection changes do not touch the caller's object.
    if (checkbox != null) {
      this.checkbox = new AppliedDetails.Checkbox();
      this.checkbox.enable = checkbox.enable;
      this.checkbox.selected = checkbox.selected;
    }
    this.topLeftTextColor = topLeftTextColor;
  }

  @Override // com.alvavia.android.trade.core.panel.voucher.applied.VoucherListItem
  public int getDateModeType() {
    return 3;
  }

  @Override // com.alvavia.android.trade.core.panel.voucher.applied.VoucherListItem
  public String getGroupType() {
    return groupType;
  }

  @Override // com.alvavia.android.trade.core.panel.voucher.applied.VoucherListItem
  public String getGroupId() {
    return groupId;
  }

  public String getVoucherId() {
    return voucherId;
  }

  public String getType() {
    return type;
  }

  public String getDiscountText() {
    return discountText;
  }

  public String getSavedText() {
    return savedText;
  }

  public String getBackgroundImage() {
    return backgroundImage;
  }

  public String getTopLeftText() {
    return topLeftText;
  }

  public String getCondition() {
    return condition;
  }

  public AppliedDetails.Checkbox getCheckBox() {
    return checkbox;
  }

  /**
   * Returns the field itself, so the adapter's overlap check sees any change made to this list.
   */
  public List<String> getAppliedItem() {
    return appliedItem;
  }

  public String getTopLeftTextColor() {
    return topLeftTextColor;
  }
}
