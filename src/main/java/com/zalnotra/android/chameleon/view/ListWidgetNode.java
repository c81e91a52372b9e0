/*
 * Inherits all scrolling and layout from the scroller base. build and the nested factory each
 * return a new, empty ListWidgetNode, so nodes made either way keep this type.
 */
package com.zalnotra.android.chameleon.view;

import com.taobao.android.dinamicx.widget.DXScrollerLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** List: a scroller whose rows are the template's item nodes. */
public class ListWidgetNode extends DXScrollerLayout {

    @Override
    public DXWidgetNode build(Object param) {
        return new ListWidgetNode();
    }

    public static final class ListWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new ListWidgetNode();
        }
    }
}
