/*
 * Pairs the raw node list returned by one remote page with the filtered list handed to callers;
 * the raw list drives paging decisions such as page size and the next cursor, while the filtered
 * list is what gets merged across pages.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.tree.Node;

import java.util.List;

public class QueryPageResult {
    private List<? extends Node> originRemoteNodeList;//服务端原始返回数据，用来判断再次拉取数据
    /**
     * The raw list minus the nodes dropped while building the page; it is null when the server
     * sent no nodes, and callers read that as no more data.
     */
    private List<? extends Node> pageNodeList;

    public List<? extends Node> getOriginRemoteNodeList() {
        return originRemoteNodeList;
    }

    public List<? extends Node> getPageNodeList() {
        return pageNodeList;
    }

    public void setOriginRemoteNodeList(List<? extends Node> originRemoteNodeList) {
        this.originRemoteNodeList = originRemoteNodeList;
    }

    public void setPageNodeList(List<? extends Node> pageNodeList) {
        this.pageNodeList = pageNodeList;
    }
}
