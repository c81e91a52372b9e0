package com.alibaba.netspeed.network;

/**
 * HTTP鉴权信息回调
 */
public interface HttpCredentialCallback {
    /**
     * 获取鉴权信息
     * @return 鉴权信息
     */
    HttpCredential getCredential();
}
