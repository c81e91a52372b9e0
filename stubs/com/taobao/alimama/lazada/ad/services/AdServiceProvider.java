// Stand-in for the ad SDK's service contract (com.taobao.alimama.lazada.ad.services.AdServiceProvider).
package com.taobao.alimama.lazada.ad.services;

public interface AdServiceProvider {
    String getServiceName();
}
