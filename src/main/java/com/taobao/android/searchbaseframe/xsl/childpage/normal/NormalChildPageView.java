/*
 * Supplies the root view of a normal child page, which is a FrameLayout that fills its parent in
 * both directions. The page's list view is later added into it. CREATOR builds a fresh instance on
 * each call and ignores its argument.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public final class NormalChildPageView extends BaseWidgetView<FrameLayout, IXslNormalChildPresenter> {
	public static final Creator<Void, NormalChildPageView> CREATOR = new Creator<Void, NormalChildPageView>() {
		@NonNull @Override
		public NormalChildPageView create(Void aVoid) {
			return new NormalChildPageView();
		}
	};

	private FrameLayout frameLayout;

	@Override
	public final FrameLayout onCreateView(Activity activity, ViewGroup viewGroup) {
		// A new layout is built on each call and stored in the field, replacing any earlier one.
		frameLayout = new FrameLayout(activity);
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return frameLayout;
	}
}
