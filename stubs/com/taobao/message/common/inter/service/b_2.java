// Stands in for com.taobao.message.common.inter.service.b_2 of the message SDK.
package com.taobao.message.common.inter.service;

public interface b_2 {
}
