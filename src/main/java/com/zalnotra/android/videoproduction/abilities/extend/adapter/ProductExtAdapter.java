/*
 * Loads product categories for a selection screen and links an activity-scoped
 * ProductItemViewModel to an ObserverCallback. The constructor subscribes five LiveData streams
 * that pass each change on to the callback. request asks a buyer or seller endpoint for
 * categories. onSuccess parses them, optionally puts a locally built affiliate tab first, and
 * sends the list to the pager adapter and then to the view model. getIntentData adds a tab of
 * preselected items the same way, and the pager adapter is created once and reused.
 */
package com.zalnotra.android.videoproduction.abilities.extend.adapter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.product.ProductSelectorPagerAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ExtViewModel;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ProductItemViewModel;
import com.zalnotra.android.videoproduction.model.ProductCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class ProductExtAdapter implements ExtAdapter<ProductItem, ProductCategoryItem>, Request.NetworkListener {
    /**
     * Id of the locally built affiliate tab, which is placed first only when enableAffiliateTab is
     * true.
     */
    public static final int AFFILIATE_TAB_ITEM_ID = -2;

    /**
     * Id of the tab built in getIntentData from items passed in the Intent.
     */
    public static final int SELECTED_TAB_ITEM_ID = -1;

    private ProductSelectorPagerAdapter productSelectorPagerAdapter;

    private ProductItemViewModel viewModel;

    private Context context;

    private List<ProductCategoryItem> categoryItems;

    /**
     * Fixed at construction; read in onSuccess to decide whether the affiliate tab is added.
     */
    private boolean enableAffiliateTab;

    public ProductExtAdapter(AppCompatActivity activity, @Nullable ObserverCallback observerCallback, boolean enableAffiliateTab) {
        this.context = activity.getBaseContext();
        // Scoped to the activity, so other callers using the same activity as owner share this
        // view model instance.
        viewModel = ViewModelProviders.of(activity).get(ProductItemViewModel.class);
        this.enableAffiliateTab = enableAffiliateTab;
        // Each observer is tied to the activity lifecycle and forwards the value, null included,
        // to the matching callback method.
        viewModel.getCategoryItems().observe(activity, new Observer<List<ProductCategoryItem>>() {
            @Override
            public void onChanged(@Nullable List<ProductCategoryItem> categoryItems) {
                observerCallback.categoryItemsOnChanged(categoryItems);
            }
        });
        viewModel.getShowTips().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean showFailToast) {
                observerCallback.showTipsOnChanged(showFailToast);
            }
        });

        viewModel.getFailTips().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean showFailToast) {
                observerCallback.showFailToastOnChanged(showFailToast);
            }
        });
        viewModel.getSelectItems().observe(activity, new Observer<ArrayList<ProductItem>>() {
            @Override
            public void onChanged(@Nullable ArrayList<ProductItem> selectItems) {
                observerCallback.itemOnChanged(selectItems);
            }
        });
        viewModel.getMaxCount().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer maxCount) {
                observerCallback.macCountChanged(maxCount);
            }
        });
    }

    @Override
    public void addItems(ArrayList<ProductItem> items) {
        viewModel.addSelectItems(items);
    }

    @Override
    public void clearItems() {
        // Empties the list in place, then sets the value to null, which reaches itemOnChanged as
        // null; after that getValue is null, so later calls do nothing.
        if (viewModel.getSelectItems().getValue() != null) {
            viewModel.getSelectItems().getValue().clear();
            viewModel.getSelectItems().setValue(null);
        }
    }

    @Override
    public MutableLiveData<List<ProductCategoryItem>> getCategoryItems() {
        return viewModel.getCategoryItems();
    }

    @Override
    public ArrayList<ProductItem> getIntentData(Intent intent, String key) {
        // A missing or empty extra is returned unchanged, and the view model and tabs are left as
        // they were.
        ArrayList<ProductItem> items = intent.getParcelableArrayListExtra(key);
        if (items != null && !items.isEmpty()) {
            viewModel.addSelectItems(items);
            ProductCategoryItem selectedItem = new ProductCategoryItem();
            selectedItem.items = items;
            selectedItem.name = context.getResources().getString(R.string.video_product_selected_tab);
            selectedItem.id = SELECTED_TAB_ITEM_ID;
            if (productSelectorPagerAdapter != null) {
                productSelectorPagerAdapter.updateCategoryItem(selectedItem);
            }
            viewModel.addCategoryItem(selectedItem);
        }
        return items;
    }

    @Override
    public PagerAdapter getPageAdapter(FragmentManager childFragmentManager) {
        // Built lazily once; later calls return the same instance, so updates from getIntentData
        // and onSuccess reach the adapter the caller holds.
        if (productSelectorPagerAdapter == null) {
            productSelectorPagerAdapter = new ProductSelectorPagerAdapter(childFragmentManager);
        }
        return productSelectorPagerAdapter;
    }

    @Override
    public MutableLiveData<ArrayList<ProductItem>> getSelectItems() {
        return viewModel.getSelectItems();
    }

    @Override
    public ExtViewModel<ProductItem, ProductCategoryItem> getViewModel() {
        return viewModel;
    }

    @Override
    public void onFailure(MtopResponse response, String msg) {

    }

    @Override
    public void onSuccess(JSONObject data) {
         // The "data" array is serialized back to text and parsed into ProductCategoryItem
         // objects.
         List<ProductCategoryItem> categoryItems = JSON.parseArray(data.getJSONArray("data").toJSONString(), ProductCategoryItem.class);
        // Inserting at index 0 puts the affiliate tab first; for example, 3 server categories
        // become 4 tabs, with the affiliate tab at position 0.
        if (enableAffiliateTab) {
            ProductCategoryItem productCategoryItem = new ProductCategoryItem();
            productCategoryItem.id = AFFILIATE_TAB_ITEM_ID;
            productCategoryItem.name= context.getResources().getString(R.string.video_product_affiliate_tab);
            categoryItems.add(0, productCategoryItem);
        }
        // The pager adapter gets the list before the view model notifies categoryItemsOnChanged.
        productSelectorPagerAdapter.updateCategoryItems(categoryItems);
        viewModel.addCategoryItems(categoryItems);
    }

    @Override
    public void request() {
        // The buyer check wins if both roles hold; a seller request passes the current user's shop
        // id, and with neither role nothing is sent.
        if (SessionRuntime.getInstance().isBuyer()) {
            NetService.requestCategoriesForBuyer(true, this);
        } else if (SessionRuntime.getInstance().isSeller()) {
            NetService.requestCategoriesForSeller(SessionRuntime.getInstance().getUserInfo().getShopId(), this);
        }
    }
}
