/*
 * Widget contract for a normal child page: a hide callback and access to the RecyclerView of its
 * list.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.widget.ModWidget;

public interface IXslNormalChildWidget extends ModWidget {

    void onHidden();

    RecyclerView getRecyclerView();
}
