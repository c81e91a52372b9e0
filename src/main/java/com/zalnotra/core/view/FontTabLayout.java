/*
 * TabLayout that lets the standard ViewPager binding run, then discards the tabs it made and
 * recreates one per adapter page. Each new tab's text view gets the FontHelper2 typeface for style
 * 2 and a fixed width: its natural text width plus a spacing dimension. Callers can also toggle
 * clickability of every tab view at once.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;

public class FontTabLayout extends TabLayout {

    public FontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        // The tabs added by super are dropped, so the rebuilt ones are the only tabs. The pager
        // must already have an adapter, since it is used without a null check.
        removeAllTabs();

        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        PagerAdapter adapter = viewPager.getAdapter();
        Resources res = getContext().getResources();
        int tabItemSpace = (int) res.getDimension(R.dimen.laz_ui_space);

        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            Tab tab = newTab();
            tab.setText(adapter.getPageTitle(i));

            this.addTab(tab);

            // The strip's child i exists only after addTab has put the new tab view there. The
            // text view is expected at index 1 of that tab view.
            ViewGroup tabView = (ViewGroup)tabStrip.getChildAt(i);
            AppCompatTextView textView = (AppCompatTextView)tabView.getChildAt(1);

            textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 2, null));
            textView.measure(0, 0);

            // measure(0, 0) passes UNSPECIFIED specs, giving the text's natural width. For
            // example, 120 px of text with a 16 px space yields a 136 px wide view.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(textView.getMeasuredWidth() + tabItemSpace, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
        }
    }

    public void setChildClickable(boolean isClickable) {
        ViewGroup mTabStrip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setClickable(isClickable);
        }
    }
}
