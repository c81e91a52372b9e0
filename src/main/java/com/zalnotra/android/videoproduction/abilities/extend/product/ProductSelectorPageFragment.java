/*
 * Shows a paged, checkable product list for one tab of the selector. onActivityCreated reads the
 * arguments and binds the adapter to the products list, so it needs mRecyclerView already found in
 * onContentViewCreated. It then either shows the items the category brings or requests page one;
 * answers arrive in onSuccess or onFailure, and scrolling to the end asks for the next page. Check
 * boxes read and write the chosen list in the ViewModel the activity owns, so every page sees the
 * same choices.
 */
package com.zalnotra.android.videoproduction.abilities.extend.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ProductItemViewModel;
import com.zalnotra.android.videoproduction.model.ProductCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * One page of the product selector: the products of one category (or of a keyword search), page
 * by page, with check boxes bound to the activity-scoped ProductItemViewModel. A category that
 * comes with its items (the "selected" tab) shows them and loads nothing.
 */
public class ProductSelectorPageFragment extends LazLoadingFragment implements Request.NetworkListener {

    /**
     * View types of the adapter: a product row, or the trailing load-more row.
     */
    public static final int LIST_VIEW_TYPE_PRODUCT = 1;
    public static final int LIST_VIEW_TYPE_LOADMORE = 2;

    /**
     * Used both as the requested page size and to spot the last page: a shorter answer ends
     * paging.
     */
    private static final int PAGE_SIZE = 20;
    private static final String KEY_KEYWORD = "keyword";

    private ViewStub mEmptyView;
    private RecyclerView mRecyclerView;
    private ProductListAdapter productListAdapter;
    private ProductCategoryItem category;
    private String keyword;
    /**
     * The adapter holds this same list, so adding to it and notifying is how rows appear.
     */
    private final ArrayList<ProductItem> products = new ArrayList<>();
    private ProductItemViewModel productItemViewModel;

    /**
     * Pages loaded so far; requests ask for currentPage + 1, so the first request is page 1.
     */
    private int currentPage = 0;
    /**
     * Stops both scroll-triggered loads and the adapter's load-more row.
     */
    private boolean isHasNoMoreData = false;
    /**
     * Set while a request is out, so idle scroll events do not send the same page twice.
     */
    private boolean isLoadingData = false;

    public static ProductSelectorPageFragment newInstance(ProductCategoryItem category) {
        return newInstance(category, null);
    }

    /** A page of the category's products matching the keyword (all when null). */
    public static ProductSelectorPageFragment newInstance(ProductCategoryItem category, @Nullable String keyword) {
        ProductSelectorPageFragment fragment = new ProductSelectorPageFragment();
        Bundle bundle = new Bundle();
        // Stored under the class's simple name; onActivityCreated reads it back under the same
        // key.
        bundle.putParcelable(ProductCategoryItem.class.getSimpleName(), category);
        bundle.putString(KEY_KEYWORD, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ProductListAdapter getProductListAdapter() {
        return productListAdapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_product_selector_layout;
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        mEmptyView = contentView.findViewById(R.id.emptyView);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // When scrolling stops at the end, loads the next page. Example: 20 products plus the
        // load-more row make 21 items; last visible position 20 gives 21 >= 21, so page 2 is
        // requested unless paging ended or a load is running.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && productListAdapter != null
                        && layoutManager.findLastVisibleItemPosition() + 1 >= productListAdapter.getItemCount()
                        && !isHasNoMoreData && !isLoadingData) {
                    loadData();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        category = arguments.getParcelable(ProductCategoryItem.class.getSimpleName());
        keyword = arguments.getString(KEY_KEYWORD);
        // Scoped to the activity, not the fragment, so the selection is shared with sibling pages
        // and the host screen.
        productItemViewModel = ViewModelProviders.of(getActivity()).get(ProductItemViewModel.class);
        productListAdapter = new ProductListAdapter(products, productItemViewModel);
        mRecyclerView.setAdapter(productListAdapter);

        // A category with preset items (the chosen ones) shows them as they are: paging is marked
        // finished so no load-more row or scroll load follows.
        if (category != null && category.items != null && !category.items.isEmpty()) {
            // the tab comes with its products (the chosen ones): nothing to load
            products.addAll(category.items);
            isHasNoMoreData = true;
            productListAdapter.setHasNoMoreData(true);
            productListAdapter.notifyDataSetChanged();
            setLoadingState(LoadingState.END_STATE);
        } else {
            setLoadingState(LoadingState.LOADING_STATE);
            loadData();
        }
    }

    private void loadData() {
        // Without a category the request goes out with category id 0.
        long categoryId = category != null ? category.id : 0;
        SessionRuntime runtime = SessionRuntime.getInstance();
        // The request depends on the session role; a seller's request also carries the shop id.
        // With neither role no request goes out, loading simply ends, and the list and empty view
        // stay hidden.
        if (runtime.isBuyer()) {
            isLoadingData = true;
            NetService.loadProductSelectorDataForBuyer(categoryId, currentPage + 1, PAGE_SIZE, keyword, this);
        } else if (runtime.isSeller()) {
            isLoadingData = true;
            NetService.loadProductSelectorDataForSeller(runtime.getUserInfo().getShopId(), categoryId, currentPage + 1,
                    PAGE_SIZE, keyword, this);
        } else {
            setLoadingState(LoadingState.END_STATE);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        isLoadingData = false;
        setLoadingState(LoadingState.END_STATE);
        List<ProductItem> page = parseProducts(data);
        // The page count moves on only here, so after a failure the next scroll asks for the same
        // page again.
        currentPage++;
        products.addAll(page);
        // A short page is the last: 20 items may have more behind them, 7 do not. A last page of
        // exactly 20 costs one more request, which comes back empty and ends paging.
        isHasNoMoreData = page.size() < PAGE_SIZE;
        productListAdapter.setHasNoMoreData(isHasNoMoreData);
        productListAdapter.notifyDataSetChanged();
        // A ViewStub has a parent only until it is inflated, so the empty view is inflated at most
        // once and only when no page brought any product.
        if (products.isEmpty() && mEmptyView.getParent() != null) {
            View emptyView = mEmptyView.inflate();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(MtopResponse response, String errorMsg) {
        // Clearing the flag lets a later scroll retry; failTips lets the screen that observes the
        // view model report the error.
        isLoadingData = false;
        setLoadingState(LoadingState.FAIL_STATE);
        if (productItemViewModel != null) {
            productItemViewModel.getFailTips().setValue(Boolean.TRUE);
        }
    }

    /** The products of a page: the "data" array of the answer, or its "result"."products". */
    private static List<ProductItem> parseProducts(@Nullable JSONObject data) {
        if (data == null) {
            return new ArrayList<>();
        }
        // Accepts either answer shape: a top-level "data" array, else "result"."products"; a
        // missing array or null answer gives an empty page rather than an error.
        JSONArray array = data.getJSONArray("data");
        if (array == null && data.getJSONObject("result") != null) {
            array = data.getJSONObject("result").getJSONArray("products");
        }
        if (array == null) {
            return new ArrayList<>();
        }
        // Round-trips through a JSON string so fastjson maps each element onto ProductItem fields.
        List<ProductItem> list = JSON.parseArray(array.toJSONString(), ProductItem.class);
        return list != null ? list : new ArrayList<ProductItem>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pages of a pager stay alive off screen, so their check boxes are refreshed when shown
        // again.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && productListAdapter != null) {
            // choices made on another page show here too
            productListAdapter.notifyDataSetChanged();
        }
    }

    /** One row per product, plus a trailing load-more row while more pages may come. */
    public static class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<ProductItem> productItems;
        private final ProductItemViewModel viewModel;
        private boolean isHasNoMoreData;

        public ProductListAdapter(List<ProductItem> productItems, ProductItemViewModel viewModel) {
            this.productItems = productItems;
            this.viewModel = viewModel;
        }

        public void setHasNoMoreData(boolean hasNoMoreData) {
            this.isHasNoMoreData = hasNoMoreData;
        }

        @Override
        public int getItemCount() {
            // The extra load-more row appears only while more pages may come and the list is not
            // empty. Example: 20 products with more to load give 21 items; an empty list gives 0.
            return isHasNoMoreData || productItems.isEmpty() ? productItems.size() : productItems.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the products is the load-more row.
            return position < productItems.size() ? LIST_VIEW_TYPE_PRODUCT : LIST_VIEW_TYPE_LOADMORE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == LIST_VIEW_TYPE_LOADMORE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_load_more_layout, parent, false);
                return new LoadMoreViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vp_product_selector_layout, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The load-more row has nothing to bind.
            if (!(holder instanceof ProductViewHolder)) {
                return;
            }
            final ProductItem item = productItems.get(position);
            ProductViewHolder vh = (ProductViewHolder) holder;
            vh.title.setText(item.title);
            vh.price.setText(item.priceFormatted);
            vh.image.setImageUrl(item.imageUrl);
            // A recycled holder still carries the previous row's listener; setting the checked
            // state first would fire it and change that item's selection.
            vh.checkBox.setOnCheckedChangeListener(null);
            ArrayList<ProductItem> selected = viewModel.getSelectItems().getValue();
            // Relies on ProductItem's equals to find the item in the chosen list.
            vh.checkBox.setChecked(selected != null && selected.contains(item));
            vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        ArrayList<ProductItem> current = viewModel.getSelectItems().getValue();
                        // At the limit a new check is refused: tips are shown and the box is
                        // unchecked. That uncheck fires this listener with false, and
                        // removeSelectItem then finds nothing to remove, so the list stays as it
                        // was.
                        if (current != null && current.size() >= viewModel.getIntMaxCount()) {
                            viewModel.getShowTips().setValue(Boolean.TRUE);
                            button.setChecked(false);
                        } else {
                            viewModel.addSelectItem(item);
                        }
                    } else {
                        viewModel.removeSelectItem(item);
                    }
                }
            });
        }

        /** The "loading more" row at the end of a list that has more pages. */
        public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
            public LoadMoreViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        static class ProductViewHolder extends RecyclerView.ViewHolder {
            final TUrlImageView image;
            final TextView title;
            final TextView price;
            final CheckBox checkBox;

            ProductViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.product_image);
                title = itemView.findViewById(R.id.product_title);
                price = itemView.findViewById(R.id.product_price);
                checkBox = itemView.findViewById(R.id.checkBox);
            }
        }
    }
}
