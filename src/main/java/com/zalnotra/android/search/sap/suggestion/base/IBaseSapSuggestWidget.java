/*
 * Marker interface typing the suggestion widget as a ModWidget; it adds no methods of its own.
 */
package com.zalnotra.android.search.sap.suggestion.base;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.widget.ModWidget;

import java.util.List;

public interface IBaseSapSuggestWidget extends ModWidget {

}
