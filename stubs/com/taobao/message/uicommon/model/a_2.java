// Stands in for com.taobao.message.uicommon.model.a_2 of the message SDK.
package com.taobao.message.uicommon.model;

public class a_2 {
    public a_2() {
    }
}
