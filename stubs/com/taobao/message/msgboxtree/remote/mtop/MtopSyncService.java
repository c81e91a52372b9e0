// Stands in for com.taobao.message.msgboxtree.remote.mtop.MtopSyncService of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.msgboxtree.remote.mtop;

public class MtopSyncService {
    public MtopSyncService() {
    }

    public MtopSyncService(String p0) {
    }
}
