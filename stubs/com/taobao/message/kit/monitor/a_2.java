// Stands in for com.taobao.message.kit.monitor.a_2 of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.kit.monitor;

public interface a_2 {
}
