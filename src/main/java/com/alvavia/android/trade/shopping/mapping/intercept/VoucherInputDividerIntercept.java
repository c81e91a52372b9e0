/*
 * Returns a new list with a divider placed before each voucher input component; every other
 * component passes through in order. Unlike the add-on intercept, no voucher input is exempt, so
 * [A, voucher, voucher] becomes [A, divider, voucher, divider, voucher].
 */
package com.alvavia.android.trade.shopping.mapping.intercept;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.ParseIntercept;
import com.alvavia.android.trade.core.component.DividerComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 用户输入框组中 优惠群之间divide组件
 *
 */
public final class VoucherInputDividerIntercept implements ParseIntercept {

  @Override
  public final List<Component> execute(List<Component> components) {
    ArrayList<Component> list = new ArrayList<>();
    for (int i = 0; i < components.size(); i++) {
      Component component = components.get(i);
      ComponentTag tag = ComponentTag.fromDesc(component.getTag());
      if (ComponentTag.VOUCHER_INPUT == tag) {
        // 算法：输入框前面插入divider
        DividerComponent dividerComponent = new DividerComponent();
        // This uses the bundle divider spec, whereas AddOnDividerIntercept uses the line spec.
        dividerComponent.setDividerSpec(DividerComponent.getBundleDividerSpec());
        list.add(dividerComponent);
      }
      list.add(component);
    }
    return list;
  }
}
