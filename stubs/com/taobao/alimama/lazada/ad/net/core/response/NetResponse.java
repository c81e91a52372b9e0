// Stand-in for the ad SDK's network answer (com.taobao.alimama.lazada.ad.net.core.response.NetResponse): the
// code (null when the request failed before an answer), its message and the data.
package com.taobao.alimama.lazada.ad.net.core.response;

public class NetResponse {
    public String code;
    public String codeMsg;
    public Object data;
}
