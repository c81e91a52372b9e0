/*
 * Operator for session nodes that queries the session's newest stored message and copies its send
 * time and summary onto the node and into the session's data. matches restricts it to session
 * nodes. createPair requires a SessionModel entity and an EventNodeData with a content list. It
 * then asks the message data source for one message, and when exactly one comes back it records
 * the changed local data and session data in the change map. The incoming data and origin info are
 * returned on every path.
 */
package com.taobao.message.platform.task.action;

import android.taobao.windvane.util.d_2;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ResultCache;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.check.NodeTaskCheck;
import com.taobao.message.msgboxtree.engine.operator.SourcedOperator;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.msgboxtree.util.PropertyKey;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleMessageDataSource;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.udm.DirectionEnum;

import java.util.List;
import java.util.Map;

public final class SessionLastMessageOperator extends SourcedOperator implements NodeTaskCheck {
	
	 @Override
	    public final boolean matches(Node node, Task task) {
	        return  node.isSessionNode();
	    }
	 	
	@Override
	protected final Pair createPair(Task task, ResultCache resultCache, Object data, DataInfo originInfo, CallContext callContext) {
		NodeChangedData dataObj = (NodeChangedData)data;
		if(dataObj != null && dataObj.getContentNode() != null &&
				dataObj.getContentNode().getEntityData() != null){
			if(!(dataObj.getContentNode().getEntityData() instanceof SessionModel)){
				return new Pair(dataObj, originInfo);
			}
			// Non-null task data must be an EventNodeData; without a content list the node passes
			// through unchanged.
			if(task.getData() == null || ((EventNodeData)task.getData()).getContentList() == null){
				return new Pair(dataObj, originInfo);
			}
			SessionModel sessionModel = (SessionModel) dataObj.getContentNode().getEntityData();
			List<MessageModel> list = ((EventNodeData)task.getData()).getContentList();
			// The anchor model has only its send time set, to -1. Together with DirectionEnum.NEW
			// and a count of 1, the query asks for a single message of this session.
			MessageModel modelNew = new MessageModel();
			modelNew.setSendTime(-1l);
			// The data source is looked up by the call context's identifier.
			RippleMessageDataSource messageDataSource = RippleDataSourceRegistry.getInstance().getDataSource(RippleMessageDataSource.class, callContext.getIdentifier());
			MessageQueryResult rs = messageDataSource.queryMessagesPage(sessionModel.getSessionCode(), modelNew, DirectionEnum.NEW, 1, callContext);
			d_2.l(4,"RemoveMessage",rs.toString());
			// Any result other than exactly one message, including an empty page, leaves the node
			// unchanged.
			if(rs.getMessages() == null ||rs.getMessages().size() != 1){
				return new Pair(dataObj, originInfo);
			}			
			long lastSendTime = rs.getMessages().get(0).getSendTime();
			String summary = rs.getMessages().get(0).getSummary();
			PropertyKey p = new PropertyKey(1, "lastMsgTime");
			PropertyKey p1 = new PropertyKey(1, "lastMsgSummry");
			// The send time is stored as its decimal string, e.g. 1700000000000 becomes
			// "1700000000000".
			PopLayerConstants.setProperty(dataObj.getContentNode(),p,String.valueOf(lastSendTime));
			PopLayerConstants.setProperty(dataObj.getContentNode(),p1,summary);
			//有变更数据，更新变更的map
			Map<String, Object> map = dataObj.getChangedRecoder().getChangedMap();
			Map<String,String> sessionData = sessionModel.getSessionData();
			// Session data is updated in place with the summary, the time and a lastMessageDelete
			// flag of "1". If the session has no data map, this step is skipped, but the node
			// properties above are already set.
			if(sessionData != null ){
				sessionData.put("content",summary);
				sessionData.put("lastMessageTime",String.valueOf(lastSendTime));
				sessionData.put("lastMessageDelete","1");
			}
			// sessionData goes into the change map only when the node has local data, and it may
			// be null there.
			if (map != null && dataObj.getContentNode().getLocalData() != null) {
				//添加localData的变更map
				map.put("localData", dataObj.getContentNode().getLocalData());
				map.put("sessionData", sessionData);
			}
		}		
		return new Pair(dataObj, originInfo);
	}
}
