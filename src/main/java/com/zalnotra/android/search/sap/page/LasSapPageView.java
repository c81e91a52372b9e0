/*
 * Extends the base page view with the inflated search page layout. After the base class builds the
 * outer frame and coordinator layout, onCreateView takes the sap_container frame from
 * las_sap_layout. It finds two alternate content layouts, a tab strip bound to a view pager and a
 * clear button, then adds that frame to the outer container. Tab selection and clear clicks go to
 * listeners stored by the setters, which the callbacks read only when fired, so they may be set
 * after creation. Most setters return early while their views are still null, that is before
 * onCreateView.
 */
package com.zalnotra.android.search.sap.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.search.sap.SearchFragmentAdapter;
import com.zalnotra.android.search.uikit.CustomViewPager;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.uikit.ImmersiveStatusBarOwner;

public final class LasSapPageView extends BaseSapPageView {
    /**
     * Shown when setShowStyle gets false, and toggled by setOldViewVisible.
     */
    private LinearLayout sapLayout;
    /**
     * Shown when setShowStyle gets true, and toggled by setNewViewVisible.
     */
    private LinearLayout abSapLayout;
    private CustomViewPager viewPager;
    private RelativeLayout tabContainer;
    private TextView clearButton;

    private ClickListener clickListener;
    private TabChangeListener tabChangeListener;

    public interface TabChangeListener {
        void onTabChanged(int position);
    }

    @Override
    public final FrameLayout onCreateView(Context context, @Nullable ViewGroup parentView) {
        // Runs first so the outer container and coordinator layout exist before addToContainer and
        // getView are used below.
        super.onCreateView(context, parentView);
        View childView = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.las_sap_layout, null, false)
                .findViewById(R.id.sap_container);
        sapLayout = childView.findViewById(R.id.sap_layout);
        abSapLayout = childView.findViewById(R.id.ab_sap_layout);

        tabContainer = childView.findViewById(R.id.sap_tab_layout);
        TabLayout tabLayout = childView.findViewById(R.id.sap_tab);

        viewPager = childView.findViewById(R.id.sap_view_pager);
        // Ties tabs to the pager's pages, so the tab positions passed on below are pager item
        // positions.
        tabLayout.setupWithViewPager(viewPager);

        clearButton = childView.findViewById(R.id.sap_clear);
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Without a listener the handler returns at once, so the clear button's visibility
                // also stays as it was.
                if (tabChangeListener == null) return;
                tabChangeListener.onTabChanged(tab.getPosition());
                // Selecting tab 0 shows the clear button; selecting tab 2 makes it INVISIBLE,
                // which still keeps its space in the layout.
                clearButton.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClearClick();
            }
        });

        if (context instanceof ImmersiveStatusBarOwner) {
            if (((ImmersiveStatusBarOwner) context).isImmersiveStatusBarEnabled()) {
                // With the immersive status bar on, the child's top padding is forced to 0 while
                // its left, right and bottom padding are copied from the outer container.
                int top = 0;
                childView.setPadding(getView().getPaddingLeft(), top, getView().getPaddingRight(), getView().getPaddingBottom());
            }
        }
        // Added after the coordinator layout, so the outer FrameLayout draws this content above
        // it.
        addToContainer(childView);
        return getView();
    }

    public interface ClickListener {
        void onClearClick();
    }

    @Override
    public final void setAdapter(SearchFragmentAdapter adapter) {
        if (viewPager == null) return;
        viewPager.setAdapter(adapter);
    }

    @Override
    public final void setShowStyle(boolean isAnim) {
        if (abSapLayout == null || sapLayout == null) return;
        // true shows the new layout and hides the old one as GONE, freeing its space; false does
        // the reverse.
        if (isAnim) {
            abSapLayout.setVisibility(View.VISIBLE);
            sapLayout.setVisibility(View.GONE);
        } else {
            sapLayout.setVisibility(View.VISIBLE);
            abSapLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setNewViewVisible(boolean visible) {
        if (abSapLayout == null) return;
        // Unlike setShowStyle, hiding here uses INVISIBLE, which keeps the layout's space.
        abSapLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void setOldViewVisible(boolean visible) {
        if (sapLayout == null) return;
        sapLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public final void setOnTabChangeListener(TabChangeListener listener) {
        tabChangeListener = listener;
    }

    @Override
    public final void setTabShow(boolean tabShow) {
        if (tabContainer == null) return;
        tabContainer.setVisibility(tabShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setOnClickListener(ClickListener listener) {
        clickListener = listener;
    }

}
