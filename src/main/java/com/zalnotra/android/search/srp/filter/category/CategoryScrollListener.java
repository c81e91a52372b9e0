/*
 * Keeps the selected category value in view after every layout change of the group. It reads the
 * template data back from the first child's DX root view as a TreeFilterGroupBean. When a value is
 * set, it looks for the direct TextView child whose text equals the next item's info and scrolls
 * to that child's top. When no value is set, it scrolls back to the top, and any exception ends
 * the pass silently.
 */
package com.zalnotra.android.search.srp.filter.category;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.search.srp.filter.bean.TreeFilterGroupBean;
import com.taobao.android.dinamicx.DXRootView;

final class CategoryScrollListener implements View.OnLayoutChangeListener {

    final ScrollView scrollView;
    final ViewGroup group;

    CategoryScrollListener(ViewGroup group, ScrollView scrollView) {
        this.group = group;
        this.scrollView = scrollView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Null template data, a missing nextFilterItem or a failed cast throws inside this block
        // and is swallowed by the catch, leaving the scroll position unchanged.
        try {
            if (group.getChildCount() > 0 && group.getChildAt(0) instanceof ChameleonContainer) {
                ChameleonContainer container = (ChameleonContainer) group.getChildAt(0);
                DXRootView rootView = container.getDXRootView();
                TreeFilterGroupBean treeFilterBean = JSON.toJavaObject(rootView.getData(), TreeFilterGroupBean.class);
                // A null or empty value means nothing is selected, so the else branch sends the
                // list back to its start.
                if (!TextUtils.isEmpty(treeFilterBean.value)) {
                    final String valueName = treeFilterBean.nextFilterItem.info;
                    View valueView = null;
                    for (int i = 0; i < rootView.getChildCount(); i++) {
                        View child = rootView.getChildAt(i);
                        if (child instanceof TextView) {
                            // Only direct children of the root view are searched, and a match
                            // needs exactly equal text, so a TextView nested deeper is never
                            // found.
                            if (((TextView) child).getText().equals(valueName)) {
                                valueView = child;
                                break;
                            }
                        }
                    }

                    // If no child matched, the scroll position stays where it was.
                    if (valueView != null && valueView.getTop() > 0) {
                        scrollView.smoothScrollTo(0, valueView.getTop());
                    }
                } else {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
