/*
 * Contract for reading and storing messages: filtering a list of candidate messages against the
 * local store, reading one page of a conversation before or after a sort key, and handing a batch
 * of models to the store with a listener for the result.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;

import java.util.ArrayList;
import java.util.List;

public interface MessageRepository {
   List queryMessages(int count, ArrayList arrayList);

   MessageQueryResult queryMessagePage(Code code, long sortKey, FetchType fetchType, int count);

   void saveMessages(List<MessageModel> models, int limit, GetResultListener<List<MessageModel>, Object> getResultListener);
}
