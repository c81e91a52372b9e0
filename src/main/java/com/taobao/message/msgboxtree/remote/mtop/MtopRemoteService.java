/*
 * Implements SyncService by building request objects for two remote APIs and sending them through
 * requestMtop. The API names come from a_2.b under fixed keys. queryNodes and querySyncItems fill
 * a session-list request and return the ProtocolResult unchanged. queryChanges fills a
 * message-list request, then turns the returned message entries into MessageModel nodes inside a
 * QueryNodeListData. Every call goes through the static requestMtop, which converts the data
 * object with MtopConvert and runs it on the callback registered under 1 in CallbackRegistry.
 */
package com.taobao.message.msgboxtree.remote.mtop;

import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;
import com.google.android.gms.internal.icing.a_2;
import com.zalnotra.android.component.utils.TrackingUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.procotol.BodyParser;
import com.taobao.message.kit.procotol.ProtocolInfo;
import com.taobao.message.kit.procotol.ProtocolTypeMapping;
import com.taobao.message.kit.result.ProtocolResult;
import com.taobao.message.msgboxtree.remote.QueryNodeListData;
import com.taobao.message.msgboxtree.remote.SyncService;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.MtopMessageboxInboxViewQuerySessionListRequest;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.MtopMessageboxInboxViewQuerySessionListResponse;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.MessageData;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.MtopQueryMessageListRequest;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.MtopQueryMessageListResponse;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.QueryMessageListData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.util.MtopConvert;

public final class MtopRemoteService implements SyncService {
    /**
     * Set once at construction and read only by queryChanges, which passes it to
     * TrackingUtils.checkLoginAdapter to choose NEED_ECODE.
     */
    private String accountId;

    public MtopRemoteService(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Pages through the session list from startTime and the fromSessionList cursor, asking for
     * fetchCount entries. Because the response class is
     * MtopMessageboxInboxViewQuerySessionListResponse, the result's data is a SessionListData.
     */
    @Override
    public final ProtocolResult queryNodes(long startTime, String fromSessionList, int fetchCount, int accountType) {
        String apiName = (String) a_2.b("query_session_list_api_key");
        d_2.l(2, "IM_MtopTreeRemote", "querySessionList apiName:" + apiName);
        // A null or empty API name returns failure "10000" before any request is built, so nothing
        // is sent.
        if (TextUtils.isEmpty(apiName)) {
            return ProtocolResult.failure("10000", "unknow");
        }
        MtopMessageboxInboxViewQuerySessionListRequest mtopMessageboxInboxViewQuerySessionListRequest = new MtopMessageboxInboxViewQuerySessionListRequest();
        mtopMessageboxInboxViewQuerySessionListRequest.setAPI_NAME(apiName);
        mtopMessageboxInboxViewQuerySessionListRequest.setFromSessionList(fromSessionList);
        mtopMessageboxInboxViewQuerySessionListRequest.setFetchCount(fetchCount);
        mtopMessageboxInboxViewQuerySessionListRequest.setAccountType(accountType);
        mtopMessageboxInboxViewQuerySessionListRequest.setStartTime(startTime);
        // The request defaults sortBy to "version". Passing null clears it for this call only;
        // querySyncItems keeps the default.
        mtopMessageboxInboxViewQuerySessionListRequest.setSortBy(null);
        return requestMtop(mtopMessageboxInboxViewQuerySessionListRequest, MtopMessageboxInboxViewQuerySessionListResponse.class, new g_2());
    }

    /**
     * Asks for sessions relative to sessionVersion, using the same config key and response type as
     * queryNodes. startTime stays 0, fromSessionList stays "" and sortBy stays "version".
     */
    @Override
    public final ProtocolResult querySyncItems(int accountType, long sessionVersion) {
        String apiName = (String) a_2.b("query_session_list_api_key");
        d_2.l(2, "IM_MtopTreeRemote", "querySessionList apiName:" + apiName);
        if (TextUtils.isEmpty(apiName)) {
            return ProtocolResult.failure("10000", "unknow");
        }
        MtopMessageboxInboxViewQuerySessionListRequest mtopMessageboxInboxViewQuerySessionListRequest = new MtopMessageboxInboxViewQuerySessionListRequest();
        mtopMessageboxInboxViewQuerySessionListRequest.setAPI_NAME(apiName);
        mtopMessageboxInboxViewQuerySessionListRequest.setSessionVersion(sessionVersion);
        // The page size is fixed at 100 whatever the caller needs.
        mtopMessageboxInboxViewQuerySessionListRequest.setFetchCount(100);
        mtopMessageboxInboxViewQuerySessionListRequest.setAccountType(accountType);
        return requestMtop(mtopMessageboxInboxViewQuerySessionListRequest, MtopMessageboxInboxViewQuerySessionListResponse.class, new g_2());
    }

    /**
     * Fetches up to fetchCount messages of one session view from startTime and converts them into
     * nodes. An empty API name fails with "apiName Empty" rather than "unknow".
     */
    @Override
    public final ProtocolResult queryChanges(int fetchCount, long startTime, String sessionViewId) {
        String apiName = (String) a_2.b("query_message_list_api_key");
        if (TextUtils.isEmpty(apiName)) {
            return ProtocolResult.failure("10000", "apiName Empty");
        }
        MtopQueryMessageListRequest mtopQueryMessageListRequest = new MtopQueryMessageListRequest();
        mtopQueryMessageListRequest.setAPI_NAME(apiName);
        mtopQueryMessageListRequest.setNEED_ECODE(TrackingUtils.checkLoginAdapter(this.accountId));
        ConfigManager.getInstance().getLoginAdapter().getUserId();
        // Strips one leading "session-", so "session-123" is sent as "123". Null, empty or
        // unprefixed ids pass through unchanged.
        if (!TextUtils.isEmpty(sessionViewId) && sessionViewId.startsWith("session-")) {
            sessionViewId = sessionViewId.substring("session-".length());
        }
        // Always 1 here, overriding the request's default of 2 and independent of any caller
        // argument.
        mtopQueryMessageListRequest.setAccountType(1);
        mtopQueryMessageListRequest.setSessionViewId(sessionViewId);
        mtopQueryMessageListRequest.setStartTime(startTime);
        mtopQueryMessageListRequest.setFetchCount(fetchCount);
        // Passes null as the third argument, where the session-list calls pass a new g_2.
        ProtocolResult requestMtop = requestMtop(mtopQueryMessageListRequest, MtopQueryMessageListResponse.class, null);
        // A null result becomes failure "10000". An unsuccessful result is returned as is, so the
        // caller sees the transport's own code.
        if (requestMtop == null || !requestMtop.isSuccess()) {
            return requestMtop != null ? requestMtop : ProtocolResult.failure("10000", "unknow");
        }
        // A successful call always returns a QueryNodeListData. setNodeList is reached only when
        // the result list is non-empty, so a null or empty list leaves it unset.
        QueryNodeListData queryNodeListData = new QueryNodeListData();
        ArrayList<ContentNode> nodeList = new ArrayList<>();
        if (!(requestMtop == null || !requestMtop.isSuccess() || requestMtop.getData() == null)) {
            // The cast relies on the response class passed above, whose getData returns
            // QueryMessageListData.
            List<MessageData> result = ((QueryMessageListData) requestMtop.getData()).getResult();
            if (!(result == null || result.isEmpty())) {
                for (int i = 0; i < result.size(); i++) {
                    MessageData messageData = result.get(i);
                    if (messageData != null) {
                        try {
                            // The header is parsed with fastjson into HeadInfo. Entries whose type
                            // is not 1, or whose header parses to null, are skipped without a log.
                            ProtocolInfo.HeadInfo headInfo = JSON.parseObject(messageData.getHeader(), ProtocolInfo.HeadInfo.class);
                            if (headInfo != null && headInfo.type == 1) {
                                String body = messageData.getBody();
                                Object parsed = null;
                                try {
                                    // The body goes to the parser registered for type 1. With none
                                    // registered, parsed stays null and the entry is dropped.
                                    BodyParser parser = ProtocolTypeMapping.getParser(1);
                                    if (parser != null) {
                                        parsed = parser.parse(body);
                                    }
                                } catch (Exception e) {
                                    // When e_2.v() is true the parse failure is rethrown. The
                                    // outer catch still handles it, so either way only this entry
                                    // is lost.
                                    if (e_2.v()) {
                                        throw new IllegalArgumentException("message parse error.", e);
                                    }
                                }
                                // Anything other than a MessageModel, including null, is dropped.
                                if (parsed instanceof MessageModel) {
                                    nodeList.add((MessageModel) parsed);
                                }
                            }
                        } catch (Exception e) {
                            // Failures are handled per entry: the exception message goes to d_2.l
                            // and the loop continues with the next entry.
                            d_2.l(4, "IM_MtopTreeRemote", e.getMessage());
                        }
                    }
                }
                queryNodeListData.setNodeList(nodeList);
            }
        }
        return ProtocolResult.success(queryNodeListData);
    }

    /**
     * Converts the data object with MtopConvert.inputDoToMtopRequest and hands it to syncRequest
     * on the callback under key 1, with cls as the response type and handler passed through
     * unchanged. Its ProtocolResult is returned directly.
     */
    public static ProtocolResult requestMtop(IMTOPDataObject iMTOPDataObject, Class cls, g_2 handler) {
        return CallbackRegistry.getInstance().getCallback(1).syncRequest(MtopConvert.inputDoToMtopRequest(iMTOPDataObject), cls, handler);
    }
}
