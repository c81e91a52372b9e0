/*
 * Builds one page per expression tab for a ViewPager. Each page is a FrameLayout holding a
 * RecyclerView grid of that tab's items. The page count is cached in count at construction and in
 * refresh, so a list set with setData appears only after refresh. The column count and the item
 * list for each position are read from ExpressionManager's bars and tabs, not from the tabs field,
 * so those lists are expected to match the pages by index. Item taps reach
 * OnExpressionItemClickListener with the page position and whether the page is an emoji page.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zaldelio.android.R;
import com.taobao.message.opensdk.component.panel.model.ExpressionBar;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.message.opensdk.util.ScreenUtils;
import com.taobao.message.opensdk.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPageAdapter extends PagerAdapter{

    private Context context;

    private int count = 0;

    private List<ExpressionTab> tabs;

    private OnExpressionItemClickListener itemClickListener;

    /**
     * Screen height minus the indicator strip and, while the toolbar is enabled, minus the toolbar
     * too. It feeds the icon-size calculation in instantiateItem.
     */
    private int pageHeight;

    /**
     * Pixel spacing used in the icon-size calculation. It stays 0 until setItemPadding is called.
     */
    private int itemPadding = 0;

    public ExpressionPageAdapter(@NonNull Context context, @NonNull List<ExpressionTab> tabs){
        this.context = context;
        this.tabs = tabs;
        this.count = this.tabs.size();
        pageHeight = (int) (ScreenUtils.getScreenHeight() - context.getResources().getDimension(R.dimen.exp_indicator_h) - context.getResources().getDimension(R.dimen.exp_toolbar_h));
    }
    /**
     * 刷新
     */
    public final void refresh() {
        // Re-reads the size so getCount matches the current list before the pager rebuilds.
        this.count = this.tabs.size();
        this.notifyDataSetChanged();
    }

    public List<ExpressionTab> getData(){
        return this.tabs;
    }

    public void setData(List<ExpressionTab> tabs){
        // Leaves count unchanged. Call refresh afterwards so getCount and the pages follow the new
        // list.
        this.tabs = tabs;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the FrameLayout that instantiateItem returned, so it can be removed as is.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page is its own key object, because instantiateItem returns the page view itself.
        return view == object;
    }


    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        android.taobao.windvane.util.d_2.l(Log.VERBOSE, "ExpressionPageAdapter", "instantiateItem " + position);
        FrameLayout pageLayout = new FrameLayout(context);
        pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView recyclerView = new RecyclerView(this.context);
            boolean isBar = false;
            int column = 5;
            // Bars of type 0 get the denser 7-column grid
            List<ExpressionBar> list = ExpressionManager.getInstance().getBars();
            // A null bar list keeps the 5-column grid. Otherwise a bar must exist at this page
            // position, or get throws IndexOutOfBoundsException.
            if (list != null && list.get(position).getType() == 0) {
                column = 7;
                isBar = true;
            }
            // Column count goes in as the span count.
            GridLayoutManager layoutManager = new GridLayoutManager(null, column, RecyclerView.VERTICAL, false);

            recyclerView.setVerticalScrollBarEnabled(true);
            recyclerView.setLayoutManager(layoutManager);

            int paddingRight = context.getResources().getDimensionPixelOffset(R.dimen.expression_padding );
            int paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.expression_top_padding);
            // The decoration gets the same column count so its gaps line up with the grid.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(paddingRight, paddingTop, column));

            // The icon size is the smaller of the two fits. For example, pageHeight 1000,
            // itemPadding 10 and width 1080 give (1000 - 30) / 2 = 485 and (1080 - 60) / 5 = 204,
            // so iconSize is 204.
            int verticalPadding = (pageHeight - itemPadding * 3) / 2;
            int horizontalPadding = (DisplayUtil.getScreenWidth() - itemPadding * 6) / 5;
            int iconSize = verticalPadding <= horizontalPadding ? verticalPadding : horizontalPadding;

            // Two rows at 1.5 times the icon size plus four paddings. With iconSize 204 and
            // padding 10, this is 612 + 40 = 652 px.
            int layoutHeight = (int) (iconSize * 2 * 1.5) + 4 * itemPadding;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
            params.gravity = Gravity.CENTER_VERTICAL;
            // These params replace the match-parent ones set when the page was created, giving the
            // page a fixed height.
            pageLayout.setLayoutParams(params);
        if (recyclerView.getAdapter() == null){
            List<ExpressionInfo> infos = null;
            ArrayList<ExpressionTab> tabList = ExpressionManager.getInstance().getTabs();
            if (tabList != null){
                // Items come from ExpressionManager's tab at this same index. With a null tab
                // list, infos stays null.
                infos = tabList.get(position).getList();
            }
            ExpressionSimpleAdapter adapter;
            // Emoji pages use EmojiSimpleAdapter, which changes only the item layout.
            if (isBar) {
                adapter = new EmojiSimpleAdapter(context, infos);
            } else {
                adapter = new ExpressionSimpleAdapter(context, infos);
            }
            recyclerView.setAdapter(adapter);
            // Copied into final locals so the anonymous listener can capture them.
            final List<ExpressionInfo> clickInfos = infos;
            final boolean isEmoji = isBar;
            adapter.setClickedListener(new ExpressionSimpleAdapter.ImageItemClickListener(){

                @Override
                public void onItemClick(int position2) {
                    if (itemClickListener == null)
                        return;
                    // position2 is the item's index within the page, and position is the page
                    // index captured from instantiateItem.
                    itemClickListener.onExpressionClick(clickInfos.get(position2),position, isEmoji);
                }
            });
        }
        pageLayout.addView(recyclerView);
        // The same view must be added and returned, because destroyItem and isViewFromObject both
        // work on it.
        container.addView(pageLayout);
        return pageLayout;
    }

    public void setEnableToolbar(boolean show){
        // Recomputes only the height. Pages already built keep the size they were given.
        pageHeight = (int) (show ? (ScreenUtils.getScreenHeight() - context.getResources().getDimension(R.dimen.exp_indicator_h) - context.getResources().getDimension(R.dimen.exp_toolbar_h)) : (ScreenUtils.getScreenHeight() - context.getResources().getDimension(R.dimen.exp_indicator_h)));
    }

    public void setItemPadding(int itemPadding) {
        // Takes effect only for pages instantiated after this call.
        this.itemPadding = itemPadding;
    }

    public void setOnExpressionItemClick(OnExpressionItemClickListener listener){
        itemClickListener = listener;
    }

    public interface OnExpressionItemClickListener{
        void onExpressionClick(ExpressionInfo info, int position,boolean isEmoji);
    }
}
