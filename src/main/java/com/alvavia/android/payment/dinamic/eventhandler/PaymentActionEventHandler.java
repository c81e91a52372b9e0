/*
 * Handles DinamicX payment navigation events. After validating the engine and runtime context, it
 * reads an action and URL, may log a custom UT event from later arguments, and then navigates.
 * "query" and "result" are passed to the engine's current PaymentQueryPage or PaymentResultPage
 * while its Activity is alive; any other action opens the URL through Dragon. Any throwable is
 * reported to analytics instead of propagating.
 */
package com.alvavia.android.payment.dinamic.eventhandler;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.paymentquery.PaymentQueryPage;
import com.alvavia.android.payment.paymentresult.PaymentResultPage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Set;

public final class PaymentActionEventHandler extends TradeEngineEventHandler {

  public PaymentActionEventHandler(LazTradeEngine lazTradeEngine) {
    super(lazTradeEngine);
  }

  @Override
  public final void a(Object[] args, DXRuntimeContext dXRuntimeContext) {
    super.a(args, dXRuntimeContext);
  }

  @Override
  public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
    try {
      // If any precondition fails the event is dropped silently; at least the action and URL
      // arguments are required.
      if (engine != null
              && engine.getContext() != null
              && engine.getEventCenter() != null
              && args.length >= 2
              && dxRuntimeContext != null
              && dxRuntimeContext.getData() != null
              && dxRuntimeContext.getContext() != null
              && dxRuntimeContext.getRootView() != null) {

        String action = (String) args[0];
        String url = (String) args[1];

        // An empty URL aborts before any tracking happens.
        if (TextUtils.isEmpty(url)) {
          return;
        }
        String spmCurrentTmp = null;
        String spm = null;
        String eventName = null;
        boolean clear = false;

        if (args.length > 2) {
          if (args[2] instanceof JSONObject) {
            // clear is set only when the third argument is a JSONObject whose "clear" value is the
            // String "1"; a numeric 1 fails the equals check.
            clear = "1".equals(JSONObject.class.cast(args[2]).get("clear"));
          }
        }

        HashMap<String, String> utParams = new HashMap<>();

        if (args.length > 3) {
          // Arguments are positional: 3 is the event name, 4 the page name, 5 the spm, and 6 a
          // JSON string of extra UT parameters. Indexes past 6 are ignored, and a non-String at 3
          // to 5 throws into the catch.
          for (int i = 3; i < args.length; i++) {
            switch (i) {
              case 3:
                eventName = (String) args[3];
                break;
              case 4:
                spmCurrentTmp = (String) args[4];
                break;
              case 5:
                spm = (String) args[5];
                break;
              case 6:
                String utParamsJsonStr = args[6].toString();
                if (!TextUtils.isEmpty(utParamsJsonStr)) {
                  JSONObject utParamsObj = JSON.parseObject(utParamsJsonStr);
                  Set<String> utKeySets = utParamsObj.keySet();
                  for (String key : utKeySets) {
                    utParams.put(key, utParamsObj.getString(key));
                  }
                }
                break;
            }
          }
        }

        // These are written after the args[6] entries, so they override any same-named keys.
        utParams.put("device", "native");
        utParams.put("os_type", "android");

        // The UT event is sent only when an event name was given; navigation happens either way.
        if (!TextUtils.isEmpty(eventName)) {
          UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(spmCurrentTmp, 2101, eventName, "", "", utParams);
          builder.setProperties(utParams);
          if (!TextUtils.isEmpty(spm)) {
            builder.setProperty("spm", spm);
          }
          UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }

        if ("query".equals(action)) {
          // Navigation is skipped silently when the current page is not a PaymentQueryPage or its
          // Activity is finishing.
          if (engine.getTradePage() instanceof PaymentQueryPage && engine.getTradePage().getPageContext() instanceof Activity && !((Activity) engine.getTradePage().getPageContext()).isFinishing()) {
            PaymentQueryPage page = (PaymentQueryPage) engine.getTradePage();
            if (page != null) {
              page.doJumpNextUrl(url, true, clear, false);
            }
          }
        } else if ("result".equals(action)) {
          // Same guard for the result page, which takes only the URL and clear flag.
          if (engine.getTradePage() instanceof PaymentResultPage && engine.getTradePage().getPageContext() instanceof Activity && !((Activity) engine.getTradePage().getPageContext()).isFinishing()) {
            PaymentResultPage page = (PaymentResultPage) engine.getTradePage();
            if (page != null) {
              page.doJumpNextUrl(url, clear);
            }
          }
        } else {
          Dragon.fromUrl(dxRuntimeContext.getContext(), url).start();
        }
      }
    } catch (Throwable t) {
      // Failures are logged as a "2000" event under "common" with the throwable's message and a
      // fixed tag.
      HashMap<String, String> error = new HashMap<>();
      error.put("reason", t.getMessage());
      error.put("tag", "com.alvavia.android.payment.dinamic.eventhandler.b");
      com.alibaba.analytics.core.device.c_2.c(
              "common",
              "2000",
              "DinamicX handleEvent Exception",
              error);
    }
  }
}
