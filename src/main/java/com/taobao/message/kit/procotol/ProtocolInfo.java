/*
 * fastjson target for a protocol message: the raw body, a header, and bodyEntity, which
 * ProtocolParser fills using the parser chosen by header.type.
 */
package com.taobao.message.kit.procotol;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ProtocolInfo {
    public String body;
    public Object bodyEntity;
    public HeadInfo header;

    @Keep
    public static class HeadInfo implements Serializable {
        public String accessCode;
        public int namespace;
        public int type;
        public String version;
    }
}
