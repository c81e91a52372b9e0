/*
 * A nested recycler view that shows the error row and a recommendation row through an
 * ItemNotFoundAdapter laid out by a NestedLinearLayoutManager. showError wraps its arguments in an
 * ItemNotFoundErrorInfo and hands it to the current adapter. Because setPageContext swaps in a
 * fresh adapter, calling it after showError drops the error info already shown, so the context
 * should be set first.
 */
package com.alvavia.android.pdp.core.view.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;

/**
 * 用于支持展示Item not found的页面，该页面同时展示推荐触点
 */
public class ItemNotFoundErrorViewV2 extends NestedRecyclerView {
    ItemNotFoundAdapter adapter;
    private IPageContext pageContext;

    public ItemNotFoundErrorViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemNotFoundErrorViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        getContext();
        NestedLinearLayoutManager layoutManager = new NestedLinearLayoutManager();
        // The layout manager is linked back to this view so the nested scrolling it provides can
        // coordinate with it.
        layoutManager.setNestedRecyclerView(this);
        // The adapter is built here with pageContext still null; setPageContext rebuilds it
        // with the given context.
        adapter = new ItemNotFoundAdapter(pageContext);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public final void showError(String title, String message, String buttonText, View.OnClickListener buttonClickListener) {
        ItemNotFoundErrorInfo errorInfo = new ItemNotFoundErrorInfo(title, message, buttonText, buttonClickListener);
        if (ItemNotFoundErrorViewV2.this.adapter != null) {
            ItemNotFoundErrorViewV2.this.adapter.setData(errorInfo);
        }
    }

    /**
     * Stores the context and rebuilds the adapter so the recommendation row receives it.
     */
    public void setPageContext(IPageContext pageContext) {
        this.pageContext = pageContext;
        // The new adapter starts with no error info, so the error row binds nothing until
        // showError is called again.
        adapter = new ItemNotFoundAdapter(pageContext);
        setAdapter(adapter);
    }

}
