/*
 * A product picker screen that shows three tabbed pages (wishlist, cart and orders) and returns
 * the chosen products to its caller as JSON. The pages and this activity talk over a shared event
 * bus. ProductEvent posts add or remove entries in the selected list, and the activity answers
 * with a SelectionStatusEvent when the list fills to the cap or drops back below it.
 * OnProductUpdatedEvent posts record each page's product count, and that count decides whether the
 * bottom bar is visible for the tab on screen. Tapping submit copies the selection into
 * MessageProduct objects, serializes them with Gson and finishes with RESULT_OK.
 */
package com.zalnotra.msg.module.selectproducts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.core.utils.UIUtils;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.msg.module.selectproducts.base.BaseProduct;
import com.zalnotra.msg.module.selectproducts.base.MessageProduct;
import com.zalnotra.msg.module.selectproducts.control.SelectProductsPagerAdapter;
import com.zalnotra.msg.module.selectproducts.event.OnProductUpdatedEvent;
import com.zalnotra.msg.module.selectproducts.event.ProductEvent;
import com.zalnotra.msg.module.selectproducts.event.SelectionStatusEvent;
import com.zalnotra.msg.track.TrackUtils;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.message.kit.eventbus.EventBusProvider;

import java.util.ArrayList;
import java.util.List;

public class MsgSelectProductsActivity extends LazActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "MsgSelectProductsActivity";

    private TabLayout mTabLayout;

    private View mBottomBarContainer;
    private TextView mSubmitButton;
    private TextView mAmountText;
    /**
     * Kept in selection order, which becomes the order of the JSON array sent back. Removal
     * matches entries through BaseProduct's equals.
     */
    private List<BaseProduct> mSelectedProducts;
    private View mSnackBarContainer;
    /**
     * This is an instance field rather than a constant because onCreate lowers it to 1 when a
     * message key is supplied.
     */
    private int MAXIMUM_PRODUCTS = 9;

    private String targetId;

    /**
     * Returned unchanged in the result. When it is non-empty, the cap becomes one and the limit
     * snackbar uses the single-item text.
     */
    private String goodsSelectMsgKey;

    // product count reported by each page, indexed by page position
    private int[] productCountRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is locked on every API level except Android O (API 26). The request is made
        // before super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.msg_activity_select_products);

        if (getIntent() != null) {
            targetId = getIntent().getStringExtra("targetId");
            goodsSelectMsgKey = getIntent().getStringExtra("goods_select_msg_key");
            // For example, launching with goods_select_msg_key "x" sets the cap to 1 and the
            // counter shows "0/1", while an empty or missing key keeps "0/9".
            if (!TextUtils.isEmpty(goodsSelectMsgKey)) {
                MAXIMUM_PRODUCTS = 1;
            }
        }

        initToolBar();

        mBottomBarContainer = findViewById(R.id.msg_bottom_bar_container);
        mSubmitButton = findViewById(R.id.btn_msg_commit_to_send);
        mAmountText = findViewById(R.id.msg_select_amount);

        ViewCompat.setElevation(mBottomBarContainer, UIUtils.dpToPx(4));
        mSubmitButton.setEnabled(false);
        mSubmitButton.setOnClickListener(this);

        // Stays hidden until the page on screen reports a non-zero product count through
        // OnProductUpdatedEvent.
        mBottomBarContainer.setVisibility(View.GONE);

        mSnackBarContainer = findViewById(R.id.container);

        initTabs();

        // Created after the intent is read so its initial capacity matches the final cap. The
        // capacity is only a sizing hint, not a limit.
        mSelectedProducts = new ArrayList<>(MAXIMUM_PRODUCTS);

        // Registration comes after the views and the selection list exist, because both event
        // handlers use them. The guard inside prevents a second registration.
        registerEventBus();
        // Holds one slot per tab position, matching the three positions handled by the switches. A
        // page index outside 0 to 2 would throw ArrayIndexOutOfBoundsException in onEvent.
        productCountRecord = new int[3];
        // Shows "0/9" (or "0/1") and leaves submit disabled until something is selected.
        updateButton(0, MAXIMUM_PRODUCTS);
        StatusBarHelper.setStatusBarDefault(this);
    }

    private void initTabs() {
        final ViewPager viewPager = findViewById(R.id.msg_products_viewpager);
        // With a limit of 2, the pager keeps every page alive from either end of the three tab
        // positions, so off-screen pages can still post their counts.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new SelectProductsPagerAdapter(getSupportFragmentManager(), this, targetId));
        viewPager.addOnPageChangeListener(this);
        mTabLayout = findViewById(R.id.msg_tab_layout);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter. That is why the custom views are
        // attached afterwards in the loop below, not before.
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabName = "";
                switch (tab.getPosition()) {
                    case 0:
                        tabName = getString(R.string.im_static_select_product_tab_wishlist);
                        break;
                    case 1:
                        tabName = getString(R.string.im_static_select_product_tab_cart);
                        break;
                    case 2:
                        tabName = getString(R.string.im_static_select_product_tab_orders);
                        break;
                }

                // Relies on the custom tab layout that the loop below attaches to each tab.
                TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
                tabText.setText(tabName);
                changeTabsTrans();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Replaces each tab's default view with the custom item layout and sets its label by
        // position. Positions other than 0 to 2 get an empty label.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);

            tab.setCustomView(R.layout.arise_select_product_tab_item);

            String tabName = "";

            switch (i) {
                case 0:
                    tabName = getString(R.string.im_static_select_product_tab_wishlist);
                    break;
                case 1:
                    tabName = getString(R.string.im_static_select_product_tab_cart);
                    break;
                case 2:
                    tabName = getString(R.string.im_static_select_product_tab_orders);
                    break;
            }

            TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
            tabText.setText(tabName);
        }

        // Styles the initially selected tab; after this, onTabSelected restyles the tabs on every
        // change.
        changeTabsTrans();
    }

    /**
     * Restyles every tab from the current selection. The selected tab shows its indicator in the
     * primary colour and has its badge hidden, while the others drop the indicator and use the
     * tertiary colour. No branch makes the badge visible again, so once hidden it stays hidden.
     */
    private void changeTabsTrans() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);

            View view = tab.getCustomView();
            if (view == null) {
                continue;
            }

            View indicator = view.findViewById(R.id.indicator);
            TextView tabText = (FontTextView) view.findViewById(R.id.tab_text);
            TUrlImageView badgeImg = view.findViewById(R.id.tab_badge_img);

            if (mTabLayout.getSelectedTabPosition() == i) {
                indicator.setVisibility(View.VISIBLE);
                tabText.setTextColor(getResources().getColor(R.color.colour_primary_info));

                if (badgeImg.getVisibility() == View.VISIBLE) {
                    badgeImg.setVisibility(View.GONE);
                }
            } else {
                indicator.setVisibility(View.GONE);
                tabText.setTextColor(getResources().getColor(R.color.colour_tertiary_info));
            }
        }
    }

    private void initToolBar() {
        LazToolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.initWithMenu(new ToolbarMenuHandler(this), 0);
        mToolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.NEW_ARROW);
        mToolbar.setTitle(R.string.im_static_select_product_title);
        mToolbar.applyThemeColors();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no bus event reaches an activity being
        // destroyed.
        unregisterEventBus();
        super.onDestroy();
    }

    private void registerEventBus() {
        if (!EventBusProvider.getEventBus().isRegistered(this)) {
            EventBusProvider.getEventBus().register(this);
        }
    }

    private void unregisterEventBus() {
        EventBusProvider.getEventBus().unregister(this);
    }

    /**
     * Handles selection changes on the main thread. With a cap of 9, the ninth selection makes the
     * size 9 (9 >= 9), so selection is disabled for the pages. Unselecting one then makes the size
     * 8 (8 == 9 - 1), so selection is enabled again. The counter refresh at the end runs for every
     * event, including over-limit and unknown ones.
     */
    public void onEventMainThread(ProductEvent event) {
        if (event == null || event.product == null) {
            return;
        }

        if (TextUtils.equals(event.eventName, "product_selected_event_name")) {
            mSelectedProducts.add(event.product);

            if (mSelectedProducts.size() >= MAXIMUM_PRODUCTS) {
                disableSelection();
            }
        } else if (TextUtils.equals(event.eventName, "product_unselected_event_name")) {
            mSelectedProducts.remove(event.product);

            // Enables selection only on the step down from full. A remove that does not find the
            // product leaves the size unchanged, so no enable event is posted.
            if (mSelectedProducts.size() == MAXIMUM_PRODUCTS - 1) {
                enableSelection();
            }
        } else if (TextUtils.equals(event.eventName, "products_over_event")) {
            if (mSnackBarContainer != null) {

                String tip = getString(TextUtils.isEmpty(goodsSelectMsgKey)
                        ? R.string.im_static_selection_limitation_tip
                        : R.string.im_static_selection_limitation_one_tip);
                Snackbar snackbar = Snackbar.make(mSnackBarContainer, tip, Snackbar.LENGTH_SHORT);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) snackbar.getView().getLayoutParams();
                // The bottom margin lifts the snackbar above the bottom bar by its height.
                lp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.msg_bottom_height));
                snackbar.getView().setLayoutParams(lp);
                snackbar.show();
            }
        } else {
            AppLogger.e(TAG, "UNKNOWN EVENT TYPE");
        }

        updateButton(mSelectedProducts.size(), MAXIMUM_PRODUCTS);
    }

    /**
     * Records the count for the page that sent the event. The bottom bar is refreshed only when
     * that page is the tab on screen.
     */
    public void onEvent(OnProductUpdatedEvent event) {
        productCountRecord[event.pageIndex] = event.productCount;
        if (event.pageIndex == mTabLayout.getSelectedTabPosition()) {
            updateSubmitButton(event.pageIndex);
        }
    }

    /**
     * Writes "selected/cap", for example "3/9", and enables submit for any positive count. It does
     * not touch the bottom bar's visibility, which follows page counts instead.
     */
    private void updateButton(int productsNum, int totalProducts) {
        if (mSubmitButton == null || mAmountText == null) {
            return;
        }

        String amountStr = productsNum + "/" + totalProducts;

        mAmountText.setText(amountStr);

        if (productsNum > 0) {
            mSubmitButton.setEnabled(true);
        } else {
            mSubmitButton.setEnabled(false);
        }
    }

    /**
     * Tells every subscriber that more products may be picked again.
     */
    private void enableSelection() {
        SelectionStatusEvent event = new SelectionStatusEvent();
        event.enabled = true;
        EventBusProvider.getEventBus().post(event);
    }

    /**
     * Tells every subscriber that the cap has been reached and no more products should be picked.
     */
    private void disableSelection() {
        SelectionStatusEvent event = new SelectionStatusEvent();
        event.enabled = false;
        EventBusProvider.getEventBus().post(event);
    }

    /**
     * Opens this screen through its navigation URL and waits for a result under requestCode. Any
     * goodsSelectMsg that is not a String is sent as an empty string, which keeps the default cap
     * of 9.
     */
    public static void startWithResult(Context context, String targetId, int requestCode, Object goodsSelectMsg) {
        Dragon dragon = Dragon.fromUrl(context, "zaldelio://native.m.zaldelio.com/msgSelectProducts");
        dragon.putString("targetId", targetId);
        dragon.putString("goods_select_msg_key", (goodsSelectMsg instanceof String) ? (String) goodsSelectMsg : "");
        dragon.startForResult(requestCode);
    }

    /**
     * Only the submit button registers this listener. The result carries type "products", content
     * as a JSON array of MessageProduct objects, and the message key unchanged. Because the list
     * is created in onCreate, content is never the empty string here; a single pick yields a
     * one-element array.
     */
    @Override
    public void onClick(View v) {
        trackSendButtonClicked();

        Intent intent = new Intent();

        intent.putExtra("type", "products");

        ArrayList<MessageProduct> messageProducts = null;
        if (mSelectedProducts != null) {
            messageProducts = new ArrayList<>();
            for (BaseProduct product : mSelectedProducts) {
                MessageProduct messageProduct = new MessageProduct(
                        product.title,
                        product.price,
                        product.pic,
                        product.itemId,
                        product.skuId,
                        product.actionUrl,
                        product.discountText,
                        product.originalPrice);
                messageProducts.add(messageProduct);
            }
        }

        String content = "";
        if (messageProducts != null) {
            content = new Gson().toJson(messageProducts);
        }

        intent.putExtra("content", content);
        intent.putExtra("goods_select_msg_key", goodsSelectMsgKey);

        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Called for both swipes and tab taps, since it runs from onPageSelected. For an unknown index
     * it logs the problem and still sends the event, with an empty control name and the spm ending
     * in "select_products.".
     */
    private void trackTabClicked(int tabIndex) {
        String spm_ab = "";
        String ctrlName = "";

        switch (tabIndex) {
            case 0:
                spm_ab = "tab.wishlist";
                ctrlName = "selectproducts_tab.wishlist";
                break;
            case 1:
                spm_ab = "tab.cart";
                ctrlName = "selectproducts_tab.cart";
                break;
            case 2:
                spm_ab = "tab.orders";
                ctrlName = "selectproducts_tab.orders";
                break;
            default:
                AppLogger.e(TAG, "unknown tab selected");
        }

        TrackUtils.sendControlEvent(getPageName(), ctrlName, null, "a2a4p.select_products." + spm_ab);
    }

    private void trackSendButtonClicked() {
        TrackUtils.sendControlEvent(getPageName(), "selectproducts_send", null, "a2a4p.select_products.bottom.send");
    }

    @Override
    public String getPageSpmB() {
        return "select_products";
    }

    @Override
    public String getPageName() {
        return "select_products";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the newly shown tab, then shows or hides the bottom bar from that page's last
        // recorded count.
        trackTabClicked(position);

        updateSubmitButton(position);
    }

    /**
     * Despite its name, this toggles the whole bottom bar rather than the button. The bar is
     * hidden when the page at this position last reported zero products, or has not reported yet.
     */
    private void updateSubmitButton(int position) {
        if (productCountRecord[position] == 0) {
            mBottomBarContainer.setVisibility(View.GONE);
        } else {
            mBottomBarContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
