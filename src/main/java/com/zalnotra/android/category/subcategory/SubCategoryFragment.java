/*
 * Fragment that builds the subcategory page: onCreate initializes the search framework, and
 * onCreateView inflates the page layout once and creates a SubCategoryWidget inside it. onPause
 * reports page properties in a way that depends on the hosting activity.
 */
package com.zalnotra.android.category.subcategory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.maintab.LazMainTabFragment;
import com.zalnotra.android.maintab.LazMainTabProxyActivity;
import com.zalnotra.android.search.base.SearchFrameworkInitializer;
import com.zalnotra.catalog.SearchGlobal;
import com.zaldelio.android.R;

import java.util.HashMap;

public class SubCategoryFragment extends LazMainTabFragment {

    /**
     * Created together with the content view and handed to SubCategoryActivity for back presses;
     * it stays null until onCreateView runs.
     */
    private SubCategoryWidget mWidget;

    private ViewGroup mContentView;

    private void createWidget(ViewGroup container) {
        FragmentActivity activity = getActivity();
        mWidget = new SubCategoryWidget(activity, container);
    }

    public SubCategoryFragment() {
    }

    public static SubCategoryFragment newInstance(Bundle savedInstanceState) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        fragment.setArguments(savedInstanceState);
        return fragment;
    }

    public SubCategoryWidget getWidget() {
        return mWidget;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchFrameworkInitializer.initialize(LazGlobal.application);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated layout is cached, so another onCreateView before onDestroyView returns the
        // same view and builds no second widget.
        if (mContentView == null) {
            mContentView = (ViewGroup) inflater.inflate(R.layout.las_category_page, container, false);
            mContentView.setPadding(0,0,0,0);
            createWidget(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != getActivity()) {
            // Asks SearchGlobal to remove this activity's context, but only while the fragment is
            // still attached.
            SearchGlobal.getInstance().removeContext(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentView = null;
    }

    @Override
    public void onPause() {

        // Inside the main tab proxy the spm is reported here; inside SubCategoryActivity that
        // activity's onPause is invoked directly so its properties, spm-url included, are reported
        // instead.
        if (getActivity() instanceof LazMainTabProxyActivity) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("spm", "a2a4p.subcategory");
            updatePageProperties(properties);
        } else if (getActivity() instanceof SubCategoryActivity) {
            ((SubCategoryActivity)getActivity()).onPause();
        }

        super.onPause();
    }

    // Disable the base function of the navigation bar
    @Override
    public void setNavigationBarVisibility(int visibility) {
    }

    @Override
    public String getPageName() {
        return "page_subcategory";
    }

    @Override
    public String getPageSpmB() {
        // Unlike SubCategoryActivity, which reports subcategory, the fragment reports
        // page_subcategory as its spm B value.
        return "page_subcategory";
    }

}
