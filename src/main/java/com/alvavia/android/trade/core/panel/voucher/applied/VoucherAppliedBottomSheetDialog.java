/*
 * Builds and drives the voucher selection sheet from AppliedDetails. setAppliedDetail flattens
 * each voucher group into a title row followed by its voucher rows, creates the adapter, and
 * builds the sheet with confirm and dismiss listeners. Checkbox changes come back through
 * onCheckChanged, which applies them to the adapter and then reports them to the optional user
 * tracker. The confirmed flag is shared with ConfirmClickListener and DismissListener, so a
 * dismissal after confirm is not reported as a dismissal without confirm.
 */
package com.alvavia.android.trade.core.panel.voucher.applied;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.entity.AppliedDetails;
import com.alvavia.android.trade.core.panel.BottomSheetBuilder;
import com.alvavia.android.trade.core.panel.voucher.applied.bean.VoucherGroupTitle;
import com.alvavia.android.trade.widget.SpacingItemDecoration;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vouchers select sheet.
 */
public class VoucherAppliedBottomSheetDialog extends BottomSheetBuilder implements
                                                                        OnVoucherCheckChangedListener {
  /**
   * Package-private so ConfirmClickListener can read the selection map from it.
   */
  VoucherAppliedGroupAdapter adapter;

  /**
   * Reset to false on every setAppliedDetail and set to true by ConfirmClickListener only when a
   * user tracker exists.
   */
  boolean confirmed;

  IVoucherAppliedPopLayerTracker userTracker;
  OnVoucherAppliyChangedListener applyChangedListener;

  /**
   * Gates both the apply callback on confirm and whether rows get a check listener.
   */
  boolean hasButton = false;
  private AppliedDetails appliedDetails;
  private Context context;

  private LazTradeEngine tradeEngine;

  public void setAppliedDetail(AppliedDetails appliedDetail) {
    this.appliedDetails = appliedDetail;
    this.hasButton = appliedDetail.getButton() != null;
    List<VoucherListItem> items = new ArrayList<>();
    for (AppliedDetails.VoucherGroup g : appliedDetails.getVoucherGroup()) {
      List<JSONObject> vouchers = g.vouchers;
      // A group with null vouchers is skipped completely, title row included. A group with two
      // vouchers adds three rows.
      if (vouchers == null) continue;
      String groupId = g.groupId;
      int totalCount = vouchers.size();
      String groupText = g.icon;
      String title = g.title;
      String totalDiscount = g.totalDiscount;
      String titlePrefix = g.titlePrefix;
      VoucherGroupTitle title2 =
              new VoucherGroupTitle(groupId, groupText, title, totalDiscount, titlePrefix);
      items.add(title2);
      for (JSONObject voucher : vouchers) {
        // This writes groupId into the caller's JSONObject, and originalJson then keeps that same
        // changed object.
        voucher.put("groupId", g.groupId);
        // Round-tripping through a JSON string maps the voucher's keys onto GroupVoucherMode
        // fields.
        GroupVoucherMode model = JSON.parseObject(JSON.toJSONString(voucher), GroupVoucherMode.class);
        model.originalJson = voucher;
        // These values come from the group and replace any parsed from the voucher.
        model.groupType = g.type;
        model.mutexGroupId = g.mutexGroupId;
        model.innerMutexRule = g.innerMutexRule;
        items.add(model);
      }
    }
    adapter = new VoucherAppliedGroupAdapter(getContext(), (ArrayList<VoucherListItem>) items);
    buildContent(context, adapter,
            new SpacingItemDecoration(
                    com.huawei.secure.android.common.encrypt.aes.a_2.d(context, 15.0F)),
            true);
    confirmed = false;
    setConfirmListener(new ConfirmClickListener(this));

    bindEngine(tradeEngine);
    // The later setConfirmText call below replaces this text.
    setConfirmText(getContext().getResources().getString(R.string.laz_trade_dialog_button_confirm));
    String title_ = appliedDetail.getTitle();
    // A null or empty title becomes "".
    title_ = TextUtils.isEmpty(title_) ? "" : title_;
    setTitle(title_);
    String buttonText = this.hasButton ? appliedDetails.getButton().getText()
                                       : getContext().getResources().getString(
                                               R.string.laz_trade_dialog_button_confirm);
    setConfirmText(buttonText);
    // Without a button, holders are created with a null check listener, so checkbox taps never
    // reach onCheckChanged.
    if (hasButton) {
      adapter.setCheckChangedListener(VoucherAppliedBottomSheetDialog.this);
    }
    build(context);
    // DismissListener reports a dismissal to the tracker only while confirmed is still false.
    sheet.setOnDismissListener(new DismissListener(this));
  }

  public VoucherAppliedBottomSheetDialog(Context context, LazTradeEngine engine) {
    this.context = context;
    this.tradeEngine = engine;
  }

  public final void show() {
    if (sheet != null) {
      sheet.show();
    }
    // onShow is reported whether or not the sheet exists.
    if (userTracker != null) {
      userTracker.onShow();
    }
  }

  @Override
  public final void onCheckChanged(
          String groupType, String groupId, int position, boolean checked, String id) {
    // Checking applies the mutex rules through selectVoucher, which can clear other rows.
    // Unchecking clears only the row at position.
    if (checked) {
      adapter.selectVoucher(groupType, groupId, id);
    } else {
      adapter.deselectItem(position);
    }
    if (userTracker != null) {
      if (checked) {
        userTracker.onVoucherChecked(position, groupType, groupId, id);
      } else {
        userTracker.onVoucherUnchecked(position, groupType, groupId, id);
      }
    }
  }

  public Context getContext() {
    return context;
  }

  public void setUserTracker(IVoucherAppliedPopLayerTracker userTracker) {
    this.userTracker = userTracker;
  }

  public void setVoucherApplyChangedListener(OnVoucherAppliyChangedListener changedListener) {
    this.applyChangedListener = changedListener;
  }
}
