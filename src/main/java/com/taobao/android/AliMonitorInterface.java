package com.taobao.android;

/**
 * 性能统计接口
 */
public interface AliMonitorInterface {

    /**
     * 提交计数类性能数据
     * 
     * @param module 性能采集的module
     * @param monitorPoint 监控点
     * @param counterName 计数项名称
     * @param value 性能数据的实际值
     */
    void commitCounter(String module, String monitorPoint, String counterName, double value);

    /**
     * 提交成功告警
     * 
     * @param monitorPoint 监控点
     */
    void commitSuccess(String monitorPoint);

    /**
     * 提交失败告警
     * 
     * @param monitorPoint 监控点
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void commitFail(String monitorPoint, String errorCode, String errorMsg);

    void beginTransaction(AliMonitorTransaction monitorTransaction, String appMonitorTransactionName);

    void endTransaction(AliMonitorTransaction monitorTransaction, String appMonitorTransactionName);
}
