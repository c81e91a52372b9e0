/*
 * Guest wishlist screen. It sets up a vertical nested list backed by MrvUnloginAdapter, seeds it
 * with one built-in empty-state header in English or Spanish, shows loading, and starts
 * MrvAllItemEngine with the fragment arguments. Rows the engine produces arrive in
 * refreshWishListContent and replace the seeded header. A scroll listener tied to the
 * swipe-refresh layout is added on resume and removed on pause. The board page and board content
 * callbacks do nothing here.
 */
package com.alvavia.android.wishlist.unlogin;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.OrientationHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.parser.mapping.AddressComponentMapping;
import com.alvavia.android.wishlist.AriseWishlistBaseFragment;
import com.alvavia.android.wishlist.allitem.engine.MrvAllItemEngine;
import com.alvavia.android.wishlist.allitem.structure.ItemStructureParser;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.allitem.ultron.UltronDataParser;
import com.alvavia.android.wishlist.boardlist.data.BoardListPage;
import com.alvavia.android.wishlist.core.intercept.WishlistInterceptor;
import com.alvavia.android.wishlist.core.router.WishlistRouter;
import com.alvavia.android.wishlist.widget.LoadingDialogFactory;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MrvUnloginFragment extends AriseWishlistBaseFragment {

    private NestedLinearLayoutManager linearLayoutManager;

    private MrvUnloginAdapter adapter;

    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

    public static MrvUnloginFragment newInstance(Bundle bundle) {
        MrvUnloginFragment fragment = new MrvUnloginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_zaldelio_wish_list_un_login;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        recyclerView = (NestedRecyclerView) view.findViewById(R.id.list_view);
        // The list and adapter must exist before initBuildInData calls adapter.setData, and the
        // engine is started only after the seeded header is in place.
        initWishListView();
        initBuildInData();
        showLoading();
        mEngine.onCreate(getArguments());
    }

    @Override
    public void initEngine() {
        // Builds the engine only once, with the wishlist parser, interceptor, router and loading
        // dialog factory set on its config.
        if (mEngine == null) {
            TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
            builder.setUltronEngine(new UltronDataParser());
            builder.setComponentListeners(new WishlistInterceptor());
            builder.setComponentMapping(new AddressComponentMapping(1));
            builder.setSegmentFilter(new ItemStructureParser());
            builder.setWidgetFactory(new LoadingDialogFactory());
            builder.setRouter(new WishlistRouter());
            mEngine = new MrvAllItemEngine(this, new TradeEngineConfig(builder));
        }
    }

    @Override
    public void refreshWishListContent(List<WishListItemSimpleData> wishListEntries) {
        Objects.toString(wishListEntries);

        // Loading is dismissed even for an empty or null result, which then leaves the current
        // rows, such as the seeded header, as they are.
        dismissLoading();

        if (wishListEntries == null || wishListEntries.isEmpty()) {
            return;
        }

        setContentVisibility(View.VISIBLE);

        // The retry view is hidden only when it is showing.
        if (null != mRetryView && mRetryView.getVisibility() == View.VISIBLE) {
            mRetryView.hide();
        }

        // The engine's rows replace the whole list; the adapter still adds its recommendation row
        // after them.
        adapter.setData(wishListEntries);
    }

    @Override
    public void refreshBoardPage(BoardListPage page) {
    }

    @Override
    public void refreshBoardContent(List<SimpleBoardItemData> boardContent, String accountId) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the reference is dropped here; the listener has already been removed from the view
        // tree in onPause, and onResume builds a new one for the new views.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener = null;
        }
    }

    @Override
    public void onLazyLoadData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the same instance that onResume added, so it is not called while the fragment is
        // paused.
        recyclerView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is created once and reused across pause and resume, so onPause always
        // removes the one that was added.
        if (mOnScrollChangedListener == null) {
            mOnScrollChangedListener = getOnScrollChangedListener();
        }

        recyclerView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    private ViewTreeObserver.OnScrollChangedListener getOnScrollChangedListener() {
        // Ties scroll changes to the swipe-refresh layout, with pull refresh set as
        // enablePullRefresh reports.
        return new AriseWishlistBaseFragment.SwipeRefreshScrollListener(swipeRefreshLayout, recyclerView, enablePullRefresh());
    }

    private void initBuildInData() {
        String buildInData = null;

        // Only a lower-cased tag exactly equal to "en" chooses English; for example, "en-US"
        // becomes "en-us" and gets the Spanish texts.
        if ("en".equals(I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag().toLowerCase())) {
            buildInData = "{\"empty\": {\n" +
                    "      \"buttonText\": \"Login / Sign up\",\n" +
                    "      \"message\": \"Sign in or register to save your favorites\",\n" +
                    "      \"title\": \"Save what inspires you\"\n" +
                    "    }}";
        } else {
            buildInData = "{\"empty\": {\n" +
                    "      \"buttonText\": \"Inicia sesi\u00f3n / Reg\u00edstrate\",\n" +
                    "      \"message\": \"Inicia sesi\u00f3n o reg\u00edstrate para guardar tus favoritos\",\n" +
                    "      \"title\": \"Guarda lo que te inspira\"\n" +
                    "    }}";
        }

        JSONObject jsonObject = JSON.parseObject(buildInData);

        JSONObject headerObj = jsonObject.getJSONObject("empty");

        // This dataType makes the adapter render the row with the notLoginEmptyHeader template.
        headerObj.put("dataType", "notLoginEmptyHeader");

        WishListItemSimpleData item = new WishListItemSimpleData();

        item.item = headerObj;

        List<WishListItemSimpleData> items = new ArrayList<>();
        items.add(item);

        // One header row, plus the adapter's recommendation row, gives two rows until the engine
        // answers.
        adapter.setData(items);
    }

    private void initWishListView() {
        if (recyclerView != null) {
            adapter = new MrvUnloginAdapter(mEngine);
        }

        linearLayoutManager = new NestedLinearLayoutManager();
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        linearLayoutManager.setNestedRecyclerView(recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, data changes redraw without animations.
        recyclerView.setItemAnimator(null);

        // Each touch moves focus to the list and clears it from any focused child; returning false
        // lets the touch continue to normal handling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                recyclerView.requestFocus();
                if (recyclerView.getFocusedChild() != null) {
                    recyclerView.getFocusedChild().clearFocus();
                }
                return false;
            }
        });
    }
}
