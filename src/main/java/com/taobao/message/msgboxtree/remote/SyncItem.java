/*
 * Serializable value object that identifies one sync entry by data type, namespace and id. @Keep
 * preserves it through code shrinking, and the fixed serialVersionUID keeps serialized forms
 * compatible.
 */
package com.taobao.message.msgboxtree.remote;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SyncItem implements Serializable{
    private static final long serialVersionUID = 1L;
    private String syncDataType;

    private int syncNamespace;

    private long syncId;

    public String getSyncDataType() {
        return syncDataType;
    }

    public long getSyncId() {
        return syncId;
    }

    public int getSyncNamespace() {
        return syncNamespace;
    }

    public void setSyncDataType(String syncDataType) {
        this.syncDataType = syncDataType;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public void setSyncNamespace(int syncNamespace) {
        this.syncNamespace = syncNamespace;
    }

    @Override
    public String toString() {
        // Prints the three fields in the order type, id, namespace, which differs from the order
        // in which the fields are declared.
        return "SyncItem{" +
                "syncDataType='" + syncDataType + '\'' +
                ", syncId=" + syncId +
                ", syncNamespace=" + syncNamespace +
                '}';
    }
}
