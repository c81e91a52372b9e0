/*
 * Contract for a module widget that exposes the view used as the sticky mask and a raw list of
 * header entries.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.ModWidget;

import java.util.ArrayList;

/**
 * 列表的悬浮头view
 */
public interface IXslListHeaderView extends ModWidget {
    View getStickyMaskView();
    ArrayList getHeaderList();
}
