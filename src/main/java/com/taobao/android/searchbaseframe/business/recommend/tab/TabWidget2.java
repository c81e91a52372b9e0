/*
 * Widget that hosts the tab strip. Its presenter and view come from the tabPresenter and tabView
 * creators of the rcmd factory, each called with null.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class TabWidget2 extends BaseSrpWidget {

	public TabWidget2(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter model, @Nullable ViewGroup stub, @Nullable ViewSetter setter) {
		super(activity, parent, model, stub, setter);
	}

	@Override
	protected final String getWidgetName() {
		// The widget is identified by this name, not by its class name.
		return "BaseRcmdTabWidget";
	}

	@Override
	protected final IPresenter createPresenter() {
		// The results are cast to TabPresenter and TabView2, so the factory entries must produce
		// those types or the cast throws ClassCastException.
		return (TabPresenter) ((RcmdFactory) getWidgetCore().factory().rcmd()).tabPresenter
				.create(null);
	}

	@Override
	protected final IView createIView() {
		return (TabView2) ((RcmdFactory) getWidgetCore().factory().rcmd()).tabView
				.create(null);
	}
}
