// Stand-in for the ad SDK's network answer callback (com.taobao.alimama.lazada.ad.net.core.response.ResponseCallback).
package com.taobao.alimama.lazada.ad.net.core.response;

public interface ResponseCallback {
    void onResponse(NetResponse response);
}
