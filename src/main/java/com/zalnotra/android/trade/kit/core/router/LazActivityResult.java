/*
 * Holds the request code, result code and result Intent of one activity result as a Serializable
 * object whose public fields are set by the constructor.
 */
package com.zalnotra.android.trade.kit.core.router;

import android.content.Intent;

import java.io.Serializable;

public class LazActivityResult implements Serializable {
    public int mRequestCode;
    public int mResultCode;
    public Intent mData;

    public LazActivityResult(int requestCode, int resultCode, Intent data) {
        this.mRequestCode = requestCode;
        this.mResultCode = resultCode;
        this.mData = data;
    }
}
