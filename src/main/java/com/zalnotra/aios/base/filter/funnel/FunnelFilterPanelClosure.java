/*
 * Implements the remote-request listener for the funnel filter panel. Each of its three callbacks
 * (error, success and system error) writes the received code and the request's context object to
 * the debug log under the FunnelFilterPanel tag. The panel passed at construction is held in a
 * final field for the lifetime of the listener.
 */
package com.zalnotra.aios.base.filter.funnel;

import com.zalnotra.aios.base.utils.AiosLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

class FunnelFilterPanelClosure implements IRemoteBaseListener {
   final FunnelFilterPanel panel;

   FunnelFilterPanelClosure(FunnelFilterPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onError(int errorCode, MtopResponse response, Object context) {
      // The context object is logged through string concatenation, so a null context shows as
      // "null" rather than failing.
      AiosLog.debug("FunnelFilterPanel", "onError: errorCode=" + errorCode + ", o=" + context);
      throw null;
   }

   @Override
   public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
      AiosLog.debug("FunnelFilterPanel", "onSystemError: errorCode=" + requestType + ", o=" + context);
      throw null;
   }

   @Override
   public void onSystemError(int errorCode, MtopResponse response, Object context) {
      AiosLog.debug("FunnelFilterPanel", "onSystemError: errorCode=" + errorCode + ", o=" + context);
      throw null;
   }
}
