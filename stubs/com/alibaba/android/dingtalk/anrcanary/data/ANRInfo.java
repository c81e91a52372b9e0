// Stand-in for the ANR canary SDK's ANRInfo: one ANR snapshot (header values, task lists, found cause, time).
package com.alibaba.android.dingtalk.anrcanary.data;

public class ANRInfo {
    private com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo anrReasonInfo;
    private java.util.HashMap<String, Object> headerInfo = new java.util.HashMap<>();
    private java.util.List historyTaskInfoList;
    private java.util.List pendingTaskInfoList;
    private Object currentTaskInfo;
    private java.util.List lostThreadSummaryInfoList;
    private int taskCount;
    private String anrProcess;
    private long anrTimestamp = System.currentTimeMillis();

    public ANRInfo() {
    }

    public static class Builder {
        private final ANRInfo info = new ANRInfo();

        public Builder historyTaskInfoList(java.util.List list) {
            info.historyTaskInfoList = list;
            return this;
        }

        public Builder pendingTaskInfoList(java.util.List list) {
            info.pendingTaskInfoList = list;
            return this;
        }

        public Builder currentTaskInfo(Object taskInfo) {
            info.currentTaskInfo = taskInfo;
            return this;
        }

        public Builder lostThreadSummaryInfoList(java.util.List list) {
            info.lostThreadSummaryInfoList = list;
            return this;
        }

        public Builder taskCount(int count) {
            info.taskCount = count;
            return this;
        }

        public Builder anrProcess(String process) {
            info.anrProcess = process;
            return this;
        }

        public Builder anrReasonInfo(com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo reasonInfo) {
            info.anrReasonInfo = reasonInfo;
            return this;
        }

        public ANRInfo build() {
            return info;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void addAllHeaderInfo(java.util.Map info) {
        if (info != null) {
            headerInfo.putAll(info);
        }
    }

    public void addHeaderInfo(String key, Object value) {
        headerInfo.put(key, value);
    }

    public java.util.HashMap<String, Object> getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(java.util.HashMap<String, Object> headerInfo) {
        this.headerInfo = headerInfo == null ? new java.util.HashMap<String, Object>() : headerInfo;
    }

    /** The ANR time as text, used to name its files, e.g. "20240105-143000-123" (TimestampFormat). */
    public String getAnrTime() {
        java.text.SimpleDateFormat format = com.alibaba.android.dingtalk.anrcanary.utils.TimestampFormat.timestampFormat;
        synchronized (format) {
            return format.format(new java.util.Date(anrTimestamp));
        }
    }

    public long getAnrTimestamp() {
        return anrTimestamp;
    }

    public void setAnrTimestamp(long anrTimestamp) {
        this.anrTimestamp = anrTimestamp;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentTaskInfo() {
        return (T) currentTaskInfo;
    }

    public java.util.List getHistoryTaskInfoList() {
        return historyTaskInfoList;
    }

    public java.util.List getPendingTaskInfoList() {
        return pendingTaskInfoList;
    }

    public java.util.List getLostThreadSummaryInfoList() {
        return lostThreadSummaryInfoList;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public String getAnrProcess() {
        return anrProcess;
    }

    public com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo getAnrReasonInfo() {
        return anrReasonInfo;
    }

    public void setAnrReasonInfo(com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo reasonInfo) {
        anrReasonInfo = reasonInfo;
    }
}
