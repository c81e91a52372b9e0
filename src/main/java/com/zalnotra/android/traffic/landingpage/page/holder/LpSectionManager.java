/*
 * Registers a holder provider for each landing-page bean type and adds an optional pool of holders
 * built ahead of time. startPreload creates an empty pool and queues a task on a worker pool.
 * preloadHolders fills lists per view type, and createViewHolder takes from those lists before it
 * falls back to normal creation. Both sides lock on the manager instance when they touch the pool,
 * while inflation itself runs outside the lock.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.traffic.landingpage.page.bean.BannerBean;
import com.zalnotra.android.traffic.landingpage.page.bean.MiniPdpBean;
import com.zalnotra.android.traffic.landingpage.page.bean.MktBonusBean;
import com.zalnotra.android.traffic.landingpage.page.bean.RecommendProductBean;
import com.zalnotra.android.traffic.landingpage.page.bean.SectionModel;
import com.zalnotra.android.traffic.landingpage.page.bean.SimilarSectionItemBean;
import com.zalnotra.android.traffic.landingpage.page.bean.TitleContent;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherBean;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherListBean;
import com.zalnotra.easysections.SectionViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LpSectionManager extends LpBaseViewHolder {
    private String pageName;
    private String pageUrl;
    /**
     * Null until startPreload runs; it maps each view type to holders built ahead of time and is
     * guarded by this object's monitor.
     */
    private HashMap<Integer, List<SectionViewHolder>> holderPool;
    /**
     * The same object goes to six of the providers below, so reset in release affects all of them.
     */
    private final ChameleonTemplateManager sectionConfig = ChameleonTemplateManager.getInstance();

    public LpSectionManager(String pageName, String pageUrl) {
        this.pageName = pageName;
        this.pageUrl = pageUrl;
        registerProvider(MiniPdpBean.class, new MiniPdpViewHolderProvider(sectionConfig));
        registerProvider(VoucherListBean.class, new VoucherSectionViewHolderProvider(sectionConfig));
        registerProvider(VoucherBean.class, new VoucherViewHolderProvider());
        registerProvider(TitleContent.class, new TitleViewHolderProvider());
        registerProvider(RecommendProductBean.class, new ProductSectionViewHolderProvider(sectionConfig));
        registerProvider(MktBonusBean.class, new BonusViewHolderProvider(sectionConfig));
        registerProvider(BannerBean.class, new BannerViewHolderProvider(sectionConfig));
        registerProvider(SimilarSectionItemBean.class, new SimilarSectionViewHolderProvider(sectionConfig));
    }

    public final String getPageUrl() {
        return pageUrl;
    }

    
    public final String getPageName() {
        return pageName;
    }

    @Override
    protected final int getProviderCapacity() {
        // The base class reads this value as its provider capacity; the constructor registers
        // eight providers.
        return 9;
    }

    @NonNull
    @Override
    public final SectionViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, int viewType) {
        SectionViewHolder holder = null;
        // Reuse a preloaded holder of this type when one is left
        synchronized (this) {
            // With no pool, or a pool with no entries left, the lookup is skipped. Example: with
            // pool {3: [h1]}, the first call for type 3 gets h1. The next call finds an empty
            // list, removes key 3 and falls through to normal creation.
            if (holderPool != null && !holderPool.isEmpty()) {
                List<SectionViewHolder> holderList = holderPool.get(viewType);
                if (holderList == null || holderList.isEmpty()) {
                    holderPool.remove(viewType);
                } else {
                    // Takes the earliest preloaded holder first.
                    holder = holderList.remove(0);
                }
            }
        }

        if (holder == null) {
            long startCreateTime = System.currentTimeMillis();
            holder = super.createViewHolder(layoutInflater, parent, viewType);
            long costTime = System.currentTimeMillis() - startCreateTime;
            String.format("%s#%s-> costTime: %s", holder.getClass().getSimpleName(), "createViewHolder", costTime);
        }
        return holder;
    }

    /**
     * Resets only the shared template manager; any holders still pooled are left in place.
     */
    public final void release(){
        if (sectionConfig != null) {
            sectionConfig.reset();
        }
       
    }

    public final void startPreload(RecyclerView recyclerView) {
        // Each call replaces the map and drops any holders still pooled. The map is assigned
        // before the task is queued, so preloadHolders, which reads it without a null check, finds
        // a map.
        holderPool = new HashMap();
        TaskExecutor.executeOnPool((byte) 1, new PreloadHolderTask(this, recyclerView));
    }

    /**
     * Requires startPreload to have created holderPool. Builds count holders of one section's view
     * type; a count of zero or less builds none.
     */
    static void preloadHolders(LpSectionManager sectionManager, LayoutInflater inflater, ViewGroup parent, SectionModel section, int count) {
        // Resolves the type from the sample section, so holders land under the key that
        // createViewHolder is later asked for.
        int viewType = sectionManager.getItemViewType(section, 0);
        List<SectionViewHolder> holders;
        synchronized (sectionManager) {
            holders = sectionManager.holderPool.get(viewType);
            if (holders == null) {
                holders = new ArrayList();
                sectionManager.holderPool.put(viewType, holders);
            }
        }

        for (int i = 0; i < count; ++i) {
            long startCreateTime = System.currentTimeMillis();
            // Built outside the lock, so createViewHolder on another thread is not held up while
            // this one inflates.
            SectionViewHolder holder = sectionManager.createViewHolderWithoutPool(inflater, parent, viewType);
            synchronized (sectionManager) {
                // The UI thread may have dropped an emptied list, so look it up again.
                holders = sectionManager.holderPool.get(viewType);
                if (holders == null) {
                    holders = new ArrayList();
                    sectionManager.holderPool.put(viewType, holders);
                }
                holders.add(holder);
            }
            long costTime = System.currentTimeMillis() - startCreateTime;
            String.format("%s#%s-> costTime: %s", holder.getClass().getSimpleName(), "preLoadHolder", costTime);
        }

    }

    // Creates a holder through the base class, bypassing the preload pool
    private SectionViewHolder createViewHolderWithoutPool(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return super.createViewHolder(inflater, parent, viewType);
    }
}
