/*
 * Extends Node with what a content item carries: a sort key, a parent code, type fields, the
 * entity node, local, session and ext string maps, and a settable data-object slot.
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

import java.util.Map;

//节点的interface
public interface ContentNode extends Node {

    String getMergeTag();

    long getSortKey();// 消息的排序值。

    Code getNodeCode();
    /**
     * Returns another Node, so a content item can point to the entity it describes.
     */
    Node getEntityData();

    Map<String, String> getLocalData();//本地辅助字段

    Map<String, String> getSessionData();

    int getType();
    int getNodeType();
    Code getParentCode();

    Object getDoData();//对应的dataobject对象。

    void setDoData(Object object);

    void setExt(Map<String, String> strings);
    Map<String, String> getExt();

}
