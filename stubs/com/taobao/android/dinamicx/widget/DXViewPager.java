// Stand-in for DinamicX's DXViewPager: a slider layout node whose pages are child nodes.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DXViewPager extends DXLayout {
    public DXViewPager() {
    }

    @Override
    protected View onCreateView(Context context) {
        return new ViewPager(context);
    }
}
