/*
 * Builds a string key from a type and a target object; ProtocolHandlerRegistry stores
 * implementations of it per protocol type.
 */
package com.taobao.message.ripple;

import java.io.Serializable;

public interface RippleKeyResolver<PARAM, CONTEXT> {

    public String buildKey(Serializable type, Object target);

}
