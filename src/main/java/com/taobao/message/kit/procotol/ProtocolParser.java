/*
 * Parses protocol JSON into ProtocolInfo and decodes its body with the BodyParser registered for
 * the header's type, reporting failures as ProtocolResult error 20001.
 */
package com.taobao.message.kit.procotol;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.kit.result.ProtocolResult;

public final class ProtocolParser {
    @NonNull
    public static ProtocolResult<ProtocolInfo> parse(String json) {
        try {
            return parseInternal(json);
        } catch (Exception e) {
            // When e_2.v() is true, the exception is rethrown wrapped in IllegalArgumentException
            // instead of being returned as an error.
            if (e_2.v()) {
                throw new IllegalArgumentException("message parse error.", e);
            }
            return ProtocolResult.error("20001", e.toString());
        }
    }

    @NonNull
    private static ProtocolResult<ProtocolInfo> parseInternal(String json) {
        ProtocolInfo protocolInfo = JSON.parseObject(json, ProtocolInfo.class);
        if (protocolInfo != null) {
            ProtocolInfo.HeadInfo headInfo = protocolInfo.header;
            if (headInfo != null) {
                BodyParser parser = ProtocolTypeMapping.getParser(headInfo.type);
                // For example, a header type with no registered parser gives error 20001 "unknow
                // type." and leaves bodyEntity unset.
                if (parser == null) {
                    return ProtocolResult.error("20001", "unknow type.");
                }
                // Any exception thrown by the body parser is caught in parse.
                protocolInfo.bodyEntity = parser.parse(protocolInfo.body);
                return ProtocolResult.success(protocolInfo);
            }
        }
        return ProtocolResult.error("20001", "protocolInfo/header is null.");
    }
}
