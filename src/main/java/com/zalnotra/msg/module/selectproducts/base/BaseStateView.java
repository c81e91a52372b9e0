/*
 * FrameLayout that inflates a layout containing a RecyclerView and switches between list, empty
 * and error pages. setState maps each StateView value to a set of visibility calls. The empty and
 * error ViewStubs are inflated the first time they are shown and are only toggled after that.
 * BaseLazyloadFragment uses it to host its adapter and to show SHOW_ORDERS, SHOW_NO_ORDERS or
 * SHOW_LOADING.
 */
package com.zalnotra.msg.module.selectproducts.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;

public class BaseStateView extends FrameLayout {

	private RecyclerView recyclerView;
	private View emptyView;
	private View errorView;

	public BaseStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		inflate(getContext(), R.layout.msg_view_select_products_state, this);

		recyclerView = (RecyclerView) findViewById(R.id.msg_products_recyclerview);
	}

	private void setLoadingPage(int visibility) {
	}


	@Override
	protected final FrameLayout.LayoutParams generateDefaultLayoutParams() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	private void setContentPage(int visibility) {
		recyclerView.setVisibility(visibility);
	}


	private void setEmptyPage(int visibility) {
		// The stub can be found only before its first inflate, which replaces it; the emptyView
		// null check ensures inflate is called at most once.
		if (visibility == VISIBLE && emptyView == null) {
			emptyView = ((ViewStub) findViewById(R.id.msg_stub_empty)).inflate();
		}

		if (emptyView != null) {
			emptyView.setVisibility(visibility);
		}
		// The background is white while the empty page shows and light grey otherwise.
		setBackgroundColor(visibility == VISIBLE ? Color.WHITE : Color.parseColor("#e5e5e5"));
	}


	private void setErrorPage(int visibility) {
		// Same lazy inflation as the empty page: the stub is inflated once, on the first VISIBLE
		// request.
		if (visibility == VISIBLE && errorView == null) {
			errorView = ((ViewStub) findViewById(R.id.msg_stub_error)).inflate();
		}
		if (errorView != null) {
			errorView.setVisibility(visibility);
		}
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);
	}


	public void setState(StateView stateView) {
		switch (stateView) {
			case SHOW_ORDERS:
				// show orders
				setContentPage(VISIBLE);
				setEmptyPage(GONE);
				setErrorPage(GONE);
				setLoadingPage(GONE);
				break;
			case SHOW_NO_ORDERS:
				// no orders
				setContentPage(GONE);
				setEmptyPage(VISIBLE);
				setErrorPage(GONE);
				setLoadingPage(GONE);
				break;
			case SHOW_ERROR:
				// show error
				setContentPage(GONE);
				setEmptyPage(GONE);
				setErrorPage(VISIBLE);
				setLoadingPage(GONE);
				break;
			case SHOW_LOADING:
				// show loading
				setContentPage(GONE);
				setEmptyPage(GONE);
				setErrorPage(GONE);
				setLoadingPage(VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Package-private, so only classes in this package can name a state to pass to setState.
	 */
	enum StateView{
		SHOW_NO_ORDERS,
		SHOW_ORDERS,
		SHOW_LOADING,
		SHOW_ERROR;
	}
}
