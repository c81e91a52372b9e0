/*
 * Expression parser whose c method gives null on every call; it reads neither the argument array
 * nor the runtime context and keeps no state between calls.
 */
package com.zalnotra.android.traffic.landingpage.dx.dataparser;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * The data parser ChameleonTemplateManager registers on the "trafficx" DX engine under id
 * -9004860359991987473. The template function behind that id is not in this tree (no landing-page
 * template is shipped and no code evaluates the id), and the DinamicX stand-in renders no
 * template, so nothing calls it: its evaluation returns null, the template's default.
 */
public final class DxDataParserF extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public final Object c(Object[] args, DXRuntimeContext runtimeContext) {
        // No argument count or type is checked, so a null or empty args array cannot make this
        // throw.
        return null;
    }
}
