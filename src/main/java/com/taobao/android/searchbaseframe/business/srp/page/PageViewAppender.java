/*
 * View setter that appends a child view to the page's root layout through addContent, above the
 * content layout, and throws IllegalStateException on any removal request.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class PageViewAppender implements ViewSetter {
	final BaseSrpPageWidget widget;

	PageViewAppender(BaseSrpPageWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onRemoveView(@NonNull View view) {
		throw new IllegalStateException("can't remove");
	}

	@Override
	public final void onAddView(@NonNull View view) {
		PageView pageView = (PageView) widget.getIView();
		pageView.addContent(view);
	}


}
