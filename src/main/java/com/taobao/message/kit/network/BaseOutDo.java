/*
 * Serializable base for response data objects: it holds the api name, v and the ret array with
 * Lombok accessors, and subclasses supply the payload through getData.
 */
package com.taobao.message.kit.network;

import java.io.Serializable;
import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class BaseOutDo implements Serializable {
    private String api;
    private String v;
    private String[] ret;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BaseOutDo [api=");
        builder.append(api);
        builder.append(", v=");
        builder.append(v);
        builder.append(", ret=");
        // Arrays.toString prints ret element by element and gives "null" when ret is unset.
        builder.append(Arrays.toString(ret));
        builder.append("]");
        return builder.toString();
    }

    public abstract Object getData();
}
