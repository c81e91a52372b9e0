/*
 * A UDP detect config that always passes one fixed string as the parent's fourth argument and
 * forwards the rest.
 */
package com.alibaba.netspeed.network;

import org.json.JSONObject;

public final class QuicDetectConfig extends UdpDetectConfig {
	
	public QuicDetectConfig(String taskId, String domain, int port, int cycleNum, JSONObject userdata) {
		super(taskId, domain, port, "0x0x0x0-quic-x0x0x0x", cycleNum, userdata);
	}
}
