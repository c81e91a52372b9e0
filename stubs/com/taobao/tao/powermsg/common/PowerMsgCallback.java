// Stand-in for the PowerMsg result callback (com.taobao.tao.powermsg.common.PowerMsgCallback).
package com.taobao.tao.powermsg.common;

public interface PowerMsgCallback extends IPowerMsgCallback {
}
