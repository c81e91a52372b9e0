/*
 * Lets the user paste a link, resolves it through NetService.queryAffiliateLink, and shows the
 * first product in the reply with a checkbox. That checkbox feeds the activity-scoped
 * ProductItemViewModel selection, which is capped at 3. The submit button calls queryInputUrl,
 * which shows the loading state and hides the product view. The reply then reaches queryListener,
 * which turns it into a ProductItem with parseData and draws it with renderProductItem, or shows
 * an empty-result toast. onContentViewCreated wires the input, clear and submit views. The view
 * model used for selection is assigned in onActivityCreated, and the checkbox logic depends on it.
 */
package com.zalnotra.android.videoproduction.abilities.extend.product;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ProductItemViewModel;
import com.zalnotra.android.videoproduction.model.AffiliateProductItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;
import com.zalnotra.android.videoproduction.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class AffiliateFragment extends LazLoadingFragment {

    public final static String TAG = AffiliateFragment.class.getSimpleName();

    private EditText mInput;
    private View mSubmit;
    private ImageView mInputClear;
    private ViewGroup mProductView;
    private ProductItemViewModel productItemViewModel;

    private Request.NetworkListener queryListener = new Request.NetworkListener() {
        @Override
        public void onSuccess(JSONObject data) {
            // Both callbacks use getContext(); if the fragment is detached before the reply
            // arrives, getContext() returns null and the reply is ignored.
            if (getContext() == null) return;
            // The loading state ends before parsing, so an empty result still hides the spinner
            // before the toast appears.
            setLoadingState(LoadingState.END_STATE);
            ProductItem productItem = parseData(data);
            if (productItem == null) {
                ToastUtils.showToast(getContext(),getContext().getString(R.string.video_product_affiliate_empty_tips));
                return;
            }
            renderProductItem(productItem);
        }

        @Override
        public void onFailure(MtopResponse response, String errorMsg) {
            if (getContext() == null) return;
            ToastUtils.showToast(getContext(),getContext().getString(R.string.video_product_affiliate_empty_tips));
            setLoadingState(LoadingState.END_STATE);
        }
    };

    /**
     * Products are matched by skuId alone. A null selection list counts as nothing selected.
     */
    private boolean isItemSelected(long skuID) {
        ArrayList<ProductItem> selectItems = (ArrayList) productItemViewModel.getSelectItems().getValue();
        if (selectItems != null) {
            for (ProductItem item : selectItems) {
                if (skuID == item.skuId)
                    return true;
            }
        }
        return false;
    }

    public static AffiliateFragment newInstance() {
        return new AffiliateFragment();
    }

    @Nullable
    private ProductItem parseData(@Nullable JSONObject data) {
        if (data == null) return null;
        // The expected shape is data.result.products. Any missing level, an empty array, or a null
        // first element all return null, which the caller shows as the empty-result toast.
        JSONObject jsonResult = data.getJSONObject("result");
        if(jsonResult == null) return null;

        JSONArray jsonProducts = jsonResult.getJSONArray("products");
        if (jsonProducts == null) return null;
        // The array is serialized back to text and parsed into AffiliateProductItem objects. Only
        // element 0 is used; for example, a reply with three products shows just the first.
        List<AffiliateProductItem> parseArray = JSON.parseArray(jsonProducts.toJSONString(), AffiliateProductItem.class);
        ProductItem productItem = null;
        if(parseArray!=null && parseArray.size()!=0){
            AffiliateProductItem affiliateProductItem = parseArray.get(0);
            if(affiliateProductItem == null) return null;
            productItem = new ProductItem();
            productItem.auctionId = affiliateProductItem.id;
            productItem.skuId = affiliateProductItem.skuId;
            productItem.title = affiliateProductItem.title;
            productItem.imageUrl = affiliateProductItem.imageUrl;
            productItem.pdpUrl = affiliateProductItem.pdpUrl;
            productItem.price = affiliateProductItem.price;
            productItem.priceFormatted = affiliateProductItem.priceFormatted;
            productItem.affiliateUrl = affiliateProductItem.affiliateUrl;
        }

        return productItem;
    }

    private void queryInputUrl() {
        String url = mInput.getText().toString();
        // Input made only of whitespace is ignored, so no request is sent and no loading state is
        // shown.
        if (TextUtils.isEmpty(url) || url.trim().length() == 0)
            return;
        setLoadingState(LoadingState.LOADING_STATE);
        // INVISIBLE rather than GONE, so the product area keeps its space while the old product is
        // hidden until the new reply arrives.
        mProductView.setVisibility(View.INVISIBLE);
        NetService.queryAffiliateLink(url, queryListener);
    }

    private void renderProductItem(@NonNull ProductItem productItem) {
        TextView title = (TextView) mProductView.findViewById(R.id.product_title);
        TextView price = (TextView) mProductView.findViewById(R.id.product_price);
        TUrlImageView image = (TUrlImageView) mProductView.findViewById(R.id.product_image);
        CheckBox checkBox = (CheckBox) mProductView.findViewById(R.id.checkBox);
        title.setText(productItem.title);
        price.setText(productItem.priceFormatted);
        image.setImageUrl(productItem.imageUrl);
        mProductView.setVisibility(View.VISIBLE);
        // Detach the previous product's listener before syncing the check state
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isItemSelected(productItem.skuId));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // An already-selected product is not added again. Matching is by skuId, the
                    // same rule that set the box's initial state.
                    if (isItemSelected(productItem.skuId))
                        return;
                    // The limit is the fixed count 3. Example: with 3 products selected, checking
                    // a fourth raises the tips flag and unchecks the box. That uncheck re-enters
                    // this listener with b false and calls removeSelectItem for this product.
                    if (productItemViewModel.getSelectItems().getValue() != null && productItemViewModel.getSelectItems().getValue().size() >= 3) {
                        productItemViewModel.getShowTips().setValue(Boolean.TRUE);
                        compoundButton.setChecked(false);
                    } else {
                        productItemViewModel.addSelectItem(productItem);
                    }

                } else {
                    productItemViewModel.removeSelectItem(productItem);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_product_affiliate_layout;
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        productItemViewModel = ViewModelProviders.of(getActivity()).get(ProductItemViewModel.class);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        // The loading state ends as soon as the view exists, so the page opens with no spinner
        // until a query is submitted.
        setLoadingState(LoadingState.END_STATE);
        mInput = (EditText) contentView.findViewById(R.id.input_url);
        mInputClear = (ImageView)contentView.findViewById(R.id.input_del);
        mSubmit = contentView.findViewById(R.id.search_btn);
        mProductView = (ViewGroup) contentView.findViewById(R.id.productView);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The submit and clear buttons are shown only while the input holds non-blank
                // text.
                if (editable != null && editable.toString().trim().length() > 0) {
                    mSubmit.setVisibility(View.VISIBLE);
                    mInputClear.setVisibility(View.VISIBLE);
                } else {
                    mSubmit.setVisibility(View.GONE);
                    mInputClear.setVisibility(View.GONE);
                }
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryInputUrl();
            }
        });
        mInputClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text triggers afterTextChanged, which hides both the submit and
                // clear buttons again.
                mInput.setText("");
            }
        });
    }


}
