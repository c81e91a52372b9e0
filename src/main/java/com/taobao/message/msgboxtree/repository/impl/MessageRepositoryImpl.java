/*
 * Implements MessageRepository by delegating each call to the RippleMessageDataSource registered
 * for one user id, looked up again from RippleDataSourceRegistry on every call. The methods share
 * no state besides that user id, so they can be called in any order.
 */
package com.taobao.message.msgboxtree.repository.impl;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleMessageDataSource;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.udm.DirectionEnum;

import java.util.ArrayList;
import java.util.List;

public final class MessageRepositoryImpl implements MessageRepository {
   private String userId;

   public MessageRepositoryImpl(String userId) {
      this.userId = userId;
   }

   @Override
   public final List queryMessages(int count, ArrayList arrayList) {
      RippleMessageDataSource messageDataSource = RippleDataSourceRegistry.getInstance().getDataSource(RippleMessageDataSource.class, userId);
      // The arguments reach filterMessages in the opposite order, list first and count second.
      return messageDataSource.filterMessages(arrayList, count);
   }

   @Override
   public final MessageQueryResult queryMessagePage(Code code, long sortKey, FetchType fetchType, int count) {
      RippleMessageDataSource messageDataSource = RippleDataSourceRegistry.getInstance().getDataSource(RippleMessageDataSource.class, userId);
      // A blank model carrying only the send time serves as the anchor, so sortKey is compared as
      // a send time.
      MessageModel messageModel = new MessageModel();
      messageModel.setSendTime(sortKey);
      DirectionEnum directionEnum;
      // Only FetchTypeNew reads newer messages; any other value, including null because
      // FetchTypeNew.equals(null) is false, reads older ones.
      if(FetchType.FetchTypeNew.equals(fetchType)) {
         directionEnum = DirectionEnum.NEW;
      } else {
         directionEnum = DirectionEnum.OLD;
      }
      MessageQueryResult messageQueryResult = messageDataSource.queryMessagesPage(code, messageModel, directionEnum, count, null);
      return messageQueryResult;
   }

   @Override
   public final void saveMessages(List<MessageModel> models, int limit, GetResultListener<List<MessageModel>, Object> getResultListener) {
      // A fresh CallContext bound to the user id is built for each call, and the batch goes to
      // fetchMessages together with the caller's listener for the result.
      CallContext callContext = CallContext.create(userId);
      RippleMessageDataSource messageDataSource = RippleDataSourceRegistry.getInstance().getDataSource(RippleMessageDataSource.class, userId);
      messageDataSource.fetchMessages(models, limit, getResultListener, callContext);
   }
}
