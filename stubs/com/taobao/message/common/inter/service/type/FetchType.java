package com.taobao.message.common.inter.service.type;

// Stands in for com.taobao.message.common.inter.service.type.FetchType of the message SDK, which the first commit uses but does not hold.
public enum FetchType {
    FetchTypeNew,
    FetchTypeOld;
}
