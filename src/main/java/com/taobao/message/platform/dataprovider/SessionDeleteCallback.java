/*
 * Collects the nodes returned by a session delete task. When the task completes, it posts one
 * session_delete event carrying all of them to the EventDispatcher2 registered for the provider's
 * identifier.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.ArrayList;

final class SessionDeleteCallback implements TaskCallback{
   final GetResultListener listener;
   ArrayList results;
   final SessionDataProvider provider;
   SessionDeleteCallback(SessionDataProvider provider){
      this.provider = provider;
      // The constructor sets listener to null, so onFailure forwards nothing.
      this.listener = null;
      this.results = new ArrayList();
   }

   @Override
   public void onFailure(Object code, String erorrCode, String errorMsg) {
      if(listener != null){
         listener.onFailure(0, erorrCode,errorMsg);
      }
   }

   @Override
   public void onData(Object data, DataInfo dataInfo) {
      ArrayList datas = new ArrayList();
      ContentNode node = (ContentNode) data;
      if(node != null) {
         datas.add(node);
         // Each non-null node is appended, so results grow across onData calls rather than being
         // replaced as in the message callbacks.
         results.add(node);
      }
   }

   @Override
   public void onCompleted() {
      // The event is posted even when results is empty, for example when the task sent no data
      // before completing.
      Event event = new Event();
      event.type= EventType.SessionChangedTypeUpdate.name();
      event.name = "session_delete";
      event.content = results;
      event.arg1 = "conversation_delete_item";
      MessageServiceRegistry.getInstance().get(EventDispatcher2.class, provider.identifier).postEvent(event);
   }
}
