package com.alibaba.netspeed.network;

/**
 * HTTP鉴权信息
 */
public final class HttpCredential {

}
