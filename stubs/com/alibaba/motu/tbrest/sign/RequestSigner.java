// Stands in for com.alibaba.motu.tbrest.sign.RequestSigner of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest.sign;

public class RequestSigner {
    public RequestSigner() {
    }

    public RequestSigner(String p0, String p1, boolean p2) {
    }

    public String sign(String p0) {
        return null;
    }
}
