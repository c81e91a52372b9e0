package com.taobao.message.msgboxtree.remote;

import com.taobao.message.kit.result.ProtocolResult;

/**
 * Remote queries for sync items, nodes and changes; each returns a ProtocolResult.
 */
public interface SyncService {

    /**
     * Query from remote.
     *
     * @param namespace namespace
     * @param obId      obId
     * @return result
     */
    ProtocolResult querySyncItems(int namespace, long obId);

    /**
     * Query nodes.
     *
     * @param obId            obId
     * @param nodeType        node type
     * @param deep            deep
     * @param fetchRefContent fetchRefContent
     * @return result
     */
    ProtocolResult queryNodes(long obId, String nodeType, int deep, int fetchRefContent);

    /**
     * query remote.
     *
     * @param namespace namespace
     * @param obId      obId
     * @param type      type
     * @return result
     */
    ProtocolResult queryChanges(int namespace, long obId, String type);

}
