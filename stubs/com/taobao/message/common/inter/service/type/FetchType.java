// Stands in for com.taobao.message.common.inter.service.type.FetchType of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.common.inter.service.type;

public enum FetchType {
    FetchTypeNew,
    FetchTypeOld;
}
