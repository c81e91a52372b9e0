/*
 * Shows one hashtag category as a list of checkable rows, and every check or uncheck goes to an
 * activity-scoped HashTagItemViewModel, so all pages share one selection and one maximum count.
 * newInstance stores the category and selected products in the arguments. onContentViewCreated
 * finds the views and attaches the layout manager. onActivityCreated then reads the arguments and
 * either builds the list adapter or inflates the empty-state stub. The adapter adds a trailing
 * load-more row unless it has been told there is no more data, which initLoad does for non-empty
 * categories other than the search one.
 */
package com.zalnotra.android.videoproduction.abilities.extend.hashtag;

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

import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.product.ProductSelectorPageFragment;
import com.zalnotra.android.videoproduction.abilities.extend.vm.HashTagItemViewModel;
import com.zalnotra.android.videoproduction.model.HashTagCategoryItem;
import com.zalnotra.android.videoproduction.model.HashTagItem;
import com.zalnotra.android.videoproduction.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class HashTagSelectorPagerFragment extends LazLoadingFragment {

    /**
     * View types returned by getItemViewType: hashtag rows use VH, and the trailing load-more row
     * uses the product selector's holder.
     */
    public static final int LIST_VIEW_TYPE_HASHTAG = 1;
    public static final int LIST_VIEW_TYPE_LOADMORE = 2;

    private ViewStub mEmptyView;
    private RecyclerView mRecyclerView;
    private HashTagListAdapter hashTagListAdapter;
    private HashTagCategoryItem category;
    private ArrayList<ProductItem> selectProductItems;

    private HashTagItemViewModel hashTagItemViewModel;

    /**
     * Passed to the adapter in initLoad; once true, the adapter drops its trailing load-more row.
     */
    private boolean isHasNoMoreData = false;
    private boolean isLoadingData = false;

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        mEmptyView = contentView.findViewById(R.id.emptyView);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);

        getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);


    }

    private void initLoad() {
        // The block runs unless both of these hold: category.name is a suffix of "search", and id
        // is -1. Example: name "search" with id -1 gives !true || false, so it skips straight to
        // END_STATE and keeps the load-more row. Name "Music" with id 3 enters the block.
        if (!"search".endsWith(category.name)||category.id!=-1) {
            // onActivityCreated calls this only for non-empty categories, so from there the early
            // return, which would leave the loading state unchanged, is not reached.
            if (category.items.size() <= 0) {
                return;
            } else {
                isHasNoMoreData = true;
                hashTagListAdapter.setHasNoMoreData(isHasNoMoreData);
                hashTagListAdapter.notifyDataSetChanged();
            }
        }
        setLoadingState(LoadingState.END_STATE);
    }

    public static HashTagSelectorPagerFragment newInstance(HashTagCategoryItem category, ArrayList<ProductItem> selectProductItems) {
        HashTagSelectorPagerFragment hashTagSelectorPagerFragment = new HashTagSelectorPagerFragment();

        Bundle bundle = new Bundle();
        // The key is the runtime class's simple name. The read in onActivityCreated uses
        // HashTagCategoryItem's simple name, so the two keys match when category is exactly that
        // class.
        bundle.putParcelable(category.getClass().getSimpleName(), category);
        bundle.putParcelableArrayList(ProductItem.class.getSimpleName(), selectProductItems);
        hashTagSelectorPagerFragment.setArguments(bundle);
        return hashTagSelectorPagerFragment;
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        category = arguments.getParcelable(HashTagCategoryItem.class.getSimpleName());

        // The adapter is built only when the category has at least one item; otherwise the
        // ViewStub is inflated and the empty title is shown.
        if (category != null && category.items != null && category.items.size() > 0) {
            selectProductItems = arguments.getParcelableArrayList(ProductItem.class.getSimpleName());
            // Scoped to the activity, so every page in the pager gets the same view model instance
            // and the same selection.
            hashTagItemViewModel = ViewModelProviders.of(getActivity()).get(HashTagItemViewModel.class);
            hashTagListAdapter = new HashTagListAdapter(category.items, hashTagItemViewModel);

            mRecyclerView.setAdapter(hashTagListAdapter);
            // The loading state is set before initLoad, which switches it to END_STATE.
            setLoadingState(LoadingState.LOADING_STATE);

            initLoad();

        } else {
            View emptyView = mEmptyView.inflate();
            emptyView.setVisibility(View.VISIBLE);
            TextView emptyTitle = emptyView.findViewById(R.id.emptyTitle);
            emptyTitle.setText(R.string.video_hashtag_selector_empty_title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the loading state is forced to END_STATE and the inherited loading view
        // is hidden, so no spinner stays visible after the page returns.
        setLoadingState(LoadingState.END_STATE);
        if (mLazUiLoadingView != null) {
            mLazUiLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When a page comes into view it is rebound, so its checkboxes reflect selections made on
        // other pages through the shared view model.
        if (isVisibleToUser && hashTagListAdapter != null) {
            hashTagListAdapter.notifyDataSetChanged();
        }
    }


    public static class HashTagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<HashTagItem> hashTagItems;
        private boolean isHasNoMoreData;
        private HashTagItemViewModel hashTagItemViewModel;

        public HashTagListAdapter(List<HashTagItem> hashTagItems, HashTagItemViewModel hashTagItemViewModel) {
            this.hashTagItemViewModel = hashTagItemViewModel;
            this.hashTagItems = hashTagItems;
        }

        @Override
        public int getItemCount() {
            // Example: 5 items with no-more-data false gives 6 rows, and position 5 is the
            // load-more row. An empty list always gives 0 rows, so it never shows a lone footer.
            return isHasNoMoreData || hashTagItems.isEmpty() ? hashTagItems.size() : hashTagItems.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return isHasNoMoreData || position < hashTagItems.size() ? LIST_VIEW_TYPE_HASHTAG : LIST_VIEW_TYPE_LOADMORE;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only hashtag rows are bound; the load-more holder is left as inflated.
            if (holder instanceof VH) {
                final HashTagItem hashTagItem = hashTagItems.get(position);
                final VH vh = (VH) holder;
                vh.tagName.setText(hashTagItem.themeName);
                // The listener is cleared before setChecked, so syncing a recycled row does not
                // fire the previous item's listener and change the selection.
                vh.checkBox.setOnCheckedChangeListener(null);
                // Matching uses the list's contains, so it follows HashTagItem's equality.
                vh.checkBox.setChecked(hashTagItemViewModel.getSelectItems().getValue() != null && hashTagItemViewModel.getSelectItems().getValue().contains(hashTagItem));
                vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            // When the selection is already at the view model's maximum, the tips
                            // flag is raised and the box is unchecked. That uncheck re-enters this
                            // listener with b false, which calls removeSelectItem for this item.
                            if (hashTagItemViewModel.getSelectItems().getValue() != null && hashTagItemViewModel.getSelectItems().getValue().size() >= hashTagItemViewModel.getIntMaxCount()) {
                                hashTagItemViewModel.getShowTips().setValue(Boolean.TRUE);
                                compoundButton.setChecked(false);
                            } else {
                                hashTagItemViewModel.addSelectItem(hashTagItem);
                            }
                        } else {
                            hashTagItemViewModel.removeSelectItem(hashTagItem);
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == LIST_VIEW_TYPE_LOADMORE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_load_more_layout, parent, false);
                // The load-more row reuses the product selector's layout and holder class.
                return new ProductSelectorPageFragment.ProductListAdapter.LoadMoreViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_hashtag_selector_layout, parent, false);
                return new VH(view);

            }
        }


        public void setHasNoMoreData(boolean isHasNoMoreData) {
            this.isHasNoMoreData = isHasNoMoreData;
        }
    }

    public static class VH extends RecyclerView.ViewHolder {

        public TextView tagName;
        public CheckBox checkBox;

        public VH(@NonNull View itemView) {
            super(itemView);
            tagName = itemView.findViewById(R.id.tagContent);
            checkBox = itemView.findViewById(R.id.checkBox);

        }
    }
}
