/*
 * Builds a vertical layout with a tab-header frame on top and a non-swipeable, RTL-aware pager
 * below. setPageCount replaces the adapter and creates one empty FrameLayout per page. The inner
 * adapter fills each frame on demand with the presenter's page view and reports the primary page
 * back to the presenter as the selection.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.widget.BaseWidgetView;
import com.taobao.android.searchbaseframe.xsl.page.rtl.RtlViewPager;

import java.util.ArrayList;
import java.util.Locale;

public class RcmdXslViewPagerView extends BaseWidgetView<View,RcmdXslViewPagerPresenter> {
    /**
     * One holder frame per page, indexed by position; the adapter's count is the size of this
     * list.
     */
    private final ArrayList<ViewGroup> pages = new ArrayList<>();

    private FrameLayout tabContainer;
    private RtlViewPager viewPager;
    private ChildPagerAdapter adapter;

    public void setPageCount(int count,int curPage){
        pages.clear();
        // Drops the old page frames from the pager before the new adapter is installed.
        viewPager.removeAllViews();
        adapter = new ChildPagerAdapter();
        viewPager.setAdapter(adapter);
        for (int i=0;i<count;i++){
            FrameLayout page = new FrameLayout(mActivity);
            pages.add(page);
        }
        adapter.notifyDataSetChanged();
        viewPager.requestLayout();
        // In a right-to-left locale the item is set even when curPage is 0. Otherwise the pager
        // only jumps to a nonzero page, without animation.
        boolean rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        if (count>0 && (rtl || curPage > 0))
            viewPager.setCurrentItem(curPage, false);
    }

    public final ViewGroup getPageContainer(int pos){
        return pages.get(pos);
    }

    public FrameLayout getTabContainer() {
        return tabContainer;
    }

    @Override
    public View getView() {
        return viewPager;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public Object createView(Activity c, @Nullable ViewGroup parentView) {
        LinearLayout wholeView = new LinearLayout(c);
        wholeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wholeView.setOrientation(LinearLayout.VERTICAL);

        tabContainer = new FrameLayout(c);
        wholeView.addView(tabContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        viewPager = new RtlViewPager(c);
        adapter = new ChildPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Swiping is disabled, so pages change only through code such as setCurrentItem.
        viewPager.setDragEnabled(false);
        wholeView.addView(viewPager);

        return wholeView;
    }

    public class ChildPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object o) {
            // Each page object is the holder frame itself, so an identity check is enough.
            return o==view;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            FrameLayout viewGroup = (FrameLayout) pages.get(position);
            // The presenter returns the cached view for a position it has already built, so a
            // re-instantiated page gets its existing list back.
            viewGroup.addView(getPresenter().createPageView(position), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(viewGroup);
            return viewGroup;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            FrameLayout viewGroup = (FrameLayout) object;
            // Detaches only the page content; the list widget stays cached in the presenter for
            // reuse.
            viewGroup.removeAllViews();
            container.removeView(viewGroup);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object == null)
                return;
            // ViewPager calls this on every layout pass, which is why onPageSelected ignores a
            // repeat of the current position.
            getPresenter().onPageSelected(position);
        }


    }
}
