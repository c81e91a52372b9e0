/*
 * Loads hashtag choices for a selection screen and links an activity-scoped HashTagItemViewModel
 * to an ObserverCallback. The constructor subscribes five LiveData streams that pass each change
 * on to the callback, and it reads product items from the launching Intent. request sends those
 * products' auctionId values to a buyer or seller endpoint with this object as listener. onSuccess
 * builds a category with id 0 from the response, and getIntentData builds a category with id -1
 * from the preselected items. Both push their category into the pager adapter, if getPageAdapter
 * has created it, and then into the view model.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.hashtag.HashTagSelectorPagerAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ExtViewModel;
import com.zalnotra.android.videoproduction.abilities.extend.vm.HashTagItemViewModel;
import com.zalnotra.android.videoproduction.model.HashTagCategoryItem;
import com.zalnotra.android.videoproduction.model.HashTagItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class HashTagExtAdapter implements ExtAdapter<HashTagItem, HashTagCategoryItem>, Request.NetworkListener {

    /**
     * Null until getPageAdapter runs, so getIntentData and onSuccess check it and still reach the
     * view model when it is absent.
     */
    private HashTagSelectorPagerAdapter hashTagSelectorPagerAdapter;

    private HashTagItemViewModel viewModel;

    private Context context;

    private List<HashTagCategoryItem> categoryItems;

    /**
     * Sent only on the buyer request path.
     */
    private final Long topicId;

    /**
     * Read from the "KEY_EXTRACT_INFO" extra and null if that extra is absent; feeds both the
     * pager adapter and the auctionId list in request.
     */
    private ArrayList<ProductItem> productItems;

    public HashTagExtAdapter(AppCompatActivity activity, Long topicId, ObserverCallback observerCallback) {
        this.context = activity.getBaseContext();
        this.topicId = topicId;
        // Scoped to the activity, so other callers using the same activity as owner get this same
        // view model instance, which outlives configuration changes.
        viewModel = ViewModelProviders.of(activity).get(HashTagItemViewModel.class);
        // Bound to the activity lifecycle, so the callback fires only while the activity is at
        // least started, and the observer is removed on destroy; null values are passed through.
        viewModel.getCategoryItems().observe(activity, new Observer<List<HashTagCategoryItem>>() {
            @Override
            public void onChanged(@Nullable List<HashTagCategoryItem> hashTagCategoryItems) {
                observerCallback.categoryItemsOnChanged(hashTagCategoryItems);
            }
        });

        viewModel.getShowTips().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                observerCallback.showTipsOnChanged(show);
            }
        });

        viewModel.getFailTips().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                observerCallback.showFailToastOnChanged(aBoolean);
            }
        });
        viewModel.getSelectItems().observe(activity, new Observer<ArrayList<HashTagItem>>() {
            @Override
            public void onChanged(@Nullable ArrayList<HashTagItem> selectItems) {
                observerCallback.itemOnChanged(selectItems);
            }
        });
        viewModel.getMaxCount().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer maxCount) {
                observerCallback.macCountChanged(maxCount);
            }
        });
        Intent intent = activity.getIntent();
        productItems = intent.getParcelableArrayListExtra("KEY_EXTRACT_INFO");
    }

    @Override
    public void addItems(ArrayList<HashTagItem> items) {
        viewModel.addSelectItems(items);
    }

    @Override
    public void clearItems() {
        // With no selection list yet this does nothing; otherwise the list is emptied in place and
        // the category list is set to null, which reaches categoryItemsOnChanged as null.
        if (viewModel.getSelectItems().getValue() != null) {
            viewModel.getSelectItems().getValue().clear();
            viewModel.getCategoryItems().setValue(null);
        }
    }

    @Override
    public MutableLiveData<List<HashTagCategoryItem>> getCategoryItems() {
        return viewModel.getCategoryItems();
    }

    @Override
    public ArrayList<HashTagItem> getIntentData(Intent intent, String key) {
        // A missing or empty extra is returned as is, and the view model is left untouched.
        ArrayList<HashTagItem> items = intent.getParcelableArrayListExtra(key);
        if (items != null && !items.isEmpty()) {
            viewModel.addSelectItems(items);
            HashTagCategoryItem hashTagCategoryItem = new HashTagCategoryItem();
            // -1 is the same value ProductExtAdapter uses for its selected tab.
            hashTagCategoryItem.id = -1;
            hashTagCategoryItem.name = context.getResources().getString(R.string.video_product_selected_tab);
            hashTagCategoryItem.items = items;
            if (hashTagSelectorPagerAdapter != null) {
                hashTagSelectorPagerAdapter.updateCategoryItem(hashTagCategoryItem);
            }
            viewModel.addCategoryItem(hashTagCategoryItem);
        }
        return items;
    }

    @Override
    public PagerAdapter getPageAdapter(FragmentManager childFragmentManager) {
        // Each call builds a new pager adapter, and later category updates go only to the newest
        // one.
        hashTagSelectorPagerAdapter = new HashTagSelectorPagerAdapter(childFragmentManager, productItems);
        return hashTagSelectorPagerAdapter;
    }

    @Override
    public MutableLiveData<ArrayList<HashTagItem>> getSelectItems() {
        return viewModel.getSelectItems();
    }

    @Override
    public ExtViewModel<HashTagItem, HashTagCategoryItem> getViewModel() {
        return viewModel;
    }

    @Override
    public void onFailure(MtopResponse response, String msg) {

    }

    @Override
    public void onSuccess(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONObject result = data.getJSONObject("result");
        if (result != null) {
            // fastjson's getIntValue yields 0 when "maxSelect" is missing; postValue allows this
            // to run off the main thread, and the value is delivered later on it.
            int maxCount = result.getIntValue("maxSelect");
            viewModel.getMaxCount().postValue(maxCount);
            JSONArray themeInfoArray = result.getJSONArray("themeInfos");
            // A missing "themeInfos" array leaves the category with null items rather than
            // skipping it.
            List<HashTagItem> items = themeInfoArray != null ? JSON.parseArray(themeInfoArray.toJSONString(), HashTagItem.class) : null;
            HashTagCategoryItem hashTagCategoryItem = new HashTagCategoryItem();
            // 0 separates the fetched hashtag tab from the -1 tab of preselected items.
            hashTagCategoryItem.id = 0;
            hashTagCategoryItem.items = items;
            hashTagCategoryItem.name = context.getResources().getString(R.string.video_hash_tag_tab);
            if (hashTagSelectorPagerAdapter != null) {
                hashTagSelectorPagerAdapter.updateCategoryItem(hashTagCategoryItem);
            }
            viewModel.addCategoryItem(hashTagCategoryItem);
        }
    }

    @Override
    public void request() {
        // Stays an empty array when there are no products, and the request is still sent.
        JSONArray productIds = new JSONArray();
        if (productItems != null && productItems.size() > 0) {
            for (int i = 0; i < productItems.size(); i++) {
                productIds.add(productItems.get(i).auctionId);
            }
        }
        // The buyer check wins if both roles hold; if neither holds, no request is sent and no
        // listener method runs.
        if (SessionRuntime.getInstance().isBuyer()) {
            NetService.loadHashTagSelectorDataForBuyer(productIds, topicId, this);
        } else if (SessionRuntime.getInstance().isSeller()) {
            NetService.loadHashTagSelectorDataForSeller(productIds, this);
        }
    }
}
