/*
 * SRP widget for the recommend header. Unlike the error widget, it takes its presenter and view
 * creators from static fields. These are set once at class load to the creators declared on
 * RcmdHeaderPresenter and BaseRcmdHeaderView, not taken from the recommend factory.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class RcmdHeaderWidget extends BaseSrpWidget {
	/**
	 * Both creators are filled in by the static block and shared by every instance.
	 */
	private static Creator<Void, Object> presenterCreator;
	private static Creator<Void, ? extends IBaseRcmdHeaderView> viewCreator;

	public RcmdHeaderWidget(@NonNull Activity paramActivity,
			@NonNull IWidgetHolder paramIWidgetHolder,
			@NonNull WidgetModelAdapter paramWidgetModelAdapter,
			@Nullable ViewGroup paramViewGroup,
			@Nullable ViewSetter paramViewSetter) {
		super(paramActivity, paramIWidgetHolder, paramWidgetModelAdapter,
				paramViewGroup, paramViewSetter);
	}

	protected final String getLogTag() {
		return "BaseRcmdHeaderWidget";
	}

	@NonNull
	protected final IPresenter onCreatePresenter() {
		// Each call returns a new presenter, and that creator ignores the null argument.
		return (IPresenter) presenterCreator.create(null);
	}

	protected final IView onCreateView() {
		return (IView) viewCreator.create(null);
	}

	static {
		presenterCreator = RcmdHeaderPresenter.creator;
		viewCreator = BaseRcmdHeaderView.creator;
	}
}
