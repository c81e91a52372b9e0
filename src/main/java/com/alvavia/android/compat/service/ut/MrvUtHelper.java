/*
 * Builds and sends one analytics hit. A factory fixes the page name, the event id (2001 for a page
 * hit, 19999 for a custom hit) and arg1. Chained setters and addArg fill in the other fields. send
 * merges the pending args into args, builds a UTOriginalCustomHitBuilder, adds an spm property and
 * sends it through the default tracker. Any exception in send is reported rather than thrown.
 */
package com.alvavia.android.compat.service.ut;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.compat.utils.MrvLogger;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class MrvUtHelper {
  private String arg2;
  private String arg3;
  private Map<String, String> args;
  private int eventId;
  private String arg1;
  private HashMap pendingArgs;
  private String spmFirst;
  private String spmSecond;
  private String spmThird;
  private String pageName;
  
  public final void send() {
    try {
        // If no map was set, the pending map itself becomes args. Otherwise pending entries are
        // written into the map given to setArgs, and they replace equal keys.
        if (this.args == null)
          this.args = pendingArgs; 
        else if (pendingArgs != null)
          this.args.putAll(pendingArgs); 
        UTHitBuilders.UTHitBuilder uTHitBuilder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, args);
        // Join the non-null spm parts with dots
        String[] spmParts = { "a2a4p", spmFirst, spmSecond, spmThird };
        // The first spm part is a fixed non-null constant, so the builder is never empty and
        // dropping the last character removes only the trailing dot. For example, parts "x", null,
        // "y" give the constant plus ".x.y".
        StringBuilder stringBuilder = new StringBuilder("");
          for (int i = 0; i < 4; i++) {
            String str = spmParts[i];
            if (str != null) {
              stringBuilder.append(str);
              stringBuilder.append(".");
            }
          } 
          String spm = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
          // The fixed part is five characters long, so spm is set only when at least one of the
          // three spm parts is non-null, even an empty one.
          if (!TextUtils.isEmpty(spm) && spm.length() > 5)
            uTHitBuilder.setProperty("spm", spm); 
          UTAnalytics.getInstance().getDefaultTracker().send(uTHitBuilder.build());
          a_2.n("MrvUtHelper", "pageName:" + pageName + "---eventId:" + eventId + "---arg1:" + arg1 + "---arg2:" + arg2 + "---arg3:" + arg3 + "---args:" + args + "---spm:" + spm);
        } catch (Exception exception) {
          // A failure before the tracker call means no hit is sent.
          MrvLogger.reportException("arise_compat", "MrvUtHelper.send", exception);
        } 
    }
    
  public MrvUtHelper(String pageName, int event, String page) {
    this.pageName = pageName;
    this.eventId = event;
    this.arg1 = page;
  }
  
  /**
   * Page hits use event id 2001.
   */
  public static MrvUtHelper createPageHit(String pageName, String page) {
      return new MrvUtHelper(pageName, 2001, page);
  }
  
  /** A custom hit (event 19999): the same as createCustomHit. */
  public static MrvUtHelper create(String pageName, String page) {
    return createCustomHit(pageName, page);
  }

  public static MrvUtHelper createCustomHit(String pageName, String page) {
    return new MrvUtHelper(pageName, 19999, page);
  }
  
  public final MrvUtHelper addArg(String key, String value) {
    // The map is created on first use, and a repeated key overwrites the earlier value.
    if (pendingArgs == null)
      pendingArgs = new HashMap<String, String>(); 
    try {
      pendingArgs.put(key, value);
    } catch (Exception exception) {
      MrvLogger.reportException("arise_compat", "MrvUtHelper.addArgs", exception);
    } 
    return this;
  }

  /** Adds every entry of the map as an argument; a null map adds nothing. */
  public final MrvUtHelper addParams(Map params) {
    if (params != null) {
      for (Object entry : params.entrySet()) {
        Map.Entry e = (Map.Entry) entry;
        // Keys and values become strings; a null value stays null instead of becoming "null".
        addArg(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
      }
    }
    return this;
  }

  /** Sends the hit: the same as send. */
  public final void send2() {
    send();
  }

  public final MrvUtHelper setArg2(String arg2) {
    this.arg2 = arg2;
    return this;
  }

  public final MrvUtHelper setArg3(String arg3) {
    this.arg3 = arg3;
    return this;
  }

  public final MrvUtHelper setArgs(Map args) {
    // The map is stored by reference, so send later adds the pending args into the caller's map.
    this.args = args;
    return this;
  }

  public final MrvUtHelper setSpmFirst(String spmFirst) {
    // A null part is skipped when the spm string is joined.
    this.spmFirst = spmFirst;
    return this;
  }

  public final MrvUtHelper setSpmSecond(String spmSecond) {
    this.spmSecond = spmSecond;
    return this;
  }

  public final MrvUtHelper setSpmThird(String spmThird) {
    this.spmThird = spmThird;
    return this;
  }
}
