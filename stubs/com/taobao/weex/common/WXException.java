// Stand-in for Weex's WXException: a registration or bridge error.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
