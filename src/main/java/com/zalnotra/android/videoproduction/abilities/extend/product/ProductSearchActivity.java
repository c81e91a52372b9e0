/*
 * Builds its screen in code: a bar holding a keyword input and a confirm button, above a container
 * that each search fills with a new ProductSelectorPageFragment. The activity and its result pages
 * share the activity-scoped ProductItemViewModel, so checks made on any results page collect in
 * one list. Confirm returns that list as the result and closes the screen.
 */
package com.zalnotra.android.videoproduction.abilities.extend.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.zalnotra.android.videoproduction.abilities.extend.ExtendSelectorActivity;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ProductItemViewModel;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.model.ProductCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductItem;

import java.util.ArrayList;

/**
 * Product search of the product selector: the user types a keyword, picks products from the
 * results, and confirms; the chosen products (starting from the ones passed in under
 * {@link ExtendSelectorActivity#KEY_SELECTED_SET}) go back under the same key.
 */
public class ProductSearchActivity extends BaseVPActivity {

    /**
     * Activity-scoped, so the page fragments get this same instance through
     * ViewModelProviders.of(getActivity()).
     */
    private ProductItemViewModel viewModel;
    private EditText input;
    /**
     * Generated in onCreate; search needs it to put results pages in the container.
     */
    private int containerId;

    @Override
    public String getPageName() {
        return "sv_video_search_product";
    }

    @Override
    public String getPageSpmB() {
        return "sv_video_search_product";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ProductItemViewModel.class);
        // Seeds the chosen list with the products passed in, so they show checked in results and
        // come back on confirm even if untouched.
        ArrayList<ProductItem> selected = getIntent().getParcelableArrayListExtra(ExtendSelectorActivity.KEY_SELECTED_SET);
        if (selected != null) {
            viewModel.addSelectItems(selected);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(this);
        input.setSingleLine(true);
        input.setHint(android.R.string.search_go);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action, not only the search key, starts a search; returning true consumes the
        // action.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(v.getText().toString());
                return true;
            }
        });
        // Width 0 with weight 1 lets the input take all the bar's width the button does not use.
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        bar.addView(confirm);
        root.addView(bar);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        // Height 0 with weight 1 gives the results container all height below the bar.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void search(String keyword) {
        // Blank input is ignored: "   " trims to empty, so no page replaces the current results.
        if (TextUtils.isEmpty(keyword) || keyword.trim().isEmpty()) {
            return;
        }
        ProductCategoryItem category = new ProductCategoryItem();
        // A search runs as a made-up category: id -1 is the category id the page sends with its
        // request, along with the trimmed keyword.
        category.id = -1;
        category.name = ProductCategoryItem.SEARCH_CATEGORY;
        // Each search replaces the previous results page; choices survive because they live in the
        // shared view model, not the page.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, ProductSelectorPageFragment.newInstance(category, keyword.trim()))
                .commitAllowingStateLoss();
    }

    private void confirm() {
        Intent data = new Intent();
        // Null when the screen got no preset list and nothing has been checked yet.
        ArrayList<ProductItem> selected = viewModel.getSelectItems().getValue();
        // An empty list goes back rather than no extra, so the caller always finds the key.
        data.putParcelableArrayListExtra(ExtendSelectorActivity.KEY_SELECTED_SET,
                selected != null ? selected : new ArrayList<ProductItem>());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
