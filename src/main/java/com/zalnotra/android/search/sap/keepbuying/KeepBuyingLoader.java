/*
 * Starts the keep-buying network load and keeps the running task, cancelling any earlier one
 * first. It builds request, parser and callback and runs them in a framework network async task.
 */
package com.zalnotra.android.search.sap.keepbuying;

import android.app.Activity;
import android.os.AsyncTask;

import com.taobao.android.searchbaseframe.SCore;

public final class KeepBuyingLoader {

  AsyncTask<Void, Void, Object> task;

  public final void load(Activity context) {
    if (this.task != null) {
      // cancel(false) marks the old task cancelled without interrupting a request that is already
      // running.
      this.task.cancel(false);
      this.task = null;
    }

    SCore core = com.ali.ha.fulltrace.d_2.a;
    KeepBuyingRequest request = new KeepBuyingRequest(core);
    KeepBuyingParser parser = new KeepBuyingParser();
    KeepBuyingCallback callback = new KeepBuyingCallback(this, context);

    this.task = new com.taobao.android.searchbaseframe.net.NetAsyncTask(core, parser, request, callback).execute();
  }
}
