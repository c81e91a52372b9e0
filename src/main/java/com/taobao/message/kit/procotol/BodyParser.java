/*
 * Turns a message body string into a typed BODY; the parser is chosen per header type.
 */
package com.taobao.message.kit.procotol;

import androidx.annotation.NonNull;

public interface BodyParser<BODY> {
    BODY parse(@NonNull String str);
}
