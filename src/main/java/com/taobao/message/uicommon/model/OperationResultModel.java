package com.taobao.message.uicommon.model;

/**
 * 请求结果公共对象
 */
public class OperationResultModel <T,V>{
    //请求是否成功
    public boolean success = false;
    //请求结果异常原因描述 成功则无赋值
    public String errorCode;
    //请求结果数据
    public T data;
    //请求原数据 按照各自业务规则放入
    public V context;
    //请求上下文
    public String ccode;
}
