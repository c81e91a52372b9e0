/*
 * Serializable error detail from a voucher response: a key, a message to show, and a message to
 * log.
 */
package com.zalnotra.android.component.voucher.bean;

import java.io.Serializable;
import java.util.List;

public class ErrorCode implements Serializable {

    public String key;
    public String displayMessage;
    public String logMessage;
    public List<String> errorCodeParams;
}
