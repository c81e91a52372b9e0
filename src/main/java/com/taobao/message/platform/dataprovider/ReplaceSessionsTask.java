package com.taobao.message.platform.dataprovider;

import com.taobao.message.kit.core.BaseTask2;

import java.util.ArrayList;
import java.util.List;

/**
 * Like LoadSessionsTask, but it removes the given nodes (the recalled messages, from
 * MessageDataProvider.onMessagesRecalled) instead of positions, then reports them deleted.
 */
final class ReplaceSessionsTask extends BaseTask2 {
   final List pendingList;
   final MessageDataProvider provider;
   
   ReplaceSessionsTask(MessageDataProvider paramMessageDataProvider, ArrayList paramArrayList){
      super();
      this.provider = paramMessageDataProvider;
      this.pendingList = paramArrayList;
   }
   
   @Override
   public void execute(){
      // Passes a copy, so the provider does not share pendingList.
      provider.nodeProvider.removeNodes(new ArrayList(this.pendingList));
      provider.nodeProvider.addRefreshCallback(new RefreshToAdapter(){
         @Override
         public void notifyDataSetChanged(){
            MessageDataProvider.notifyMessageDeleted(ReplaceSessionsTask.this.provider);
         }
      });
   }
}
