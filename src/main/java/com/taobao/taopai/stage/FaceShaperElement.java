/*
 * Carries an AMShapeData instance and a public enabled flag that is true by default; this class
 * makes no native calls of its own.
 */
package com.taobao.taopai.stage;

import com.taobao.android.alimedia.item.AMShapeData;

public class FaceShaperElement extends NoOpElement {

    final AMShapeData shapeData = new AMShapeData();
    public boolean enabled = true;

}
