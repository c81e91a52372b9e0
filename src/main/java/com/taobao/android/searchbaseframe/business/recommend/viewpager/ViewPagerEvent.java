/*
 * Groups two small event carriers that are built through static of factories. Their private
 * constructors leave of as the only way to create them.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import androidx.viewpager.widget.ViewPager;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

/**
 * Holds the nested types that callers name as ViewPagerEvent.X.
 */
public final class ViewPagerEvent {
    private ViewPagerEvent() {
    }

    public static class RecyclerBind {
        public final PartnerRecyclerView mRv;

        private RecyclerBind(PartnerRecyclerView rv){
            mRv = rv;
        }

        public static RecyclerBind of(PartnerRecyclerView rv){
            return new RecyclerBind(rv);
        }
    }

    public static class ViewPagerReady {
        /**
         * Unlike RecyclerBind's final field, this field is not final and can be reassigned after
         * creation.
         */
        public ViewPager viewPager;

        private ViewPagerReady(ViewPager viewPager){
            this.viewPager = viewPager;
        }

        public static ViewPagerReady of(ViewPager viewPager){
            return new ViewPagerReady(viewPager);
        }
    }
}
