// Stands in for com.taobao.message.common.inter.service.type.FetchType of the message SDK.
package com.taobao.message.common.inter.service.type;

public enum FetchType {
    FetchTypeNew,
    FetchTypeOld;
}
