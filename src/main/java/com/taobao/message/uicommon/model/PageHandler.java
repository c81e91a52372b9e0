/*
 * Single-method interface: implementations receive a PageInfo and a bizCode string and return
 * nothing.
 */
package com.taobao.message.uicommon.model;

/**
 * PageHandler负责解析PageInfo并跳转
 */

public interface PageHandler {
    void open(PageInfo pageInfo,String bizCode);
}
