/*
 * Dispatches two-argument events by the action string in args[0]. "collectVoucher" goes through
 * login and then, via VoucherLoginRunnable, asks the engine for voucher data, while
 * "hp_tab_click_subcategory" passes args[1] to the engine's presenter. Any other argument count or
 * action leads to no dispatch.
 */
package com.zalnotra.android.traffic.landingpage.dx.event;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class GeneralShoppingEvent extends com.taobao.android.dinamicx.b_2 {
  /**
   * Read directly by VoucherLoginRunnable, which requests data through it.
   */
  NormalSilkRoadEngine engine;
  /**
   * Created on the first collectVoucher event from that event's context and reused after that.
   */
  private LoginHelper loginHelper;
  
  public GeneralShoppingEvent(NormalSilkRoadEngine engine) {
    this.engine = engine;
  }
  
  @Override
  public final void a(Object[] object, DXRuntimeContext dxRuntimeContext) {}
  
  @Override
  public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
    e_2.c(com.ali.ha.fulltrace.a_2.a("args:"), args.length, "DXMRVShoppingGeneralEve");
    for (int i = 0; i < args.length; i++) 
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXMRVShoppingGeneralEve", android.taobao.windvane.extra.uc.a_2.a("arg----", i, ":").append(args[i]).toString());
    if (args.length == 2) {
      String action = null;
      JSONObject data = null;
      // A value of the wrong type leaves action or data null, and a null action matches neither
      // branch.
      if (args[0] != null && args[0] instanceof String)
        action = (String)args[0]; 
      if (args[1] != null && args[1] instanceof JSONObject)
        data = (JSONObject)args[1]; 
      if (TextUtils.equals("collectVoucher", action)) {
        int index = 0;
        // getIntValue yields 0 when index is absent, so both a null data object and a missing key
        // request index 0.
        if (data != null) 
          index = data.getIntValue("index"); 
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        if (this.loginHelper == null)
          this.loginHelper = new LoginHelper(context.getContext()); 
        this.loginHelper.loginWithDefaultContext(new VoucherLoginRunnable(this, bundle));
      } else if (TextUtils.equals("hp_tab_click_subcategory", action) && this.engine.getPresenter() != null) {
        // data may be null here when args[1] was not a JSONObject.
        this.engine.getPresenter().onSubCategoryTabClick(data);
      } 
    } 
  }
}
