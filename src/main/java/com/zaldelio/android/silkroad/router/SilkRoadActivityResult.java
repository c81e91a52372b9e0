/*
 * Bundles an activity result's request code, result code and Intent into one Serializable object,
 * storing each argument as given.
 */
package com.zaldelio.android.silkroad.router;

import android.content.Intent;

import java.io.Serializable;

public class SilkRoadActivityResult implements Serializable
{
    public int mRequestCode;
    public int mResultCode;
    public Intent mData;

    public SilkRoadActivityResult(int requestCode, int resultCode, Intent data) {
        this.mRequestCode = requestCode;
        this.mResultCode = resultCode;
        this.mData = data;
    }
}
