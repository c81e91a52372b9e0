// Stands in for com.taobao.message.kit.monitor.a_2 of the message SDK.
package com.taobao.message.kit.monitor;

public interface a_2 {
}
