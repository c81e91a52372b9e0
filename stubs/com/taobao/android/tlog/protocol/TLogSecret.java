// Stand-in for the TLog SDK's TLogSecret: keeps the RSA public key it is given (nothing is
// encrypted or sent here).
package com.taobao.android.tlog.protocol;

public class TLogSecret {

    private static final TLogSecret INSTANCE = new TLogSecret();

    private volatile String mRsaPublicKey;

    public static TLogSecret getInstance() {
        return INSTANCE;
    }

    public void setRsapublickey(String key) {
        mRsaPublicKey = key;
    }

    public String getRsapublickey() {
        return mRsaPublicKey;
    }
}
