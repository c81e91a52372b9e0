/*
 * Holds the XSL header's weex module creator, null until SFXslConfig copies the core's one.
 */
package com.taobao.android.searchbaseframe.xsl;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;

public class XslHeaderFactory {

    @Nullable
    public Creator<BaseDynModParamPack, Object> weexModWidget;

}
