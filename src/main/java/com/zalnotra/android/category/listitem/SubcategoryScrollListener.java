/*
 * After each layout of a section view, scrolls the enclosing ScrollView to the module whose
 * position is stored as collapseId in the dynamic engine's mutable data, or to the top when none
 * is set. The target is found by matching the module's title against TextView children of the
 * rendered root. When the helper allows closing, the scroll is offset by the height of a close
 * header. Any exception is swallowed, so a bad id or missing view leaves the scroll position
 * unchanged.
 */
package com.zalnotra.android.category.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.category.bean.CategorySectionBean;
import com.zalnotra.catalog.SearchGlobal;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRootView;

/**
 *  判断DxElement的Layout改变后滑动到选中的index位置
 */
final class SubcategoryScrollListener implements View.OnLayoutChangeListener {

    /**
     * helper supplies allowClose, and container is the section view whose first child should be
     * the rendered DXRootView.
     */
    final SubcategoryClickHelper helper;
    final Context context;
    final ScrollView scrollView;
    final ViewGroup container;

    SubcategoryScrollListener(SubcategoryClickHelper helper, Context context, ScrollView scrollView, ViewGroup container) {
        this.helper = helper;
        this.context = context;
        this.scrollView = scrollView;
        this.container = container;

    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            // The engine chain is looked up again on each access, and every link must be non-null
            // before collapseId is read.
            if (SearchGlobal.getInstance().getOrCreateDinamic(context) != null
                    && SearchGlobal.getInstance().getOrCreateDinamic(context).getEngine() != null
                    && SearchGlobal.getInstance().getOrCreateDinamic(context).getEngine().getMutableData() != null) {
                int closeH = 0;
                // closeH is the measured height of the first child of the ScrollView's
                // LinearLayout, and it is taken only when closing is allowed.
                if (helper.allowClose && scrollView != null
                        && scrollView.getChildCount() > 0
                        && scrollView.getChildAt(0) instanceof LinearLayout
                        && scrollView.getChildAt(0) != null
                        && ((LinearLayout) scrollView.getChildAt(0)).getChildCount() > 0
                        && ((LinearLayout) scrollView.getChildAt(0)).getChildAt(0) != null) {
                    View close = ((LinearLayout) scrollView.getChildAt(0)).getChildAt(0);
                    closeH = close.getMeasuredHeight();
                }
                String collapseId = SearchGlobal.getInstance().getOrCreateDinamic(context).getEngine().getMutableData().getString("collapseId");
                // A missing or empty collapseId scrolls back to the top.
                if (TextUtils.isEmpty(collapseId) && scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                } else {
                    if (container.getChildCount() > 0 && container.getChildAt(0) instanceof DXRootView) {
                        // parseInt throws on a non-numeric id, and the outer catch then ends the
                        // handler without scrolling.
                        int index = Integer.parseInt(collapseId);
                        DXRootView rootView = (DXRootView) container.getChildAt(0);
                        JSONObject data = rootView.getData();
                        CategorySectionBean sectionBean = JSON.toJavaObject(data, CategorySectionBean.class);
                        // index must fall inside modules: a collapseId of 5 with 3 modules does
                        // nothing.
                        if (sectionBean != null && sectionBean.modules != null && sectionBean.modules.size() > index && sectionBean.modules.getJSONObject(index) != null) {

                            String title = sectionBean.modules.getJSONObject(index).getString("title");
                            View view = null;
                            // Only direct children of the root view are searched, and the first
                            // TextView whose text equals the title is used.
                            for (int i = 0; i < rootView.getChildCount(); i++) {
                                View child = rootView.getChildAt(i);
                                if (child instanceof TextView && ((TextView) child).getText().equals(title)) {
                                    view = child;
                                    break;
                                }
                            }

                            if (view != null && scrollView != null) {
                                // The 15dp dimension leaves a margin above the title. With a title
                                // top of 300, closeH of 48 and 15dp resolving to 30px, the target
                                // y is 300 + 48 - 30 = 318.
                                scrollView.smoothScrollTo(0, view.getTop() + closeH - (int) context.getResources().getDimension(R.dimen.laz_ui_adapt_15dp));
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }

    }
}
