/*
 * List widget for one recommend tab page, acting as a child page with its own scope tag. Its
 * presenter and view, plus its error, footer, header and loading child widgets, all come from the
 * recommend factory, with each child built from the param pack the base class supplies. Loading is
 * lazy: requestTabLoad asks the presenter for initial data and records that it did so.
 * bindRecyclerView announces the recycler view through a ViewPagerEvent before running the base
 * class hook.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.IRcmdListWidget;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseRcmdTabListWidget extends BaseListWidget2 implements IRcmdListWidget, com.taobao.android.searchbaseframe.widget.ChildPageWidget {
	/**
	 * Starts false and only becomes true in requestTabLoad; nothing here resets it.
	 */
	private boolean tabLoaded;

	public BaseRcmdTabListWidget(@NonNull Activity paramActivity,
			@NonNull IWidgetHolder paramIWidgetHolder,
			@NonNull WidgetModelAdapter paramWidgetModelAdapter,
			@Nullable ViewGroup paramViewGroup,
			@Nullable ViewSetter paramViewSetter) {
		super(paramActivity, paramIWidgetHolder, paramWidgetModelAdapter,
				paramViewGroup, paramViewSetter);
	}

	protected final String getLogTag() {
		return "BaseRcmdTabListWidget";
	}

	@Nullable
	public String getScopeTag() {
		// Constant tag that marks this widget's scope as a child page.
		return "childPageWidget";
	}

	@NonNull
	protected final IPresenter onCreatePresenter() {
		return (IPresenter) ((RcmdFactory) getCore().factory().rcmd()).tabListPresenter
				.create(null);
	}

	@NonNull
	protected final IView onCreateView() {
		return (IView) ((RcmdFactory) getCore().factory().rcmd()).tabListView.create(null);
	}

	@NonNull
	protected final IWidget createErrorWidget(@NonNull BaseSrpParamPack paramBaseSrpParamPack) {
		return (IWidget) ((RcmdFactory) getCore().factory().rcmd()).errorWidget
				.create(paramBaseSrpParamPack);
	}

	@NonNull
	protected final IWidget createFooterWidget(@NonNull BaseSrpParamPack paramBaseSrpParamPack) {
		return ((RcmdFactory) getCore().factory().rcmd()).listFooterWidget
				.create(paramBaseSrpParamPack);
	}

	protected final IWidget createHeaderWidget(@NonNull BaseSrpParamPack paramBaseSrpParamPack) {
		return ((RcmdFactory) getCore().factory().rcmd()).listHeaderWidget
				.create(paramBaseSrpParamPack);
	}

	@NonNull
	protected final IWidget createLoadingWidget(@NonNull BaseSrpParamPack paramBaseSrpParamPack) {
		return (IWidget) ((RcmdFactory) getCore().factory().rcmd()).loadingWidget
				.create(paramBaseSrpParamPack);
	}

	public final void bindRecyclerView() {
		// The event goes out before onRecyclerViewBound, so listeners see the view first; the cast
		// fails if the recycler view is not a PartnerRecyclerView.
		postEvent(ViewPagerEvent.RecyclerBind
				.of((PartnerRecyclerView) getRecyclerView()));
		onRecyclerViewBound();
	}

	public final boolean isTabLoaded() {
		return this.tabLoaded;
	}

	/**
	 * The flag is set only after loadInitialData returns, so an exception there leaves the tab
	 * unloaded; nothing checks the flag here, so each call starts another load.
	 */
	public final void requestTabLoad() {
		((IRcmdTabListPresenter) getPresenter()).loadInitialData();
		this.tabLoaded = true;
	}

	/**
	 * Accepts tab arguments and ignores them.
	 */
	public void setTabArguments(Bundle paramBundle) {
	}
}
