/*
 * Hosts a store "all products" search result page inside a FrameLayout that a host can embed
 * through getView. The constructor initializes the search framework and builds a datasource with
 * fixed store-search params. It then wraps the datasource in a page model and an adapter, and
 * creates the page widget for this holder. search() adds the seller key and shop id before
 * starting a new search. pause, resume and destroy toggle the global in-shop flag in
 * LasParamConstant, and destroy also clears the shared cache manager and destroys the datasource.
 */
package com.zalnotra.android.search.inshop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.base.SearchFrameworkInitializer;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.srp.LasSrpPageWidget;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasPageModel;
import com.zalnotra.android.search.srp.datasource.LasSearchContext;
import com.zalnotra.android.search.srp.error.SrpErrorPageMarker;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.zaldelio.android.R;

/**
 * 店铺AllProducts
 */
public class InShopViewHolder implements IWidgetHolder {

    /**
     * Kept so that an error event can finish the host activity.
     */
    private final Activity activity;
    FrameLayout rootLayout;
    private LasDatasource datasource;
    private LasSrpPageWidget pageWidget;

    private LasModelAdapter modelAdapter;

    /**
     * Seller key and shop id reach the request only when search() next runs, so set them before
     * calling it.
     */
    private String sellerKey;
    private String shopId;

    public InShopViewHolder(Activity activity){
        SearchFrameworkInitializer.initialize(activity.getApplicationContext());

        // The flag is global and stays true until pause or destroy resets it.
        LasParamConstant.setInShopAllProduct(true);

        this.activity = activity;

        datasource = new LasDatasource(
                activity instanceof SearchBaseActivity ? ((SearchBaseActivity) activity).getSessionIdManager() : null);
        // Registered as the cache manager's scoped datasource, and destroy clears the manager
        // again.
        LasSrpCacheManager.getInstance().setScopeDs(datasource);
        // setParam writes into the datasource, so these fixed store-search params need the
        // datasource assigned first.
        setParam("m", "shop");
        setParam("inshopfrom", "shop");
        setParam("search_scenario", "store");
        setParam("src", "store_allproducts");
        LasSearchContext searchContext = new LasSearchContext();
        LasPageModel pageModel = new LasPageModel(datasource, searchContext);
        // Cells get a no-op listener factory, and the page is built without its own search bar, in
        // single-child and in-shop mode.
        pageModel.setPageConfig("cellListenerFactory", new NoOpListenerFactory());
        pageModel.setCreateSearchBar(false);
        pageModel.setSingleChildMode(true);
        pageModel.setInShop(true);

        modelAdapter = new LasModelAdapter(pageModel, datasource, null, "", "", "","",
                null);
        modelAdapter.setInShop(true);

        rootLayout = new FrameLayout(activity);
        rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.colour_secondary_background_page));

        pageWidget = new LasSrpPageWidget(activity, this, modelAdapter,
                new HolderViewSetter(this));
        pageWidget.X(this);
    }

    /**
     * 释放页面组件和数据源
     */
    public final void destroy(){
        // The flag is reset first, as in pause, before the widget is torn down.
        LasParamConstant.setInShopAllProduct(false);
        if(pageWidget != null){
            // An exception from the first widget call is ignored so the remaining teardown calls
            // still run.
            try {
                pageWidget.Z(this);
            } catch (Exception ignored){}
            pageWidget.B();
            pageWidget.A();
        }
        LasSrpCacheManager.getInstance().clear();

        // The datasource is destroyed last, after the cache manager that referenced it has been
        // cleared.
        datasource.destroy();
    }

    /**
     * 当容器不可见时调用
     */
    public final void pause(){
        LasParamConstant.setInShopAllProduct(false);
        if(pageWidget != null){
            pageWidget.a();
        }
    }

    /**
     * 当容器可见时调用
     */
    public final void resume(){
        LasParamConstant.setInShopAllProduct(true);
        if(pageWidget != null){
            pageWidget.q();
        }
    }

    public final void search() {
        SearchParamImpl currentParam = datasource.getCurrentParam();

        // Each value is written only when non-empty, so an earlier value stays in the params. The
        // seller key fills both url_key and store_url_key.
        if(!TextUtils.isEmpty(sellerKey)){
            currentParam.setParam("url_key", sellerKey);
            currentParam.setParam("store_url_key", sellerKey);
        }

        if(!TextUtils.isEmpty(shopId)){
            currentParam.setParam("shopId", shopId);
        }
        datasource.doNewSearch();
    }

    @Override
    @NonNull
    public SCore getCore() {
        return com.ali.ha.fulltrace.d_2.a;
    }

    public View getView() {
        return rootLayout;
    }

    public void onEventMainThread(SrpErrorPageMarker mSrpErrorPageMarker) {
        // search error, back to last page
        activity.finish();
    }

    /**
     * Writes straight into the datasource's current params, so values set before search() go out
     * with that search.
     */
    public void setParam(String key, String value){
        datasource.getCurrentParam().setParam(key, value);
    }

    public void setSellerKey(String sellerKey) {
        this.sellerKey = sellerKey;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
