/*
 * Splits a list of ExtendVO items into pages of eight for a ViewPager, each page a four-column
 * GridView inside a FrameLayout. Cells are drawn either by a caller-supplied ExtendIconAdapter,
 * pointed at each page's slice, or by a new ExtendIconGridAdapter per page. Taps report the item's
 * index in the full list, page * 8 + cell, to OnExtendItemClickListener. Each built page is
 * recorded in positionMap, and notifyDataSetChanged clears it, so after a refresh every page is
 * recreated.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zaldelio.android.R;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.message.opensdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description: more panel adapter
 */

public class ExtendPageAdapter extends PagerAdapter {

    private List<ExtendVO> items = new ArrayList<>();

    /**
     * Pages of eight, rounded up. For example, 17 items give ceil(17 / 8.0) = 3 pages, and 0 items
     * give 0.
     */
    private int pageCount = 0;

    private OnExtendItemClickListener pageClickListener;

    private ExtendIconAdapter iconAdapter;

    private Context context;

    private final int screenWidth;

    /**
     * Screen height minus the indicator strip, fixed at construction. It sets the vertical gap
     * between the two grid rows.
     */
    private final int availableHeight;

    /**
     * Maps each live page view to -1, which is POSITION_UNCHANGED. The map is cleared on
     * notifyDataSetChanged.
     */
    private HashMap positionMap = new HashMap();


    public ExtendPageAdapter(@NonNull Context context, @NonNull List<ExtendVO> datas, OnExtendItemClickListener listener){
        this.context = context;
        this.items = datas;
        this.pageClickListener = listener;
        this.pageCount = (int) Math.ceil(datas.size() / 8.0);
        availableHeight = (int) (ScreenUtils.getScreenHeight() - context.getResources().getDimension(R.dimen.exp_indicator_h));
        screenWidth = DisplayUtil.getScreenWidth();
    }

    public void setAdapter(ExtendIconAdapter adapter){
        // A null argument leaves the current adapter in place.
        if (adapter != null){
            this.iconAdapter = adapter;
        }
    }

    /**
     * refresh
     */
    @Override
    public final void notifyDataSetChanged() {
        // Clearing first makes getItemPosition answer POSITION_NONE during the super call, so
        // every page is rebuilt from the current items.
        positionMap.clear();
        super.notifyDataSetChanged();
    }

    public void setData(List<ExtendVO> datas){
        items = datas;
        // The pages are not refreshed here. Follow this with notifyDataSetChanged.
        pageCount = (int) Math.ceil(datas.size() / 8.0);
    }

    public @NonNull List<ExtendVO> getData(){
        return items;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        android.taobao.windvane.util.d_2.l(Log.VERBOSE, "ExtendPageAdapter", "instantiateItem " + position);
        Context context = this.context;
        FrameLayout pageLayout = new FrameLayout(context);
        pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int eachLine = 4;

        // Space left beside four 68 dp cells, divided by 10. For example, at density 3 on a 1080
        // px screen, (1080 - 4 * 204) / 10 = 26 px on each side.
        int gLinePadding = (screenWidth - DisplayUtil.dpToPx(68.0F) * eachLine) / 10;
        Context iconGridContext = this.context;
        GridView gridView = new GridView(iconGridContext);
        gridView.setGravity(Gravity.CENTER);
        // Set the number of columns
        gridView.setNumColumns(eachLine);
        // Set vertical scrollbar to be invisible
        gridView.setVerticalScrollBarEnabled(false);
        // Two rows of 85 dp each.
        int realHeightNeed = DisplayUtil.dpToPx(85.0F) * 2;
        int realHeightOffer = availableHeight;
        /* Vertical spacing： （Offer - Need） / 3 */
        int gCubicPadding = (realHeightOffer - realHeightNeed) / 3;
        // Clamped at 0 when the available height is less than two rows.
        if (gCubicPadding < 0) {
            gCubicPadding = 0;
        }
        gridView.setVerticalSpacing(gCubicPadding);

        //replace the default selector
        gridView.setSelector(R.drawable.exp_bar_item_bg);
        int itemH = 0;
        // Grid height is two rows plus one gap. With 510 px of rows and availableHeight 810, the
        // gap is (810 - 510) / 3 = 100, so itemH is 610.
        itemH = DisplayUtil.dpToPx(85.0F) * 2 + gCubicPadding;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                    itemH);
        params.gravity=Gravity.CENTER_VERTICAL;
            params.setMargins(gLinePadding, 0, gLinePadding, 0);
        gridView.setLayoutParams(params);

        // Consumes every move event, so the GridView's own touch handling never sees drags.
        gridView.setOnTouchListener(new MoveTouchListener());
        if(gridView.getAdapter()==null){
            int begin = position * 8;
            // The last page ends at items.size(). For example, with 17 items, page 2 covers
            // indices 16 to 17.
            int end = (position + 1) * 8;
            if (position == getCount() - 1){
                end = items.size();
            }
            // subList is a view backed by items, so the list must not be structurally changed
            // while pages built from it are alive.
            final List<ExtendVO> pageItems = items.subList(begin, end);
            BaseAdapter pageAdapter;
            if (iconAdapter != null){
                // The given adapter draws the cells of every page; each page's grid keeps its own
                // slice and points the adapter at it before a cell is drawn, so no page shows or
                // reports another page's items.
                final ExtendIconAdapter cellAdapter = iconAdapter;
                cellAdapter.mContext = context;
                pageAdapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return pageItems.size();
                    }

                    @Override
                    public Object getItem(int i) {
                        return pageItems.get(i);
                    }

                    @Override
                    public long getItemId(int i) {
                        return 0;
                    }

                    @Override
                    public View getView(int i, View convertView, ViewGroup parent) {
                        cellAdapter.mIconInfoList = pageItems;
                        return cellAdapter.getView(i, convertView, parent);
                    }
                };
            }else {
                // Without a custom adapter, each page gets its own grid adapter over its own
                // slice.
                pageAdapter = new ExtendIconGridAdapter(context, pageItems);
            }
            gridView.setAdapter(pageAdapter);

            // Long presses are only logged and left unhandled.
            gridView.setOnItemLongClickListener(new ItemLongClickLogger());
            final GridView finalGridView = gridView;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // getItem goes through the page's adapter, so it returns an ExtendVO from this
                    // page's slice.
                    final ExtendVO extendIconVO = (ExtendVO) finalGridView.getAdapter().getItem(i);
                    if(pageClickListener != null) {
                        // Index in the full list. For example, cell 3 on page 2 reports 2 * 8 + 3
                        // = 19.
                        pageClickListener.onItemClick2(position * 8 + i,extendIconVO);
                    }
                }

            });

        }

        pageLayout.addView(gridView);
        container.addView(pageLayout);
        // Recording the page makes getItemPosition keep it in place until the next
        // notifyDataSetChanged.
        positionMap.put(pageLayout,-1);

        return pageLayout;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Pages missing from the map, including every page after a clear, get POSITION_NONE and
        // are destroyed and recreated.
        Integer position = (Integer) positionMap.get(object);
        if (position != null) {
            return position.intValue();
        } else {
            return POSITION_NONE;
        }
    }

    /**
     * Base for caller-supplied cell adapters. Subclasses draw from mIconInfoList, which
     * ExtendPageAdapter sets to the current page's slice before each getView, and from mContext,
     * which it sets to its own context.
     */
    public abstract static class ExtendIconAdapter extends BaseAdapter {

        public Context mContext;
        public List<ExtendVO> mIconInfoList;

        public ExtendIconAdapter() {
        }

        public ExtendIconAdapter(Context context, List list) {
            mContext = context;
            mIconInfoList=list;
        }
    }

    public interface OnExtendItemClickListener{
        void onItemClick2(int position, ExtendVO extendIconVO);
    }
}
