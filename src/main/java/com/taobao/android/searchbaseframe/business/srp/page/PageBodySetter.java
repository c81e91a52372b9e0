/*
 * View setter that appends a child view to the page's root layout through PageView.addContent;
 * removal requests are ignored and the view stays attached.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class PageBodySetter implements ViewSetter {
	final BaseSrpPageWidget widget;

	PageBodySetter(BaseSrpPageWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onRemoveView(@NonNull View view) {
		// do nothing
	}

	@Override
	public final void onAddView(@NonNull View view) {
		PageView pageView = (PageView) widget.getIView();
		pageView.addContent(view);
	}


}
