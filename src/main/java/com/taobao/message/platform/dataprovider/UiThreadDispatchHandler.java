/*
 * Handler bound to the given looper. It applies queued batches of list changes to the binder, then
 * refreshes the attached adapter and returns the message data to the binder's pool.
 */
package com.taobao.message.platform.dataprovider;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;

final class UiThreadDispatchHandler extends Handler {
   final ObserverListUIThreadTransformBinder binder;
   UiThreadDispatchHandler(ObserverListUIThreadTransformBinder binder, Looper looper){
      super(looper);
      this.binder = binder;
   }

   @Override
   public void handleMessage(Message msg) {
      try {
         ObserverListUIThreadTransformBinder.MsgData data = (ObserverListUIThreadTransformBinder.MsgData)msg.obj;
         // Changes are applied in iteration order before the adapter call, so the adapter is
         // notified only after the whole batch is applied.
         if(data.listChanges != null) {
            Iterator iter = data.listChanges.iterator();

            while(iter.hasNext()) {
               ObserverListUIThreadTransformBinder.ListChanges changes = (ObserverListUIThreadTransformBinder.ListChanges)iter.next();
               ObserverListUIThreadTransformBinder.applyChanges(this.binder, changes);
            }
         }

         if(data.adapter != null) {
            data.adapter.notifyDataSetChanged();
         }

         this.binder.msgDataPool.release(data);
      } catch (Exception e) {
         ;
      }

   }

}
