// Stands in for com.taobao.message.common.inter.service.b_2 of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.common.inter.service;

public interface b_2 {
}
