/*
 * Describes one node of a page tree: a tag, a numeric node type and extra type, names, a style, a
 * fastjson data object, child nodes and a position index. The copy constructor lets ItemNode and
 * ComponentNode build from an existing node, and writeField edits the data object in place. Most
 * fields are public, so they can be read and written directly as well as through the getters and
 * setters.
 */
package com.zalnotra.android.malacca.core;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.malacca.ValueObject;

import java.util.List;

public class Node implements ValueObject {
    public String tag;
    public int nodeType = 4;
    public int extraType = 1;
    private String parentName;
    public String nodeName;
    public Style style;
    public JSONObject data;
    public List<Node> children;
    /**
     * Starts at -1, and the copy constructor leaves it at -1 because index is not among the fields
     * it copies.
     */
    public int index = -1;
    public boolean hasMore;

    public Node() {
    }

    /**
     * Copies field values, so the copy shares the same children list, Style and data object with
     * the source; a writeField on either node changes the data the other one sees.
     */
    public Node(Node node) {
        tag = node.tag;
        nodeType = node.nodeType;
        extraType = node.extraType;
        nodeName = node.nodeName;
        parentName = node.parentName;
        children = node.children;
        style = node.style;
        data = node.data;
        hasMore = node.hasMore;
    }

    public List<Node> getChildren() {
        return children;
    }

    public JSONObject getData() {
        return data;
    }

    public int getExtraType() {
        return extraType;
    }

    public int getIndex() {
        return index;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getNodeType() {
        return nodeType;
    }

    public String getParentName() {
        return parentName;
    }

    public Style getStyle() {
        return style;
    }

    public String getTag() {
        return tag;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Puts the value straight into the data object; when data is null the value is dropped and no
     * object is created.
     */
    public void writeField(String key, Object object) {
        if (data != null) {
            data.put(key, object);
        }
    }

    /**
     * Writes subKey into the nested object stored under key, e.g. writeField("a", "b", 1) turns
     * {"a":{}} into {"a":{"b":1}}; nothing happens when data, the key or the nested object is
     * absent.
     */
    public void writeField(String key, String subKey, Object object) {
        if (data != null && data.containsKey(key)) {
            JSONObject temp = data.getJSONObject(key);
            if (temp != null) {
                temp.put(subKey, object);
            }
        }
    }
}
