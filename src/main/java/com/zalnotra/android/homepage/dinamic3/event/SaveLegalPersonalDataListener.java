/*
 * Reports the outcome of a save request as a toast and then removes the request from
 * MtopRequestManager. The success and failure texts are fixed when the listener is built, while a
 * system error shows the response's toString. No card data, view or tracking is touched.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.homepage.core.network.LazMtopRequest;
import com.zalnotra.android.homepage.core.network.MtopRequestManager;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener that only shows a fixed toast for the outcome and releases the request; it never reads
 * the response data.
 */
class SaveLegalPersonalDataListener implements IRemoteBaseListener {
   /**
    * Message for onError. onSystemError does not use it.
    */
   final String failureToast;
   final HpEventHandler outerHandler;
   final LazMtopRequest mtopRequest;
   final DXRuntimeContext runtimeContext;
   /**
    * Message for onSuccess, shown without looking at the response body.
    */
   final String successToast;

   /**
    * Argument order differs from field order: runtimeContext comes before mtopRequest, and
    * successToast before failureToast.
    */
   SaveLegalPersonalDataListener(final HpEventHandler outerHandler, final DXRuntimeContext runtimeContext, final LazMtopRequest mtopRequest, final String successToast, final String failureToast) {
      this.outerHandler = outerHandler;
      this.runtimeContext = runtimeContext;
      this.mtopRequest = mtopRequest;
      this.successToast = successToast;
      this.failureToast = failureToast;
   }

   @Override
   public void onError(int requestType, MtopResponse response, Object requestContext) {
      ToastBuilder toast = new ToastBuilder();
      toast.setMessage(this.failureToast);
      // The toast is built from the runtime context's Context with no null check.
      toast.build(this.runtimeContext.getContext()).show(null);
      MtopRequestManager.remove(this.mtopRequest);
   }

   @Override
   public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
      ToastBuilder toast = new ToastBuilder();
      toast.setMessage(this.successToast);
      // No icon type or margin is set on any toast here, unlike the homepage collect listeners.
      toast.build(this.runtimeContext.getContext()).show(null);
      MtopRequestManager.remove(this.mtopRequest);
   }

   @Override
   public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
      ToastBuilder toast = new ToastBuilder();
      // A system error shows the raw response text instead of failureToast.
      toast.setMessage(response.toString());
      toast.build(this.runtimeContext.getContext()).show(null);
      // Every callback releases the request after the toast, so a toast failure leaves it tracked.
      MtopRequestManager.remove(this.mtopRequest);
   }
}
