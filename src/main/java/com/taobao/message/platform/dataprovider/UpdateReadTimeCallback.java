/*
 * Handles the network reply to a read-status update for one session and logs it. On a 200 result,
 * it stores the entry's value as localReadTime in the session's local data. It then writes that
 * local data back through the Ripple session data source for the call's identifier, using the
 * entry's key as the record's entry code.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.network.MainThreadResultListener;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class UpdateReadTimeCallback implements MainThreadResultListener {
   final Map.Entry entry;
   final CallContext callContext;
   final SessionModel session;
   UpdateReadTimeCallback(SessionModel session, Map.Entry entry, CallContext callContext){
      this.session = session;
      this.entry = entry;
      this.callContext = callContext;
   }

   @Override
   public void onResult(int resultCode, Map<String, Object> result) {
      // A non-empty result map logs its retCode; otherwise the bare result code is logged.
      if(result != null && !result.isEmpty()) {
         android.taobao.windvane.util.d_2.k("MessageStatus", "updateMessageStatus result：", String.valueOf(result.get("retCode")));
      } else {
         android.taobao.windvane.util.d_2.k("MessageStatus", "updateMessageStatus result：", Integer.valueOf(resultCode));
      }

      if(resultCode == 200) {
         // Local data is created on first use, so the put below cannot hit a null map.
         if(this.session.getLocalData() == null) {
            this.session.setLocalData(new HashMap());
         }

         // The value is stored as a string, so a Long 42 becomes "42".
         this.session.getLocalData().put("localReadTime", String.valueOf(entry.getValue()));
         ArrayList changedList = new ArrayList();
         ChangedRecoder recoder = new ChangedRecoder();
         recoder.setEntryCode((Code)this.entry.getKey());
         HashMap changedMap = new HashMap();
         // Only the localData map is recorded as changed, so the data source receives just that
         // field for this entry.
         changedMap.put("localData", this.session.getLocalData());
         recoder.setChangedMap(changedMap);
         changedList.add(recoder);
         // A null return from updateSessions throws IllegalStateException only when e_2.v() is
         // true; otherwise the session's local map keeps the new value.
         if(RippleDataSourceRegistry.getInstance().get(RippleSessionDataSource.class, this.callContext.getIdentifier()).updateSessions(changedList, this.callContext) == null && com.alibaba.motu.tbrest.utils.e_2.v()) {
            throw new IllegalStateException("update session localData localReadTime error");
         }
      }

   }
}
