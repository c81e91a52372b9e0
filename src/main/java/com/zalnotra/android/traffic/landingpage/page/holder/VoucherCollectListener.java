/*
 * Handles the outcome of one voucher-collect call. It shows a toast, updates the voucher data on
 * success, and always releases the collector entry and the holder's loading dialog. Both paths put
 * false for the voucher in collector.collectedMap and call clearCollected, so the voucher can be
 * tried again. On success a VoucherBean is flagged as collected, while a JSONObject voucher on a
 * chameleon holder has the matching entries in the bean's data edited. The holder is then redrawn
 * through its own refresh method.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.traffic.landingpage.page.bean.ChameleonBean;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherBean;
import com.zalnotra.android.traffic.landingpage.page.utils.LocalConfigUtils;
import com.zalnotra.android.traffic.landingpage.page.view.NlpLoadingDialog;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.easysections.SectionViewHolder;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Network callback for a single voucher-collect request, bound to the collector, the holder that
 * started it, and the voucher, which is either a VoucherBean or a JSONObject.
 */
class VoucherCollectListener extends LazAbsRemoteListener {
  final VoucherCollector collector;
  final SectionViewHolder holder;
  /**
   * Key for collector.collectedMap on both paths. Its runtime type decides which success branch
   * updates the voucher data.
   */
  final Object voucherBean;

  VoucherCollectListener(VoucherCollector collector, SectionViewHolder holder, Object voucherBean) {
    super();
    this.collector = collector;
    this.holder = holder;
    this.voucherBean = voucherBean;
  }

  @Override
  public void onResultError(MtopResponse response, String errorMsg) {
    // The toast texts come from the local voucher config, which is read again on every callback.
    LocalConfigUtils.VoucherConfigText configText = LocalConfigUtils.getInstance().getVoucherConfig();
    LazToast.makeText(holder.itemView.getContext(), configText.CollectVoucherError, Toast.LENGTH_SHORT).show();
    // On failure the voucher's entry in the collector is set to false and cleared, so the voucher
    // can be collected again. Any open action dialog is also dismissed.
    collector.collectedMap.put(voucherBean, false);
    collector.clearCollected();
    // Only holders implementing IViewActionHolder have a dialog to close, held in viewConfig.
    if (holder instanceof IViewActionHolder) {
      NlpLoadingDialog dialog = ((IViewActionHolder)holder).viewConfig;
      if (dialog != null) {
        dialog.dismiss();
      }
    }
  }

  @Override
  public void onResultSuccess(JSONObject dataObj) {
    LocalConfigUtils.VoucherConfigText configText = LocalConfigUtils.getInstance().getVoucherConfig();

    Context context = holder.itemView.getContext();
    // Defaults to the error text. It switches to the success tip only when the response holds
    // success=true.
    String toastTip = configText.CollectVoucherError;
    if (dataObj != null) {
      // getBoolean returns a Boolean object, so a missing "success" key is treated as false.
      boolean isSuccess = Boolean.TRUE.equals(dataObj.getBoolean("success"));
      if (isSuccess) {
        toastTip = configText.collectSuccessTip;
        // mark the voucher as collected in its bean
        if (voucherBean instanceof VoucherBean) {
          ((VoucherBean) voucherBean).hasCollected = true;
        } else if (voucherBean instanceof JSONObject && holder instanceof ChameleonViewHolderProvider.ChameleonViewHolder) {
          // For chameleon vouchers, every entry in bizData's "data" array with the same voucherId
          // is marked canApply=false, and the holder is then re-bound from that data.
          String voucherId = ((JSONObject) voucherBean).getString("voucherId");
          JSONArray dataArray = ((ChameleonBean) ((ChameleonViewHolderProvider.ChameleonViewHolder) holder).model).bizData
              .getJSONArray("data");
          for (int i = 0; i < dataArray.size(); i++) {
            JSONObject item = dataArray.getJSONObject(i);
            // Entries are matched with TextUtils.equals, so a voucher without a voucherId matches
            // the entries that also lack one, because two nulls compare equal.
            if (TextUtils.equals(voucherId, item.getString("voucherId"))) {
              item.put("canApply", Boolean.FALSE);
            }
          }
        }
        // refresh the holder showing the voucher
        if (holder instanceof VoucherViewHolderProvider.VoucherHolder) {
          VoucherViewHolderProvider.VoucherHolder voucherHolder = (VoucherViewHolderProvider.VoucherHolder) holder;
          // The button is redrawn from the holder's current model, not from voucherBean.
          voucherHolder.updateActionButton((VoucherBean) voucherHolder.model);
        } else if (holder instanceof ChameleonViewHolderProvider.ChameleonViewHolder) {
          ((ChameleonViewHolderProvider.ChameleonViewHolder) holder).resetData();
        }
      }
    }
    // The toast and the cleanup below run on both success and a false result.
    LazToast.makeText(context, toastTip, Toast.LENGTH_SHORT).show();
    // The map entry is reset to false even after a success. The collected state itself lives in
    // the bean or in bizData.
    collector.collectedMap.put(voucherBean, false);
    collector.clearCollected();
    if (holder instanceof IViewActionHolder) {
      NlpLoadingDialog dialog = ((IViewActionHolder)holder).viewConfig;
      if (dialog != null) {
        dialog.dismiss();
      }
    }
  }
}
