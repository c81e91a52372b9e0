/*
 * Defines a generic contract for a selection screen that pairs selectable items of type T with
 * category groups of type C. Implementations expose LiveData for the selected items and the
 * categories, seed selections from an Intent, build the pager adapter for the tabs and start a
 * network load through request.
 */
package com.zalnotra.android.videoproduction.abilities.extend.adapter;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.PagerAdapter;

import com.zalnotra.android.videoproduction.abilities.extend.vm.ExtViewModel;

import java.util.ArrayList;
import java.util.List;

public interface ExtAdapter<T, C> {
    /**
     * Receives each view model change, forwarded unchanged by the implementing adapter.
     */
    interface ObserverCallback<T1, C1> {
        void itemOnChanged(ArrayList<T1> selectItems);

        void showTipsOnChanged(@Nullable Boolean show);

        void showFailToastOnChanged(@Nullable Boolean show);

        void macCountChanged(Integer maxCount);

        void categoryItemsOnChanged(@Nullable List<C1> categoryItems);
    }

    void addItems(ArrayList<T> items);

    void clearItems();

    MutableLiveData<List<C>> getCategoryItems();

    ArrayList<T> getIntentData(Intent data, String key);

    PagerAdapter getPageAdapter(FragmentManager childFragmentManager);

    MutableLiveData<ArrayList<T>> getSelectItems();

    ExtViewModel<T, C> getViewModel();

    void request();
}
