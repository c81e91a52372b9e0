/*
 * Loads a tree node's children from the remote sync service page by page, drops nodes whose
 * message the local message store does not hold, saves session nodes, and merges the pages into
 * one result. listNodeContent stops on a short page, a full result or a cursor that does not move,
 * or after three requests; listNodeContentByLocation keeps paging until a page contains the target
 * message id. Both build each page through buildPageResult, which uses the injected message and
 * session repositories. initSession pages through the session list until the server reports no
 * more, saving each page's sessions locally. Any failed remote call makes a method return null.
 */
package com.taobao.message.msgboxtree.repository.impl;

import android.taobao.windvane.util.d_2;
import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.kit.monitor.utim.UTMonitorTracker;
import com.taobao.message.kit.result.ProtocolResult;
import com.taobao.message.msgboxtree.remote.QueryNodeListData;
import com.taobao.message.msgboxtree.remote.SyncService;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;
import com.taobao.message.msgboxtree.repository.InitSessionResult;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.QueryPageResult;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NodeRepositoryImpl implements NodeRepository {
   private String userId;
   private MessageRepository messageRepository;
   private SessionRepository sessionRepository;

   /**
    * @param cursorTime      游标时间
    * @param requestPageSize 请求的pageSize
    * @param fetchItemSize   本地查询消息的条数
    */
   @Override
   public final QueryPageResult listNodeContent(Code parentCode, long cursorTime, int requestPageSize, int fetchItemSize, CallContext context) {
      // A null code, or a code whose id is null, returns null before any remote call, the same
      // value a failed request gives.
      String parentId = parentCode == null ? null : parentCode.getId();
      if (parentId == null) {
         //如果parentId == null ，不用调用远程接口了
         return null;
      }
      QueryPageResult lastQueryPageResult = null;
      // Requests are capped at three per call: delegateCount is lowered after each page that does
      // not end the loop, so the third such page returns.
      int[] pagingCount = new int[]{3};
      int delegateCount = pagingCount[0];
      // Across all loop passes, only the first ContentNode of the first page seeds the next
      // cursor; later pages start from the current cursorTime and can only lower it.
      boolean isVeryFirstItem = true;//只在第一页的第一个节点时取其sortKey作为初始值
      while (true) {
         long begin = System.currentTimeMillis();
         //开始调用远程接口,这个是为了拉取
         ProtocolResult<QueryNodeListData> result = MessageServiceRegistry.getInstance().getService(SyncService.class, userId)
            .queryChanges(requestPageSize, cursorTime, parentId);
         // A failure or null data breaks out of the loop and returns null, even when earlier pages
         // were already merged.
         if (result.isSuccess() && result.getData() != null) {
            com.zalnotra.android.chameleon.c_2.A("im_monitor_point_message_pull");
            com.taobao.android.dinamic.d_2.i(System.currentTimeMillis() - begin, "im_monitor_dimen_message_pull_mtop");
            d_2.l(2, "NodeRepositoryImpl", "拉取listNodeContent成功");

            //1.解析result
            QueryPageResult queryPageResult = buildPageResult(result.getData(), fetchItemSize);
            // buildPageResult gives a null page list when the server sent no nodes; the first
            // page's own result is returned, or the pages merged so far.
            if (queryPageResult.getPageNodeList() == null) {
               //表示没数据了
               return lastQueryPageResult == null ? queryPageResult : lastQueryPageResult;
            }
            //本次翻页结果和上次聚合
            if (lastQueryPageResult == null) {
               // Every result stored here has a non-null page list, since a null one returned
               // above, so the size check below always sees a list.
               lastQueryPageResult = queryPageResult;
            } else {
               // Later pages are appended after the earlier ones in a new list, in server order:
               // 15 kept nodes followed by 18 gives 33.
               List<? extends com.taobao.message.msgboxtree.tree.Node> lastPageNodeList = lastQueryPageResult.getPageNodeList();
               List<? extends com.taobao.message.msgboxtree.tree.Node> nodeList = queryPageResult.getPageNodeList();
               List<com.taobao.message.msgboxtree.tree.Node> newQueryList = null;
               if (lastPageNodeList != null) {
                  newQueryList = new ArrayList<>();
                  newQueryList.addAll(lastPageNodeList);
                  if (nodeList != null) {
                     newQueryList.addAll(nodeList);
                  }
               }
               lastQueryPageResult.setPageNodeList(newQueryList);
            }

            //服务端返回不足一页，不再请求下一页
            if (queryPageResult.getOriginRemoteNodeList().size() < requestPageSize) {
               return lastQueryPageResult;
            }

            //pageNodeList已经满了，就不用请求了
            if (lastQueryPageResult.getPageNodeList().size() >= requestPageSize) {
               return lastQueryPageResult;
            }
            //服务端数据没了，就返回
            if (queryPageResult.getOriginRemoteNodeList() == null || queryPageResult.getOriginRemoteNodeList().isEmpty()) {
               return lastQueryPageResult;
            }

            //找出服务端给与的最小cursorTime，作为下次请求的cursorTime
            long nextPageCursorTime = cursorTime;
            for (com.taobao.message.msgboxtree.tree.Node n : queryPageResult.getOriginRemoteNodeList()) {
               if (n instanceof ContentNode) {
                  ContentNode contentNode = (ContentNode)n;
                  long itemCursorTime = contentNode.getSortKey();
                  if (isVeryFirstItem) {
                     //里探底的时候，第一个就是nextPageCursorTime
                     nextPageCursorTime = itemCursorTime;
                     isVeryFirstItem = false;
                  }
                  if (itemCursorTime < nextPageCursorTime) {
                     nextPageCursorTime = itemCursorTime;
                  }
               } else if(e_2.v()){
                  // When e_2.v() returns true, a raw node that is not a ContentNode throws;
                  // otherwise it is skipped for the cursor.
                  throw new IllegalStateException("nodeObj = " + n);
               }
            }

            //预防死循环
            if (nextPageCursorTime == cursorTime) {
               d_2.l(2, "NodeRepositoryImpl", "拉取listNodeContent成功,翻页结束");
               return lastQueryPageResult;
            }

            //最小cursorTime作为下次请求的起始点
            cursorTime = nextPageCursorTime;

            delegateCount--;//最多翻页3次，防止进行无限制的请求
            if (delegateCount <= 0) {
               return lastQueryPageResult;
            }
         } else {
            d_2.l(4, "NodeRepositoryImpl", com.ali.ha.fulltrace.a_2.a("Get listNodeContent failed:ErrorCode=")
               .append(result.getErrorCode()).append(" ErrorMsg:").append(result.getErrorMsg()).toString());
            com.zalnotra.android.chameleon.c_2.x("im_monitor_point_message_pull", result.getErrorCode(), result.getErrorMsg());
            break;
         }

      }
      //请求失败
      return null;
   }

   /**
    * Turns one remote response into a QueryPageResult; pageSize is the fetchItemSize that limits
    * the local message query. Message nodes get a fresh tracking id and are checked against the
    * local store, nodes without a matching local message are dropped from the page list, and
    * session nodes are saved through the session repository.
    */
   private QueryPageResult buildPageResult(QueryNodeListData queryNodeListData, int pageSize) {
      QueryPageResult queryPageResult = new QueryPageResult();
      List<ContentNode> pageData = new ArrayList<>();
      List<ContentNode> originRemoteNodeList = null;
      // When the server sends a null or empty node list, originRemoteNodeList stays null, which
      // also makes pageNodeList null and tells callers the data has run out.
      if (queryNodeListData.getNodeList() != null && !queryNodeListData.getNodeList().isEmpty()) {
         originRemoteNodeList = queryNodeListData.getNodeList();
         if (originRemoteNodeList != null && !originRemoteNodeList.isEmpty()) {
            pageData.addAll(originRemoteNodeList);

         }
      }

      //区分需要本地查询的消息和需要保存的会话
      List<MessageModel> needQueryMsgLocal = new ArrayList<>();
      List<SessionModel> needInsertOrUpdateSession = new ArrayList<>();
      for (int i = 0; i < pageData.size(); i++) {
         ContentNode data = pageData.get(i);
         if (data.isMessageNode()) {
            MessageModel messageModel = (MessageModel)data.getEntityData();
            // Each message gets a new task id so the tracker below can report success or failure
            // for each message.
            messageModel.setFromTaskId(UTMonitorTracker.generateUuid());
            needQueryMsgLocal.add(messageModel);
         } else if (data.isSessionNode()) {
            needInsertOrUpdateSession.add((SessionModel)data);
         }
      }

      //找出本地查询不到、需要移除的messageNode，使用messageCode比对
      List<ContentNode> removedNode = new ArrayList<>();
      if (!needQueryMsgLocal.isEmpty()) {
         // The local store returns those candidates it already holds, limited to pageSize.
         List<MessageModel> localExited = (List<MessageModel>)messageRepository.queryMessages(pageSize, (ArrayList)needQueryMsgLocal);

         // Walking backwards lets remove(i) run without shifting the indexes still to be visited.
         for (int i = pageData.size() - 1; i >= 0; i--) {
            ContentNode treeNode = pageData.get(i);
            boolean isContains = false;
            if (localExited != null) {
               for (MessageModel messageModel : localExited) {
                  // Nodes match on equal message codes; a null localExited drops every node in
                  // pageData.
                  if (messageModel.getMessageCode().equals(((MessageModel)treeNode.getEntityData()).getMessageCode())) {
                     isContains = true;
                     break;
                  }
               }
            }

            if (!isContains) {
               pageData.remove(i);
               removedNode.add(treeNode);
            }

         }
         // The tracker outcome is decided for the whole batch: any non-empty local result marks
         // every queried message as succeeded, while a null or empty one marks each as failed.
         if (localExited != null && !localExited.isEmpty()) {
            for (int i = 0; i < needQueryMsgLocal.size(); i++) {
               MessageModel messageModel = needQueryMsgLocal.get(i);
               UTMonitorTracker.getInstance().succeedMonitor(messageModel.getFromTaskId());
            }
         } else {
            for (int i = 0; i < needQueryMsgLocal.size(); i++) {
               MessageModel messageModel = needQueryMsgLocal.get(i);
               UTMonitorTracker.getInstance().failMonitor(messageModel.getFromTaskId(), "201", "insert db error", "200");
            }
         }
      }

      // Session nodes are stored while the page is built, so they reach the store even when the
      // caller later returns null for a failed request.
      if (!needInsertOrUpdateSession.isEmpty()) {
         sessionRepository.saveSessions((ArrayList<SessionModel>)needInsertOrUpdateSession);
      }

      queryPageResult.setOriginRemoteNodeList(originRemoteNodeList);
      List<com.taobao.message.msgboxtree.tree.Node> convert = null;
      // The page list is a copy of the raw list minus the dropped nodes, so originRemoteNodeList
      // stays whole for paging checks: raw A, B, C with only A and C found locally gives a page
      // list of A, C.
      if (originRemoteNodeList != null) {
         convert = new ArrayList<>();
         for (Node node : originRemoteNodeList) {
            convert.add(node);
         }
      }
      if (convert != null) {
         //移除本地查询不到的节点
         convert.removeAll(removedNode);
      }
      queryPageResult.setPageNodeList(convert);

      return queryPageResult;
   }

   /**
    * 支持聊天user列表
    */
   @Nullable
   @Override
   public final InitSessionResult initSession(long cursorTime, String nextCursor, int pageSize, int limit) {
      // The loop ends only when a response's hasMore is false, so a returned result always has
      // hasMore false; nextCursor and cursorTime are both replaced from each response before the
      // next request.
      boolean isCompleted = false;
      InitSessionResult result = null;
      while (!isCompleted) {
         ProtocolResult<SessionListData> protocolResult = MessageServiceRegistry.getInstance().getService(SyncService.class, userId)
            .queryNodes(cursorTime, nextCursor, pageSize, limit);
         if (protocolResult.isSuccess() && protocolResult.getData() != null) {
            nextCursor = protocolResult.getData().getNextFromSessionList();
            // Sync data comes from the first response, and a later response replaces it only while
            // it is still null or empty.
            if (result == null) {
               result = new InitSessionResult();
               result.setSyncData(protocolResult.getData().getSyncDatas());
            }
            if (result.getSyncData() == null || result.getSyncData().isEmpty()) {
               result.setSyncData(protocolResult.getData().getSyncDatas());
            }
            isCompleted = !protocolResult.getData().isHasMore();
            e_2.y();
            List<SessionModel> sessionModels = protocolResult.getData().getSessionViewDTOList();
            if (sessionModels != null && !sessionModels.isEmpty()) {
               String tmpUserId = userId;
               CallContext checkedContext = CallContext.create(tmpUserId);
               // Copies summary fields from the server's session data into the local data: content
               // becomes lastMsgSummry, viewModifyTime becomes lastMsgTime, and nonReadNumber is
               // stored in both maps.
               for (SessionModel sessionModel : sessionModels) {
                  Map<String, String> sessionData = sessionModel.getSessionData();
                  Map<String, String> localData = sessionModel.getLocalData();
                  // A missing local map is created and attached to the model so that the copies
                  // below are kept with it.
                  if (localData == null) {
                     localData = new HashMap<>();
                     sessionModel.setLocalData(localData);
                  }
                  if (sessionData != null) {
                     localData.put("lastMsgSummry", sessionData.get("content"));
                     localData.put("lastMsgTime", sessionData.get("viewModifyTime"));
                     // The unread count is read as an int and written back as a decimal string to
                     // both maps, so both hold the same value.
                     int nonReadNumber = WvUtils.getIntValue(0, sessionData, "nonReadNumber");
                     localData.put("nonReadNumber", String.valueOf(nonReadNumber));
                     sessionData.put("nonReadNumber", String.valueOf(nonReadNumber));
                  }
               }
               RippleSessionDataSource sessionDataSource = RippleDataSourceRegistry.getInstance()
                  .getDataSource(RippleSessionDataSource.class, tmpUserId);
               // The page is saved only when a data source is registered for this user.
               if (sessionDataSource != null) {
                  sessionDataSource.saveSessions(sessionModels, false, checkedContext);
               }
            }
            // The response's next start time becomes the cursor for the next request and is kept
            // on the result.
            cursorTime = protocolResult.getData().getNextStartTime();
            result.setHasMore(!isCompleted);
            result.setNextStartTime(cursorTime);
         } else {
            // A failed page returns null and drops everything gathered so far, although sessions
            // from earlier pages are already saved.
            return null;
         }
      }
      return result;
   }

   /**
    * 根据message定位
    */
   @Nullable
   @Override
   public final QueryPageResult listNodeContentByLocation(Code parentCode, long cursorTime, int requestPageSize, int fetchItemSize, String messageId, CallContext context) {
      // Same null rule and page merging as listNodeContent, but paging goes on until a page
      // contains messageId rather than until the result is full, and there is no cap on the number
      // of requests.
      String parentId = parentCode == null ? null : parentCode.getId();
      //如果parentId == null ，不用调用远程接口了
      if (parentId == null) {
         return null;
      }
      QueryPageResult lastQueryPageResult = null;
      boolean isVeryFirstItem = true;//只在第一页的第一个节点时取其sortKey作为初始值

      while (true) {
         // Once a cursor is given, meaning any value other than -1, each page's local message
         // query is limited to 3.
         if (cursorTime != -1) {
            fetchItemSize = 3;//cursorTime不为-1时，本地查询条数设为3
         }
         //开始调用远程接口,这个是为了拉取
         d_2.l(4, "NodeRepositoryImpl", "listNodeContentLocationMessageId 发起服务端请求，cursorTime：" + cursorTime + " pagesize：" + requestPageSize + " nodeId: " + parentId);

         ProtocolResult<QueryNodeListData> result = MessageServiceRegistry.getInstance().getService(SyncService.class, userId)
            .queryChanges(requestPageSize, cursorTime, parentId);
         if (result.isSuccess() && result.getData() != null) {
            d_2.l(2, "NodeRepositoryImpl", "listNodeContentLocationMessageId 拉取成功");

            //1.解析result
            QueryPageResult queryPageResult = buildPageResult(result.getData(), fetchItemSize);
            if (queryPageResult.getPageNodeList() == null) {
               //pageNodeList为空，直接返回
               return lastQueryPageResult == null ? queryPageResult : lastQueryPageResult;
            }
            //本次翻页结果和上次聚合
            if (lastQueryPageResult == null) {
               lastQueryPageResult = queryPageResult;
            } else {
               List<? extends Node> lastPageNodeList = lastQueryPageResult.getPageNodeList();
               List<? extends Node> nodeList = queryPageResult.getPageNodeList();
               List<com.taobao.message.msgboxtree.tree.Node> newQueryList = null;
               if (lastPageNodeList != null) {
                  newQueryList = new ArrayList<>();
                  newQueryList.addAll(lastPageNodeList);
                  if (nodeList != null) {
                     newQueryList.addAll(nodeList);
                  }
               }
               lastQueryPageResult.setPageNodeList(newQueryList);
            }

            //服务端返回不足一页，不再请求下一页
            if (queryPageResult.getOriginRemoteNodeList().size() < requestPageSize) {
               d_2.l(2, "NodeRepositoryImpl", "listNodeContentLocationMessageId queryPageResult 服务原始数据小于1页,被return");
               return lastQueryPageResult;
            }

            // With an empty messageId, shouldRemoteLoadData always asks for more, so paging ends
            // only on a short page, an empty page or a cursor that stops moving.
            if (shouldRemoteLoadData(queryPageResult, messageId)) {
               //服务端数据没了，就返回
               if (queryPageResult.getOriginRemoteNodeList() == null || queryPageResult.getOriginRemoteNodeList().isEmpty()) {
                  return lastQueryPageResult;
               }
               //找出服务端给与的最小cursorTime，作为下次请求的cursorTime
               long nextPageCursorTime = cursorTime;
               for (com.taobao.message.msgboxtree.tree.Node n : queryPageResult.getOriginRemoteNodeList()) {
                  if (n instanceof ContentNode) {
                     ContentNode contentNode = (ContentNode)n;
                     long itemCursorTime = contentNode.getSortKey();
                     // The first ContentNode of the first page seeds the cursor; isVeryFirstItem
                     // is cleared after every node, so later nodes and pages can only lower it.
                     if (isVeryFirstItem) {
                        //里探底的时候，第一个就是nextPageCursorTime
                        nextPageCursorTime = itemCursorTime;

                     }
                     if (itemCursorTime < nextPageCursorTime) {
                        nextPageCursorTime = itemCursorTime;
                     }
                     isVeryFirstItem = false;
                  } else if(e_2.v()){
                     throw new IllegalStateException("nodeObj = " + n);
                  }
               }

               //预防死循环
               if (nextPageCursorTime == cursorTime) {
                  d_2.l(2, "NodeRepositoryImpl", "拉取listNodeContent成功,翻页结束");
                  return lastQueryPageResult;
               }

               //最小cursorTime作为下次请求的起始点
               cursorTime = nextPageCursorTime;
               continue;
            } else {
               d_2.l(2, "NodeRepositoryImpl", "listNodeContentLocationMessageId shouldRemoteLoadData messageId 已经被包含，所以直接返回");

               return lastQueryPageResult;
            }
         } else {
            d_2.l(2, "NodeRepositoryImpl", com.ali.ha.fulltrace.a_2.a("Get listNodeContentLocationMessageId 服务端返回失败，failed:ErrorCode=")
               .append(result.getErrorCode()).append(" ErrorMsg:").append(result.getErrorMsg()).toString());
            // A failed call returns null and drops the pages merged so far.
            break;
         }

      }
      //请求失败
      return null;
   }

   /**
    * 为true: 表示需要拉取数据，即拉取的数据不包含messageId
    */
   private boolean shouldRemoteLoadData(QueryPageResult remoteResult, String messageId) {
      List<? extends Node> remoteNodes = remoteResult.getOriginRemoteNodeList();

      // Loading can stop only for a non-empty messageId and a non-empty raw list; the check looks
      // at raw nodes, so a match that local filtering dropped still counts as found.
      if (!TextUtils.isEmpty(messageId) && remoteNodes != null && !remoteNodes.isEmpty()) {
         boolean isMatch = false;
         for (int i = 0; i < remoteNodes.size(); i++) {
            Node node = remoteNodes.get(i);
            if (node instanceof ContentNode) {
               ContentNode contentNode = (ContentNode)node;
               if (contentNode != null) {
                  if (contentNode.getEntityData() instanceof MessageModel) {
                     MessageModel messageModel = (MessageModel)contentNode.getEntityData();
                     // The target is compared with the id of each message's code using
                     // TextUtils.equals.
                     if (messageModel != null && TextUtils.equals(messageId, messageModel.getMessageCode().getId())) {
                        //包含messageId就可以返回了
                        isMatch = true;
                        break;
                     }
                  }
               }
            }
         }

         if (isMatch) {
            //找到了，就可以停止拉取逻辑了
            return false;
         }
      }
      return true;
   }

   /**
    * The constructor takes the concrete repository classes and keeps them in interface-typed
    * fields, which buildPageResult uses.
    */
   public NodeRepositoryImpl(String userId,
                             MessageRepositoryImpl messageRepository,
                             SessionRepositoryImpl sessionRepository) {
      this.userId = userId;
      this.messageRepository = messageRepository;
      this.sessionRepository = sessionRepository;
   }
}
