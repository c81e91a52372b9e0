/*
 * Backs the sheet's RecyclerView with a flat list of group title rows and voucher rows, and holds
 * the selection logic the dialog calls. Each row's getDateModeType picks its layout and holder,
 * and voucher holders receive the check listener and one shared checkout tracking state when they
 * are created. selectVoucher and deselectItem change GroupVoucherMode checkboxes in place, and
 * getSelectedStatus reads them back on confirm. The check listener reaches only holders created
 * after it is set, so it must be set before rows are laid out.
 */
package com.alvavia.android.trade.core.panel.voucher.applied;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.trade.core.panel.voucher.applied.holder.CheckoutNewVoucherViewHolder;
import com.alvavia.android.trade.core.panel.voucher.applied.holder.VoucherGroupViewHolder;
import com.alvavia.android.trade.core.panel.voucher.applied.holder.VoucherViewHolder;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherAppliedGroupAdapter extends RecyclerView.Adapter {

  private List<VoucherListItem> items;
  private Context context;
  private OnVoucherCheckChangedListener checkChangedListener;
  CheckoutVoucherTracker tracker;

  public VoucherAppliedGroupAdapter(Context context, ArrayList<VoucherListItem> items) {
    this.context = context;
    this.items = items;
    notifyDataSetChanged();
    // A single instance is shared by every voucher card the adapter creates.
    this.tracker = new CheckoutVoucherTracker();
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    return items == null ? 0 : items.size();
  }

  @Override
  public final int getItemViewType(int position) {
    VoucherListItem item = items.get(position);
    int dateModeType = item.getDateModeType();
    // data mode 2 is a group title, data mode 3 is a voucher shown with view type 4
    if (2 == dateModeType) {
      return 2;
    } else if (3 == dateModeType) {
      return 4;
    }
    return -1;
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Both holder kinds extend VoucherViewHolder, so one bind call serves title rows and voucher
    // rows.
    VoucherViewHolder voucherViewHolder = (VoucherViewHolder) holder;
    voucherViewHolder.bind(items.get(position), position);
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(
          @NonNull ViewGroup parent, int viewType) {
    VoucherViewHolder holder = null;
    if (2 == viewType) {
      View view =
              LayoutInflater.from(context).inflate(R.layout.laz_trade_item_applied_group_title, null);
      holder = new VoucherGroupViewHolder(view);
    } else if (4 == viewType) {
      View view =
              LayoutInflater.from(context).inflate(R.layout.laz_trade_item_applied_new_voucher, null);
      holder = new CheckoutNewVoucherViewHolder(view);
      ((CheckoutNewVoucherViewHolder) holder).setCheckChangedListener(checkChangedListener);
      ((CheckoutNewVoucherViewHolder) holder).voucherCardView.setTrackingState(tracker);
    }
    return holder;
  }

  public void setCheckChangedListener(OnVoucherCheckChangedListener checkChangedListener) {
    this.checkChangedListener = checkChangedListener;
  }

  /**
   * This assumes the voucher row has a non-null checkbox. Unlike selectVoucher, it does not call
   * notifyDataSetChanged.
   */
  public final void deselectItem(int position) {
    VoucherListItem listItem = items.get(position);
    if (listItem == null || !(listItem instanceof GroupVoucherMode)) return;
    GroupVoucherMode itemModel = (GroupVoucherMode) listItem;
    itemModel.getCheckBox().selected = false;
  }

  /**
   * Only rows with data mode 3 are included. For example, vouchers v1 (selected) and v2
   * (unselected) give {v1=true, v2=false}.
   */
  public Map<String, Boolean> getSelectedStatus() {
    Map<String, Boolean> map = new HashMap<>();
    for (int i = 0, size = items.size(); i < size; i++) {
      VoucherListItem item = items.get(i);
      if (3 == item.getDateModeType()) {
        GroupVoucherMode itemModel = (GroupVoucherMode) item;
        // A voucher without a checkbox is reported as false.
        boolean previousChecked = itemModel.getCheckBox() != null && itemModel.getCheckBox().selected;
        // If two rows share a voucherId, the later row's state wins.
        map.put(itemModel.getVoucherId(), previousChecked);
      }
    }
    return map;
  }

  public final void selectVoucher(String groupType, String groupId, String voucherId) {
    // An empty id leaves every selection unchanged.
    if (TextUtils.isEmpty(voucherId)) return;
    GroupVoucherMode target = null;
    // The first voucher row with a matching voucherId becomes the target. If none matches, nothing
    // changes.
    for (int i = 0, itemsSize = items.size(); i < itemsSize; i++) {
      VoucherListItem item = items.get(i);
      if (3 == item.getDateModeType()
          && voucherId.equals(((GroupVoucherMode) item).voucherId)) {
        target = (GroupVoucherMode) item;
        break;
      }
    }
    if (target == null) return;
    // With no mutex group, choice is single within the same groupId and groupType. For example,
    // clicking v2 in a group of v1, v2 and v3 leaves only v2 selected, and other groups are
    // untouched.
    if (TextUtils.isEmpty(target.mutexGroupId)) {
      for (int i = 0, itemsSize = items.size(); i < itemsSize; i++) {
        VoucherListItem item = items.get(i);
        // groupId and groupType are dereferenced here, so they must be non-null in this branch.
        if (3 == item.getDateModeType()
            && groupId.equals(item.getGroupId())
            && groupType.equals(item.getGroupType())
            && ((GroupVoucherMode) item).getCheckBox() != null) {
          GroupVoucherMode model = (GroupVoucherMode) item;
          model.getCheckBox().selected = model.getVoucherId().equals(voucherId);
        }
      }
      notifyDataSetChanged();
    } else {
      // With a mutex group, every voucher row with a checkbox is scanned across all groups, and
      // rows in a different mutex group keep their state.
      for (int i = 0, itemsSize = items.size(); i < itemsSize; i++) {
        VoucherListItem item = items.get(i);
        if (3 == item.getDateModeType() && ((GroupVoucherMode) item).getCheckBox() != null) {
          GroupVoucherMode model = (GroupVoucherMode) item;
          // 点击的Item,必须设置为选中
          if (voucherId.equals(model.voucherId)) {
            ((GroupVoucherMode) item).getCheckBox().selected = true;
            continue;
          }
          if (target.mutexGroupId.equals(model.mutexGroupId)) {
            // 如果互斥组相同，且是挂载单品互斥
            if ("ITEM_MUTEX".equals(target.innerMutexRule)
                && "ITEM_MUTEX".equals(model.innerMutexRule)
                && !CollectionUtils2.isEmpty(target.appliedItem)
                && !CollectionUtils2.isEmpty(model.appliedItem)) {
              // 检查当前项的挂载单品是否与目标项在同一个挂载单品上
              // 如果不在同一个挂载单品上，则不取消当前选中
              boolean isInTarget = model.getCheckBox().selected;
              // isInTarget starts from the row's current state and is cleared only when the two
              // vouchers share a non-empty applied item. For example, target [A, B] against row
              // [B, C] shares B and deselects the row, while a row of [C] keeps its state.
              for_1:
              for (String targetItem : target.appliedItem) {
                if (TextUtils.isEmpty(targetItem)) continue;
                for (String voucherItem : model.appliedItem) {
                  if (TextUtils.isEmpty(voucherItem)) continue;
                  if (targetItem.equals(voucherItem)) {
                    isInTarget = false;
                    break for_1;
                  }
                }
              }
              model.getCheckBox().selected = isInTarget;
            } else {
              // 不是挂载单品互斥逻辑，直接取消不等于voucherID的选中状态
              model.getCheckBox().selected = model.getVoucherId().equals(voucherId);
            }
          }
        }
      }
      notifyDataSetChanged();
    }
  }
}
