/*
 * Lazily created singleton that forwards mini-cart calls to a MiniCartApi backend. Each forwarding
 * method first builds the backend by reflection if none is set, and does nothing if that fails, so
 * the call is dropped rather than throwing. addToMiniCart runs the login flow first for a
 * logged-out user, while getOrderTotal answers logged-out users with an empty result and never
 * reaches the backend. setService swaps the backend directly.
 */
package com.alvavia.android.compat.provider;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.choice.MiniCartService;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;

import java.util.HashMap;
import java.util.Objects;

public final class MiniCartProvider {

  private static MiniCartProvider instance = null;

  private MiniCartApi service;

  public static MiniCartProvider getInstance() {
    if (instance == null) {
      instance = new MiniCartProvider();
    }
    return instance;
  }

  /**
   * Builds the backend with MiniCartService's no-arg constructor via reflection; any failure is
   * reported and leaves service null, so the next forwarding call tries again.
   */
  private void initService() {
    if (service == null) {
      try {
        service = (MiniCartApi) MiniCartService.class.getDeclaredConstructor().newInstance();
      } catch (Exception e) {
        MrvLogger.reportException("arise_compat", "MiniCartProvider.initProvider", e);
      }
    }
  }

  public final void addToMiniCart(Context context, JSONObject bizExtParam, boolean isSupportMultiSku, AriseMiniCartAddListener listener) {
    if (service == null) {
      initService();
    }
    if (service != null) {
      if (!LoginHelper.isLoggedIn()) {
        // For a logged-out user the add runs from the login callback instead of immediately.
        new LoginHelper(context).loginWithDefaultContext(() -> service.addToMiniCart(context, bizExtParam, isSupportMultiSku, listener));
      } else {
        service.addToMiniCart(context, bizExtParam, isSupportMultiSku, listener);
      }
    }
  }

  public final void checkoutMiniCart(Context context, JSONObject bizExt) {
    if (service == null) {
      initService();
    }

    if (service != null) {
      service.checkoutMiniCart(context, bizExt);
    }
  }

  public final MiniCartApi getService() {
    if (service == null) {
      initService();
    }
    return this.service;
  }

  public final void getMiniCartData(Context context, JSONObject bizExt, MiniCartDataCallback callback) {
    if (service == null) {
      initService();
    }
    if (service != null) {
      service.getMiniCartData(context, bizExt, callback);
    }
  }

  public final void getOrderTotal(Context context, JSONObject checkoutParams, AriseMiniCartAddListener bizExt) {
    if (service == null) {
      initService();
    }
    if (service != null) {
      // Checks login through LazAccountProvider rather than LoginHelper; a logged-out caller gets
      // an empty JSONObject through onResultSuccess, so the listener must be non-null.
      if (!LazAccountProvider.getInstance().isLoggedIn()) {
        bizExt.onResultSuccess(new JSONObject());
      }else {
        service.getOrderTotal(context, checkoutParams, bizExt);
      }
    }
  }

  public final void openMiniCart(Context context, HashMap map) {
    if (service == null) {
      initService();
    }
    if (service != null) {
      service.openMiniCart(context, map);
    }
  }

  /**
   * Replaces the current backend; passing null makes the next call rebuild one by reflection.
   */
  public final void setService(MiniCartService service) {
    Objects.toString(service);
    this.service = service;
  }

  public final void removeSkuObserver(IMiniCartDataObserver observer) {
    if (service == null) {
      initService();
    }
    if (service != null) {
      service.removeSkuObserver(observer);
    }

  }

}
