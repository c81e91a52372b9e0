/*
 * Contract for loading a tree node's children from the server, either page by page or until a
 * given message turns up, and for initializing the session list; every method may return null,
 * which the implementation uses for a missing parent id or a failed request.
 */
package com.taobao.message.msgboxtree.repository;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;

public interface NodeRepository {
    @Nullable
    QueryPageResult listNodeContentByLocation(Code parentCode, long cursorTime, int pageSize, int limit, String messageId, CallContext context);
    @Nullable
    QueryPageResult listNodeContent(Code parentCode, long cursorTime, int pageSize, int limit, CallContext context);
    @Nullable
    InitSessionResult initSession(long cursorTime, String nextCursor, int pageSize, int limit);
}
