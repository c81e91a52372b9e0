package com.taobao.message.common.inter.service;

// Stands in for com.taobao.message.common.inter.service.b_2 of the message SDK, which the first commit uses but does not hold.
public interface b_2 {
}
