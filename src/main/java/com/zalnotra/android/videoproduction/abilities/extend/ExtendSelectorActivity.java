/*
 * Lets the user pick up to a maximum number of products or hashtags and returns the chosen items
 * to the calling activity. onCreate reads the mode and limits from the launching Intent, builds a
 * ProductExtAdapter or HashTagExtAdapter, and hooks the adapter's view model, pager adapter and
 * category list to the ViewPager and TabLayout. An ObserverCallback passed to the adapter
 * refreshes the counter text and shows one-shot tips and failure toasts. Submit sends the current
 * selection back through setResult. In product mode the search bar opens ProductSearchActivity,
 * and onActivityResult swaps in the selection it returns.
 */
package com.zalnotra.android.videoproduction.abilities.extend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.adapter.ExtAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.adapter.HashTagExtAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.adapter.ProductExtAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.product.ProductSearchActivity;
import com.zalnotra.android.videoproduction.abilities.extend.product.ProductSelectorPageFragment;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ExtViewModel;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.model.HashTagCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videoproduction.utils.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExtendSelectorActivity extends BaseVPActivity {

  /**
   * Intent extra keys used by callers and by ProductSearchActivity; KEY_SELECTED_SET carries the
   * selected items both into this screen and back out of it.
   */
  public static final String KEY_EXTRACT_INFO = "KEY_EXTRACT_INFO";
  public static final String KEY_MAX_COUNT = "KEY_MAX_COUNT";
  public static final String KEY_AFFILIATE = "KEY_AFFILIATE";
  public static final String KEY_SELECTED_SET = "KEY_SELECTED_SET";
  public static final String KEY_PROCESS = "KEY_PROCESS";
  public static final String KEY_TYPE = "KEY_TYPE";
  /**
   * Mode values checked through ExtendTag; the mode picks the adapter, the analytics event names,
   * the toolbar setup and the max-count string.
   */
  public static final int PRODUCT = 0;
  public static final int HASHTAG = 1;
  /**
   * Set once in onCreate from KEY_PROCESS and left at PRODUCT when that extra is absent.
   */
  public int currentExtendTag = PRODUCT;
  private Long topicId;
  private boolean enableAffiliateTab;

  /**
   * Only the fallback for getIntExtra; when KEY_MAX_COUNT is absent, onCreate takes
   * videoParams.maxProudcts instead, so this value never applies.
   */
  public static final int DEFAULT_MAX_COUNT = 3;

  private ViewPager mViewPager;
  private TabLayout mTabLayout;
  private TextView mSelectText, mMaxCountText;
  private Button mSubmitBtn;
  private int maxCount;
  private LinearLayout mSearchLayout;
  private Group mSelectedGroup;
  private LazToolbar mToolBar;

  private ExtViewModel viewModel;
  private ExtAdapter extAdapter;
  private PagerAdapter pagerAdapter;

  /**
   * Identifies the ProductSearchActivity result in onActivityResult.
   */
  private static final int REQUEST_CODE_SEARCH = 1001;

  /**
   * Builds a product-mode launch, because KEY_PROCESS is not set; selectedList may be null, and
   * maxCount takes precedence over the value in videoParams.
   */
  public static Intent newIntent(@NonNull Context context, @Nullable ArrayList<ProductItem> selectedList, int maxCount) {
    Intent intent = new Intent(context, ExtendSelectorActivity.class);
    intent.putExtra(KEY_SELECTED_SET, selectedList);
    intent.putExtra(KEY_MAX_COUNT, maxCount);
    return intent;
  }

  @Override
  @NonNull
  public String getPageSpmB() {
    // Returns the same page id as getPageName, so both follow the current mode.
    return currentExtendTag == PRODUCT ? "sv_video_select_product" : "sv_video_select_hashtag";
  }

  @NonNull
  @Override
  public String getPageName() {
    return currentExtendTag == PRODUCT ? "sv_video_select_product" : "sv_video_select_hashtag";
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.vp_activity_product_selector);

    // An explicit KEY_MAX_COUNT wins; otherwise the limit comes from videoParams. For example,
    // newIntent(ctx, null, 5) gives maxCount 5.
    this.maxCount = getIntent().hasExtra(KEY_MAX_COUNT) ? getIntent().getIntExtra(KEY_MAX_COUNT, DEFAULT_MAX_COUNT) : videoParams.maxProudcts;
    this.enableAffiliateTab = getIntent().getBooleanExtra(KEY_AFFILIATE, false);
    // Falls back to -1 when the caller sends no topicId; only the hashtag adapter receives it.
    this.topicId = getIntent().getLongExtra("topicId",-1L);
    if(getIntent().hasExtra(KEY_PROCESS))
      this.currentExtendTag = getIntent().getIntExtra(KEY_PROCESS,PRODUCT);

    mViewPager = (ViewPager) findViewById(R.id.viewPager);

    mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
    mToolBar = (LazToolbar) findViewById(R.id.toolbar);
    mSelectText = (TextView)findViewById(R.id.selected_item_text);

    mMaxCountText = (TextView)findViewById(R.id.max_item_text);
    mSubmitBtn = (Button)findViewById(R.id.submit_btn);
    mSubmitBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The click event name depends on the mode, so product and hashtag submits are counted
        // separately.
        if (currentExtendTag == PRODUCT) {
          SpmUtils.sendClick(getPageName(),"video_select_submit_click", VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
        }
        else if (currentExtendTag == HASHTAG) {
          SpmUtils.sendClick(getPageName(),"video_select_hashtag_submit_click", VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
        }
        Intent intent = new Intent();
        // Returns the adapter's current selection under KEY_SELECTED_SET; the cast expects that
        // value to be an ArrayList of Parcelable items.
        intent.putParcelableArrayListExtra(KEY_SELECTED_SET,(ArrayList<? extends Parcelable>)extAdapter.getSelectItems().getValue());
        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    });

    mToolBar.setNavigationIcon(R.drawable.ic_product_selector_close);
    mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (currentExtendTag == PRODUCT) {
          SpmUtils.sendClick(getPageName(),"video_select_back_click", VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
        }
        else if (currentExtendTag == HASHTAG) {
          SpmUtils.sendClick(getPageName(),"video_select_hashtag_back_click",VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
        }
        finish();
      }
    });

    mSelectedGroup = (Group) findViewById(R.id.select_bottom_group);
    mSelectedGroup.setVisibility(View.VISIBLE);

    mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
    // Selection and max-count changes both rebuild the counter text. The tips and failure flags
    // are one-shot: each handler resets its flag to false after showing it, so the same message
    // does not appear again.
    ExtAdapter.ObserverCallback callback = new ExtAdapter.ObserverCallback<Object, Object>() {

      @Override
      public void itemOnChanged(ArrayList<Object> items) {
        updateSelectItemsText();
      }

      @Override
      public void macCountChanged(Integer maxCount) {
        updateSelectItemsText();
      }
      @Override
      public void showTipsOnChanged(@Nullable Boolean isShow) {
        if (isShow) {
          // The alert shows the limit read from the view model, such as 3 in the maximum-tips
          // string.
          showTipsAlert(String.format(getString(R.string.video_select_maximum_tips), viewModel.getMaxCount().getValue()));
          viewModel.getShowTips().setValue(false);
        }
      }

      @Override
      public void showFailToastOnChanged(@Nullable Boolean isShow) {
        if (isShow) {
          ToastUtils.showToast(getApplicationContext(), "Failed to Load Categories. Please try again.");
          viewModel.getFailTips().setValue(false);
        }
      }

      @Override
      public void categoryItemsOnChanged(@Nullable List<Object> categoryItems) {
        // Tabs appear only when there are at least two categories; with a single category, or
        // none, the TabLayout is hidden.
        mTabLayout.setVisibility(categoryItems != null && categoryItems.size() > 1 ? View.VISIBLE : View.GONE);
      }

    };

    //if extend_tag == 0, showing products
    if (currentExtendTag == PRODUCT) {
      // Product mode: the search bar launches ProductSearchActivity with the current selection,
      // and its reply comes back through onActivityResult under REQUEST_CODE_SEARCH.
      extAdapter = new ProductExtAdapter(this,callback,enableAffiliateTab);
      mSearchLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SpmUtils.sendClick(getPageName(),"video_select_click",VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
          Intent intent = new Intent(ExtendSelectorActivity.this, ProductSearchActivity.class);
          intent.putParcelableArrayListExtra(KEY_SELECTED_SET,
              extAdapter.getSelectItems().getValue() == null ? null: (ArrayList<? extends Parcelable>) extAdapter.getSelectItems().getValue());
          startActivityForResult(intent, REQUEST_CODE_SEARCH);
        }
      });
    }
    //if extend_tag == 1, showing hashtags
    else {
      // Hashtag mode hides the search bar, gives the adapter the topicId, and themes and titles
      // the toolbar.
      extAdapter = new HashTagExtAdapter(this,topicId,callback);
      mSearchLayout.setVisibility(View.GONE);
      mToolBar.applyThemeColors();
      mToolBar.setTitle(R.string.vp_select_hash_tag);
    }

    // The view model comes from the adapter, so the max count has to be pushed in after the
    // adapter exists; the tips message and the counter text read it back from here.
    viewModel = extAdapter.getViewModel();
    viewModel.getMaxCount().setValue(maxCount);

    // setupWithViewPager builds the tabs from the pager adapter, and the listener added next
    // handles analytics only.
    pagerAdapter = extAdapter.getPageAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(pagerAdapter);
    mTabLayout.setupWithViewPager(mViewPager);
    mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Maps the tab position to a category; if the category list is null or shorter than the
        // tab count, no event is sent.
        int position = tab.getPosition();
        if (extAdapter.getCategoryItems().getValue() != null) {
          List<Object> categoryList = (List<Object>) extAdapter.getCategoryItems().getValue();
          if (categoryList.size() > position) {
            HashMap<String, String> args = VideoParamsHelper.getUtArgsFromVideoParam(videoParams);
            if (currentExtendTag == PRODUCT) {
              // The cast follows the mode: product pages hold ProductCategoryItem and hashtag
              // pages hold HashTagCategoryItem.
              args.put("categoryId", String.valueOf(((ProductCategoryItem)categoryList.get(position)).id));
              SpmUtils.sendClick(getPageName(),"video_select_category_click", args);
            }
            else {
              args.put("categoryId", String.valueOf(((HashTagCategoryItem)categoryList.get(position)).id));
              SpmUtils.sendClick(getPageName(),"video_select_hashtag_category_click", args);
            }
          }
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });

    // Hashtag tabs are fixed and stretched across the full width; product tabs keep the layout's
    // own settings.
    if (currentExtendTag == HASHTAG) {
      mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
      mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    // Reads the preselected items from the launch Intent under KEY_SELECTED_SET; a non-empty set
    // keeps the bottom selection group visible.
    ArrayList<Object> selectedSet = extAdapter.getIntentData(getIntent(), KEY_SELECTED_SET);
    if (selectedSet != null && selectedSet.size() > 0) {
      mSelectedGroup.setVisibility(View.VISIBLE);
    }

    // Called last, once the pager, tabs and callback are all wired, so whatever the adapter
    // delivers finds the views ready.
    extAdapter.request();
  }


  /**
   * update text for showing selected item and total max item count
   */
  private void updateSelectItemsText() {
    // Shows the selection size, or 0 while the selection value is null; for example, two picked
    // items give "2".
    mSelectText.setText(extAdapter.getSelectItems().getValue() != null ?
        String.valueOf(((ArrayList)extAdapter.getSelectItems().getValue()).size()) :
        String.valueOf(0));
    // The max text is written only once the view model and its count exist; the format string
    // depends on the mode and gets the count, such as 3.
    if (viewModel != null && viewModel.getMaxCount().getValue() != null) {
      mMaxCountText.setText(String.format(getResources().getString(currentExtendTag == PRODUCT ? R.string.video_select_max_item : R.string.video_select_max_tag),viewModel.getMaxCount().getValue()));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result from the search screen is handled; cancelled searches leave the selection
    // as it was.
    if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK) {
      ArrayList<ProductItem> selectedItem = data.getParcelableArrayListExtra(KEY_SELECTED_SET);
      // Clearing before adding makes the search result the whole new selection, not an addition to
      // the old one.
      extAdapter.clearItems();
      extAdapter.addItems(selectedItem);
      // Every ProductSelectorPageFragment's list adapter is told to redraw so its rows show the
      // replaced selection.
      List<Fragment> fragments = getSupportFragmentManager().getFragments();
      if (fragments != null && fragments.size() > 0) {
        for (Fragment fragment : fragments) {
          if (fragment instanceof ProductSelectorPageFragment) {
            ((ProductSelectorPageFragment) fragment).getProductListAdapter().notifyDataSetChanged();
          }
        }
      }
    }
  }

  /**
   * Indicate that which tag is in process
   */
  @IntDef({PRODUCT,HASHTAG})
  @Retention(RetentionPolicy.SOURCE)
  public @interface ExtendTag {
  }
}
