package com.zalnotra.android.videoproduction.abilities.extend.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The selector screen's state, shared by the screen and its pages: the category tabs, the chosen
 * items (T) with their limit, and the tips to show.
 */
public class ExtViewModel<T, C> extends ViewModel {

    /**
     * Tabs may repeat: unlike the chosen items, the add methods below append without checking for
     * duplicates.
     */
    private final MutableLiveData<List<C>> categoryItems = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<T>> selectItems = new MutableLiveData<>();
    private final MutableLiveData<Integer> maxCount = new MutableLiveData<>();
    /** Set when the user tries to choose more than the limit. */
    private final MutableLiveData<Boolean> showTips = new MutableLiveData<>();
    /** Set when a request failed. */
    private final MutableLiveData<Boolean> failTips = new MutableLiveData<>();

    public MutableLiveData<List<C>> getCategoryItems() {
        return categoryItems;
    }

    public MutableLiveData<ArrayList<T>> getSelectItems() {
        return selectItems;
    }

    public MutableLiveData<Integer> getMaxCount() {
        return maxCount;
    }

    /** The limit of chosen items; no limit while none is set. */
    public int getIntMaxCount() {
        // An unset limit reads as Integer.MAX_VALUE, so a size check against it never trips before
        // a limit is posted to getMaxCount().
        Integer value = maxCount.getValue();
        return value != null ? value : Integer.MAX_VALUE;
    }

    public MutableLiveData<Boolean> getShowTips() {
        return showTips;
    }

    public MutableLiveData<Boolean> getFailTips() {
        return failTips;
    }

    public void addSelectItem(T item) {
        // The stored list is changed in place and set again, so observers are told even when the
        // item was already chosen. Duplicates are judged by equals, and setValue must run on the
        // main thread.
        ArrayList<T> list = selectItems.getValue() != null ? selectItems.getValue() : new ArrayList<T>();
        if (!list.contains(item)) {
            list.add(item);
        }
        selectItems.setValue(list);
    }

    public void addSelectItems(List<T> items) {
        ArrayList<T> list = selectItems.getValue() != null ? selectItems.getValue() : new ArrayList<T>();
        // A null list adds nothing but still notifies, and creates an empty list if none was set.
        if (items != null) {
            for (T item : items) {
                if (!list.contains(item)) {
                    list.add(item);
                }
            }
        }
        selectItems.setValue(list);
    }

    public void removeSelectItem(T item) {
        ArrayList<T> list = selectItems.getValue();
        // Observers are told only when the item was in the list; removing from an unset list does
        // nothing.
        if (list != null && list.remove(item)) {
            selectItems.setValue(list);
        }
    }

    public void addCategoryItem(C item) {
        List<C> list = categoryItems.getValue() != null ? categoryItems.getValue() : new ArrayList<C>();
        list.add(item);
        categoryItems.setValue(list);
    }

    public void addCategoryItems(List<C> items) {
        List<C> list = categoryItems.getValue() != null ? categoryItems.getValue() : new ArrayList<C>();
        if (items != null) {
            list.addAll(items);
        }
        categoryItems.setValue(list);
    }
}
