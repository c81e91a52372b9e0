/*
 * Supplies the extension hooks for the CML template engine. getDataParsers builds a new
 * DXLongSparseArray on each call and hands it one CMLExpressionParser, built with argument 1,
 * under a fixed long key. The other three getters return null.
 */
package com.zalnotra.android.ug.biz.dx;

import androidx.annotation.Keep;

import com.zalnotra.android.chameleon.expression.CMLExpressionParser;
import com.zalnotra.android.chameleon.template.CMLDXExtensionProvider;
import com.taobao.android.abilitykit.g_2;
import com.taobao.android.dinamicx.expression.parser.h;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.s_2;
import com.taobao.android.dinamicx.widget.z_2;

@Keep
public class UgCMLFoundationProvider implements CMLDXExtensionProvider {
    private static final String TAG = "UG-UgCMLProvider";

    @Override
    public DXLongSparseArray<h> getDataParsers() {
        DXLongSparseArray<h> parsers = new DXLongSparseArray();
        parsers.i(-6117888957490144355L, new CMLExpressionParser(1));
        return parsers;
    }

    @Override
    public DXLongSparseArray<g_2> getAbilities() {
        // No abilities are supplied, and callers receive null rather than an empty array.
        return null;
    }

    @Override
    public DXLongSparseArray<s_2> getEventHandlers() {
        return null;
    }

    @Override
    public DXLongSparseArray<z_2> getWidgetNodes() {
        return null;
    }
}
