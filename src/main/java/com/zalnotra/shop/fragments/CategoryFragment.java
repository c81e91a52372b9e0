/*
 * Shows a store's categories in a plain vertical RecyclerView built in code. Categories passed in
 * the arguments are shown at once. Otherwise, when there is a seller key, they are fetched from
 * the category service and shown when it answers. With neither, or when the query fails, the
 * adapter gets a null list. Every path ends in showCategories, which builds a fresh adapter with
 * the seller key.
 */
package com.zalnotra.shop.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.shop.adapters.CategoryAdapter;
import com.zalnotra.shop.entry.CategoryInfo;
import com.zalnotra.shop.service.ShopCategoryService;

import java.util.ArrayList;

/**
 * The store's category list: "all products" first, then the store's categories (passed by the
 * store page as "category_info", else queried for the seller key).
 */
public class CategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private String sellerKey;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // The seller key is kept in a field because showCategories reads it, including from inside
        // the service callback.
        sellerKey = args == null ? null : args.getString("seller_key");
        ArrayList categories = args == null ? null : args.getParcelableArrayList("category_info");
        // An empty passed list counts as absent, so the service is queried instead.
        if (categories != null && !categories.isEmpty()) {
            showCategories(categories);
        } else if (!TextUtils.isEmpty(sellerKey)) {
            new ShopCategoryService().queryCategory(sellerKey, new ShopCategoryService.CategoryListener() {
                @Override
                public void onSuccess(CategoryInfo categoryInfo) {
                    // A null answer is handled like a failure and passed on as a null list.
                    showCategories(categoryInfo == null ? null : categoryInfo.catList);
                }

                @Override
                public void onFailed() {
                    showCategories(null);
                }
            });
        } else {
            showCategories(null);
        }
    }

    private void showCategories(ArrayList categories) {
        // The service can answer after the fragment has been detached, when requireActivity would
        // throw, so a late result is dropped.
        if (!isAdded() || recyclerView == null) {
            return;
        }
        recyclerView.setAdapter(new CategoryAdapter(requireActivity(), sellerKey, categories));
    }
}
