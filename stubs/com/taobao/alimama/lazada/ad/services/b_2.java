// Stand-in for the ad SDK's named-service contract (com.taobao.alimama.lazada.ad.services.b_2, obfuscated name
// kept): b() names the service.
package com.taobao.alimama.lazada.ad.services;

public interface b_2 {
    String b();
}
