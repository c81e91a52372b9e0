/*
 * Hosts the wishlist fragment in one container, passing the intent extras as its arguments. On
 * recreation the fragment already in the container is reused instead of a new one being added.
 * Activity results are forwarded to that fragment. The activity locks to portrait on every SDK
 * level except O.
 */
package com.alvavia.android.wishlist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ali.alihadeviceevaluator.util.IntentUtils;
import com.zalnotra.android.base.LazActivity;
import com.zaldelio.android.R;

public class AriseWishlistActivity extends LazActivity {
    private FragmentManager fragmentManager;
    private AriseWishlistFragment wishListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_arise_wish_list);
        initFragment(IntentUtils.getExtras(getIntent()));
    }

    private void initFragment(Bundle argument) {
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment itself, so adding another
        // here would put a second copy in the container.
        if (fragmentManager.findFragmentById(R.id.arise_wish_list_fragment_container) instanceof AriseWishlistFragment) {
            wishListFragment = (AriseWishlistFragment) fragmentManager.findFragmentById(R.id.arise_wish_list_fragment_container);
            return;
        }
        wishListFragment = AriseWishlistFragment.newInstance(argument);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.arise_wish_list_fragment_container, wishListFragment);
        // The add is committed even if the state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        // The page name and the SPM B value are both the fixed string "wishlist".
        return "wishlist";
    }

    @Override
    public String getPageSpmB() {
        return "wishlist";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results go only to the hosted fragment, and nothing is forwarded if the fragment was
        // never set.
        if (wishListFragment != null){
            wishListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
