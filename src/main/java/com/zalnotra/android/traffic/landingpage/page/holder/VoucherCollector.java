/*
 * Handles taps on vouchers in landing-page sections. It makes sure the user is logged in, shows a
 * loading dialog on the tapped holder and sends a collect request for that voucher. collectedMap
 * remembers each voucher object for which a request was started, and later taps on it only show
 * the dialog again until clearCollected() empties the map. Vouchers arrive either as a VoucherBean
 * or as a JSONObject with the same fields.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherBean;
import com.zalnotra.android.traffic.landingpage.page.inface.OnHolderAction;
import com.zalnotra.android.traffic.landingpage.page.view.NlpLoadingDialog;
import com.zalnotra.easysections.SectionViewHolder;

import java.util.HashMap;

public final class VoucherCollector {

  /**
   * Keys are the objects passed to onVoucherClick. An entry is written before the request starts,
   * so a second tap while the request is in flight does not resend it.
   */
  HashMap<Object, Boolean> collectedMap = new HashMap();
  /**
   * Created lazily from the context of the first tapped holder and reused for every later tap.
   */
  private LoginHelper loginHelper = null;

  /**
   * Only holders implementing IViewActionHolder, whose action has an activity, get a dialog; the
   * dialog is kept in the holder's viewConfig.
   */
  static void showVoucherDialog(VoucherCollector collector, SectionViewHolder holder) {
    if (holder instanceof IViewActionHolder) {
      IViewActionHolder holderAction = (IViewActionHolder) holder;
      OnHolderAction action = holderAction.holderAction;
      if (action != null &&
          action.getActivity() != null) {
        holderAction.viewConfig =
            new NlpLoadingDialog(holderAction.holderAction.getActivity());
        holderAction.viewConfig.show();
      }
    }
  }

  /**
   * Objects of any other type send the request with empty parameters. For a JSONObject, a missing
   * sellerId or voucherId becomes the text "null" through String.valueOf.
   */
  static void collectVoucher(VoucherCollector collector, SectionViewHolder holder, Object var) {
    LazMtopRequest request = new LazMtopRequest("mtop.lazada.marketing.adaptor.voucher.collect", "1.0");
    JSONObject requestJSONObject = new JSONObject();

    if (var instanceof VoucherBean) {
      VoucherBean voucherBean = (VoucherBean)var;
      requestJSONObject.put("sellerId", String.valueOf(voucherBean.sellerId));
      requestJSONObject.put("spreadId", voucherBean.spreadId);
      requestJSONObject.put("voucher_id", String.valueOf(voucherBean.voucherId));
    } else if (var instanceof JSONObject){
      JSONObject stickyVoucherBean = (JSONObject)var;
      requestJSONObject.put("sellerId", String.valueOf(stickyVoucherBean.get("sellerId")));
      requestJSONObject.put("spreadId", stickyVoucherBean.get("spreadId"));
      requestJSONObject.put("voucher_id", String.valueOf(stickyVoucherBean.get("voucherId")));
    }

    request.setRequestParams(requestJSONObject);

    LazMtopClient mtopClient = new LazMtopClient(request, new VoucherCollectListener(collector, holder, var));
    collector.collectedMap.put(var, Boolean.TRUE);
    mtopClient.start();
  }

  public final void onVoucherClick(final SectionViewHolder holder, final Object var) {
    // A missing entry counts as not collected.
    Boolean collected = this.collectedMap.get(var);
    if (collected != null && collected) {
      if (holder instanceof IViewActionHolder) {
        IViewActionHolder holderAction = (IViewActionHolder) holder;
        OnHolderAction action = holderAction.holderAction;
        if (action != null &&
            action.getActivity() != null) {
          holderAction.viewConfig =
              new NlpLoadingDialog(holderAction.holderAction.getActivity());
          holderAction.viewConfig.show();
          return;
        }
      }
    } else {
      if (this.loginHelper == null) {
        this.loginHelper = new LoginHelper(holder.itemView.getContext());
      }

      // collect only once the user is logged in
      this.loginHelper.loginWithDefaultContext(
              new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                  showVoucherDialog(VoucherCollector.this, holder);
                  collectVoucher(VoucherCollector.this, holder, var);
                }
              }
      );

    }
  }

  public final void clearCollected() {
    this.collectedMap.clear();
  }
}
