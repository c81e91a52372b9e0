/*
 * Task that removes the nodes at the given positions from the provider's node provider. It then
 * registers a refresh callback that calls MessageDataProvider.notifyMessageDeleted when the data
 * set changes.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.kit.core.BaseTask2;

import java.util.ArrayList;
import java.util.List;

final class LoadSessionsTask extends BaseTask2 {
   final List pendingList;
   final MessageDataProvider provider;
   
   LoadSessionsTask(MessageDataProvider paramMessageDataProvider, ArrayList paramArrayList){
      super();
      this.provider = paramMessageDataProvider;
      this.pendingList = paramArrayList;
   }
   
   @Override
   public void execute(){
       // pendingList holds positions here, not nodes.
       this.provider.nodeProvider.removeNodesByIndex(this.pendingList);
       this.provider.nodeProvider.addRefreshCallback(new RefreshToAdapter(){
         @Override
         public void notifyDataSetChanged(){
            MessageDataProvider.notifyMessageDeleted(LoadSessionsTask.this.provider);
         }
      });
   }
}
