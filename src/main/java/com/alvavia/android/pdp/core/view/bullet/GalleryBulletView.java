/*
 * Controls the benefit-point bullets shown over the product gallery. setContainer supplies the
 * Chameleon container. updateTopMargin then fixes its resting margin and scroll limit once and
 * registers a BulletScrollListener, which moves the container through the package-private margin,
 * threshold, offset and container fields. showBenefitPoints renders the points from a Chameleon
 * template, and updateRecommendVisibility toggles the container. Both do nothing when the
 * bullet_entrance config is 0.
 */
package com.alvavia.android.pdp.core.view.bullet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.alvavia.android.pdp.sections.gallery.GallerySectionModel;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.trace.TraceService;

public final class GalleryBulletView {
    /**
     * Shared with BulletScrollListener: baseTopMargin is the resting margin, scrollThreshold is
     * the largest offset the container follows, and scrollOffset is the summed vertical scroll.
     */
    int baseTopMargin;
    int scrollThreshold;
    int scrollOffset = 0;
    private boolean initialized = false;
    private Context context;
    private RecyclerView recyclerView;
    private IPageContext pageContext;
    ChameleonContainer container;

    public final void updateTopMargin(int topMargin, int totalWidth) {
        // Only the first call takes effect. Later margins or widths are ignored, which also keeps
        // a second scroll listener from being added.
        if (this.initialized) {
            return;
        }
        this.baseTopMargin = topMargin;
        View containerView = this.container;
        if (containerView != null) {
            ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.topMargin = this.baseTopMargin;
            // The scroll limit is the gallery height minus a scaled allowance. With baseTopMargin
            // 1200, totalWidth 1000 and an allowance of 150 px, scrollThreshold is 200 - 150 = 50.
            // When totalWidth is 0 or less, the whole margin counts as gallery height and a
            // different allowance is used.
            int galleryHeight = totalWidth > 0 ? this.baseTopMargin - totalWidth : this.baseTopMargin;
            int threshold = totalWidth > 0 ? ScreenUtils2.adaptWidthPxAlt(this.context, 68.0F) : ScreenUtils2.getAdaptDimensionPixelSize(this.context, 156);
            this.scrollThreshold = galleryHeight - threshold;

        }
        // The listener is registered even when container is null, in which case scrollThreshold
        // stays 0. recyclerView must be non-null here.
        this.recyclerView.addOnScrollListener(new BulletScrollListener(this));
        this.initialized = true;
    }

    public final void showBenefitPoints(GallerySectionModel model) {
        if (!GalleryBulletView.isBulletEntranceEnabled()) {
            MrvLogger.logError("GalleryBulletView", "orange close");
            return;
        }
        if (model == null || this.container == null || this.context == null || this.pageContext == null) {
            return;
        }
        JSONArray benefitList = model.getGalleryBenefitPointList();
        if (benefitList == null || benefitList.isEmpty()) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("galleryBenefitPointList", benefitList);
        Chameleon chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(this.pageContext.getChameleonDomain(), this.pageContext);
        if (chameleon != null) {
            CMLTemplateLocator templateLocator = new CMLTemplateLocator(this.pageContext.getChameleonDomain(), "bullet_screen");
            CMLTemplateRequester templateRequester = new CMLTemplateRequester(templateLocator, null);
            // Rendering completes through a callback. On success the same data is bound again, so
            // it reaches the newly built template.
            this.container.initTemplate(chameleon, templateRequester, new ChameleonContainer.RenderListener(){

                @Override
                public final void onRenderFinished(ChameleonContainer.RenderResult result) {
                    if (result.isSuccess()) {
                        GalleryBulletView.this.container.bindData(data, false);
                    }
                }
            }, false);
        }
        // The container is shown and bound right away whether or not a Chameleon instance was
        // obtained, and then an exposure hit is sent.
        this.container.setVisibility(View.VISIBLE);
        this.container.bindData(data, false);
        ServiceLocator.getService(TraceService.class).sendTrackingHit("page_pdp", "/arise.pdp.gallery.benifit_exp", TrackingHelper.getSpm("gallery", "benefit_exp"), null);
    }

    public GalleryBulletView(Context context, IPageContext pageContext, RecyclerView rv) {
        this.context = context;
        this.pageContext = pageContext;
        this.recyclerView = rv;
    }

    public static boolean isBulletEntranceEnabled() {
        // A missing config falls back to "1". Only the exact string "0" disables the bullets, so
        // any other value, including null, enables them.
        String value = ServiceLocator.getService(ConfigService.class).getConfig("zaldelio_pdp", "bullet_entrance", "1");
        MrvLogger.logDebug("GalleryBulletView", "bullet_entrance,value = " + value);
        return !"0".equals(value);
    }

    public final void setContainer(ChameleonContainer containerView) {
        this.container = containerView;
    }

    public final void updateRecommendVisibility(boolean isRecommend) {
        if (!GalleryBulletView.isBulletEntranceEnabled()) {
            MrvLogger.logError("GalleryBulletView", "orange close");
            return;
        }
        MrvLogger.logDebug("GalleryBulletView", "isRecommend = " + isRecommend);
        // There is no null check here, so container must already have been set.
        this.container.setVisibility(isRecommend ? View.GONE : View.VISIBLE);
    }

}
