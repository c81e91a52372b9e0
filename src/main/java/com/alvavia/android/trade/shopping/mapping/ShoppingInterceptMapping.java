/*
 * Chooses which parse intercepts are attached to which component tags, based on a mode fixed at
 * construction. Mode 0 attaches the three cart intercepts from the intercept package. Any other
 * mode attaches order-management intercepts instead: package parsing, order-shop parsing, and a
 * divider-by-tag intercept for each of seven summary and wrapper tags. Each intercept is
 * registered under the tag descriptor it will handle.
 */
package com.alvavia.android.trade.shopping.mapping;

import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.shopping.mapping.intercept.AddOnDividerIntercept;
import com.alvavia.android.trade.shopping.mapping.intercept.InvalidGroupIntercept;
import com.alvavia.android.trade.shopping.mapping.intercept.VoucherInputDividerIntercept;
import com.zalnotra.android.order_manager.core.intercept.DividerByTagIntercept;
import com.zalnotra.android.order_manager.core.intercept.PackageComponentParseIntercept;
import com.zalnotra.android.order_manager.orderdetail.component.interceptors.OrderDetailShopComponentParseIntercept;
import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;

public final class ShoppingInterceptMapping extends ActionListenerRegistry {

  /**
   * Only 0 selects the cart set; every other value, negative ones included, selects the order set.
   */
  public ShoppingInterceptMapping(int mode) {
    this.mode = mode;
  }
  public final int mode;

  @Override
  public final void initListeners() {
    // For example, new ShoppingInterceptMapping(0) registers three listeners, while new
    // ShoppingInterceptMapping(1) registers nine: package, order shop and seven divider
    // intercepts.
    switch (mode){
      case 0:
        registerListener(ComponentTag.VOUCHER_INPUT.desc, new VoucherInputDividerIntercept());
        registerListener(ComponentTag.INVALID_GROUP.desc, new InvalidGroupIntercept());
        registerListener(ComponentTag.ADD_ON.desc, new AddOnDividerIntercept());
        break;
      default:
        // This ComponentTag is the order-management one, written out in full because the imported
        // cart ComponentTag has the same simple name.
        registerListener(com.zalnotra.android.order_manager.core.component.ComponentTag.PACKAGE.desc,
            new PackageComponentParseIntercept());
        registerListener(com.zalnotra.android.order_manager.core.component.ComponentTag.ORDERSHOP.desc,
            new OrderDetailShopComponentParseIntercept());
        String summaryWrapper = com.zalnotra.android.order_manager.core.component.ComponentTag.SUMMARYWRAPPER.desc;
        // Each divider intercept is built with the same tag string it is registered under, and
        // each of the seven tags gets its own instance.
        registerListener(summaryWrapper, new DividerByTagIntercept(summaryWrapper));
        String pickupCodeWrapper = com.zalnotra.android.order_manager.core.component.ComponentTag.PICKUPCODEWRAPPER.desc;
        registerListener(pickupCodeWrapper, new DividerByTagIntercept(pickupCodeWrapper));
        String receiveGuarantee = com.zalnotra.android.order_manager.core.component.ComponentTag.RECEIVEGUARANTEE.desc;
        registerListener(receiveGuarantee, new DividerByTagIntercept(receiveGuarantee));
        String detailInfo = com.zalnotra.android.order_manager.core.component.ComponentTag.DETAILINFO.desc;
        registerListener(detailInfo, new DividerByTagIntercept(detailInfo));
        String totalSummary = com.zalnotra.android.order_manager.core.component.ComponentTag.TOTALSUMMARY.desc;
        registerListener(totalSummary, new DividerByTagIntercept(totalSummary));
        String phaseSummary = com.zalnotra.android.order_manager.core.component.ComponentTag.PHASESUMMARY.desc;
        registerListener(phaseSummary, new DividerByTagIntercept(phaseSummary));
        String dgEntrance = com.zalnotra.android.order_manager.core.component.ComponentTag.DGENTRANCE.desc;
        registerListener(dgEntrance, new DividerByTagIntercept(dgEntrance));
        break;
    }
  }

}
