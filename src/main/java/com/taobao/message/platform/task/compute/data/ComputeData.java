/*
 * Serializable holder for a computed result: a single value, a map of values keyed by Code, the
 * Code itself and the ContentNode it belongs to. @Keep stops code shrinking from removing it.
 */
package com.taobao.message.platform.task.compute.data;

import androidx.annotation.Keep;

import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class ComputeData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 具体返回的数据
     */
    private T data;

    private Code code;

    /**
     * Starts as an empty HashMap, but setDataMap stores whatever reference it is given, null
     * included.
     */
    private Map<Code, T> dataMap = new HashMap<>();

    private ContentNode contentNode;

    @Override
    public String toString() {
        // Only data and dataMap appear in the text; code and contentNode are left out.
        return "ComputeData{" +
            "data=" + data +
            ", dataMap=" + dataMap +
            '}';
    }

    public Code getCode() {
        return code;
    }

    public ContentNode getContentNode() {
        return contentNode;
    }

    public T getData() {
        return data;
    }

    public Map<Code, T> getDataMap() {
        return dataMap;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public void setContentNode(ContentNode contentNode) {
        this.contentNode = contentNode;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDataMap(Map<Code, T> dataMap) {
        this.dataMap = dataMap;
    }
}
