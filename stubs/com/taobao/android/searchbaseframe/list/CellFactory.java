// Stands in for com.taobao.android.searchbaseframe.list.CellFactory of the search base frame: makes the list's
// cell view holders. Each cell bean class has a creator for the list style and one for the waterfall style.
package com.taobao.android.searchbaseframe.list;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.HashMap;
import java.util.Map;

public class CellFactory<BEAN> {
    private final Map<Class<?>, b_2> listCreators = new HashMap<>();
    private final Map<Class<?>, b_2> waterfallCreators = new HashMap<>();

    private com.taobao.android.searchbaseframe.SCore core;

    public CellFactory() {
    }

    /** A factory of the given core's lists. */
    public CellFactory(com.taobao.android.searchbaseframe.SCore core) {
        this.core = core;
    }

    public com.taobao.android.searchbaseframe.SCore getCore() {
        return core;
    }

    /** The cell bean of a list item's JSON (parsed by the core's cell parsers by its "tItemType"), or null. */
    public com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean parseCell(
            com.alibaba.fastjson.JSONObject json, Object result, Object extra) {
        if (core == null) {
            return null;
        }
        Object cell = core.b().b(json, result, extra);
        return cell instanceof com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean
                ? (com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean) cell : null;
    }

    /** Registers the holder creators of a cell bean class. */
    public void register(Class<?> beanClass, b_2 listCreator, b_2 waterfallCreator) {
        listCreators.put(beanClass, listCreator);
        waterfallCreators.put(beanClass, waterfallCreator);
    }

    /** Registers the holder creator of a cell bean class for one style. */
    public void d(ListStyle style, Class<?> beanClass, b_2 creator) {
        (style == ListStyle.WATERFALL ? waterfallCreators : listCreators).put(beanClass, creator);
    }

    /** A holder for a bean of the given class in the given style, or null when none is registered. */
    public Object create(Class<?> beanClass, CellWidgetParamsPack pack) {
        b_2 creator = (pack != null && pack.listStyle == ListStyle.WATERFALL ? waterfallCreators : listCreators)
                .get(beanClass);
        return creator == null ? null : creator.create(pack);
    }

    /** Makes a cell view holder from a CellWidgetParamsPack. */
    public interface b_2 extends Creator<Object, Object> {
        @Override
        Object create(Object pack);
    }

    /** A b_2 whose builders may take the pack typed. */
    public abstract static class CellWidgetCreator implements b_2 {
        @Override
        public Object create(Object pack) {
            return pack instanceof CellWidgetParamsPack ? create((CellWidgetParamsPack) pack) : null;
        }

        public WidgetViewHolder create(CellWidgetParamsPack pack) {
            return null;
        }
    }

    /** What a cell holder is built from. */
    public static class CellWidgetParamsPack {
        public Activity activity;
        public IWidgetHolder parent;
        public ViewGroup viewGroup;
        public ListStyle listStyle;
        public int boundWidth;
        public WidgetModelAdapter modelAdapter;

        public CellWidgetParamsPack() {
        }

        public CellWidgetParamsPack(Activity activity, IWidgetHolder parent, ViewGroup viewGroup, ListStyle listStyle,
                                    int boundWidth, WidgetModelAdapter modelAdapter) {
            this.activity = activity;
            this.parent = parent;
            this.viewGroup = viewGroup;
            this.listStyle = listStyle;
            this.boundWidth = boundWidth;
            this.modelAdapter = modelAdapter;
        }
    }
}
