/*
 * Standalone screen that shows the category page by placing one CategoryFragment in its container,
 * reusing a restored fragment when there is one, then starts exposure tracking; activity results
 * are passed on to that fragment.
 */
package com.zalnotra.android.category;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTTeamWork;

public class CategoryPageActivity extends SearchBaseActivity {
    private CategoryFragment categoryFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.las_activity_category);
        setTheme("main");
        initFragment(savedInstanceState);
        UTTeamWork.getInstance().startExpoTrack(this);
    }

    private void initFragment(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of adding a second one.
        if (fragmentManager.findFragmentById(R.id.category_fragment_container) instanceof CategoryFragment) {
            categoryFragment = (CategoryFragment) fragmentManager.findFragmentById(R.id.category_fragment_container);
            return;
        }
        // The saved state, null on first launch, becomes the fragment's arguments.
        categoryFragment = CategoryFragment.newInstance(savedInstanceState);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.category_fragment_container, categoryFragment);
        // Allowing state loss keeps the commit from throwing if state was already saved, at the
        // cost of the add possibly not surviving a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (categoryFragment != null){
            categoryFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPageSpmB() {
        return "category";
    }

    @Override
    public String getPageName() {
        return "page_category";
    }

}
