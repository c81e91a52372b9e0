/*
 * Routes a child list's view into the page by adding it to the widget's root view group. Any
 * removal throws, so a list added this way stays in the page.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class PageViewSetter implements ViewSetter {
    final XslNormalChildPageWidget widget;

    PageViewSetter(XslNormalChildPageWidget widget) {

        this.widget = widget;
    }

    @Override
    public final void addView4(@NonNull View view) {

        ((ViewGroup)widget.getView()).addView(view);
    }

    @Override
    public final void removeView(@NonNull View view) {

        throw new IllegalStateException("can't remove list from page");
    }
}
