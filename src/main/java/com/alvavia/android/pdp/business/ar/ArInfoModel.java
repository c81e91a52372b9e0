/*
 * Serializable AR data holder; hasAction reports true only for a non-null, non-empty action URL.
 */
package com.alvavia.android.pdp.business.ar;

import android.text.TextUtils;

import java.io.Serializable;

public class ArInfoModel implements Serializable {
    public String arActionUrl;
    public String arCoverUrl;
    public String arText;

    public boolean hasAction() {
        return !TextUtils.isEmpty(arActionUrl);
    }
}
