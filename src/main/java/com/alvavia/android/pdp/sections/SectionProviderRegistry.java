/*
 * Maps each SectionModel class to the provider that creates and binds its view holder, as
 * SectionAdapter asks for it. Most model classes are registered through registerChameleonProvider,
 * which wraps their native provider in a ChameleonSectionProvider. The flash-sale, same-store
 * recommendation, bundle and O2O models are registered with their native provider directly. Every
 * provider shares this registry's page context.
 */
package com.alvavia.android.pdp.sections;

import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.bundle.BundleSectionModel;
import com.alvavia.android.pdp.sections.bundle.BundleSectionProvider;
import com.alvavia.android.pdp.sections.chameleon.ChameleonSectionProvider;
import com.alvavia.android.pdp.sections.chameleon.PureChameleonSectionModel;
import com.alvavia.android.pdp.sections.description.DescriptionSectionModel;
import com.alvavia.android.pdp.sections.description.ItemDescriptionSectionProvider;
import com.alvavia.android.pdp.sections.description.SeeMoreTextModel;
import com.alvavia.android.pdp.sections.description.SeeMoreTextSectionProvider;
import com.alvavia.android.pdp.sections.flashsale.FlashsaleRecommendSectionModel;
import com.alvavia.android.pdp.sections.flashsale.FlashsaleRecommendSectionProvider;
import com.alvavia.android.pdp.sections.gallery.GalleryContainerProvider;
import com.alvavia.android.pdp.sections.gallery.GalleryContainerSectionModel;
import com.alvavia.android.pdp.sections.image.ImageModel;
import com.alvavia.android.pdp.sections.image.ImageSectionProvider;
import com.alvavia.android.pdp.sections.jfy.RecommendSectionModel;
import com.alvavia.android.pdp.sections.jfy.RecommendSectionProvider;
import com.alvavia.android.pdp.sections.o2o.O2OSectionModel;
import com.alvavia.android.pdp.sections.o2o.O2OSectionProvider;
import com.alvavia.android.pdp.sections.samestorerecommend.SameStoreRecommendSectionModel;
import com.alvavia.android.pdp.sections.samestorerecommend.SameStoreRecommendSectionProvider;
import com.alvavia.android.pdp.sections.separator.SeparatorLineModel;
import com.alvavia.android.pdp.sections.separator.SeparatorLineProvider;
import com.alvavia.android.pdp.sections.sustainability.SustainabilitySectionModel;
import com.alvavia.android.pdp.sections.sustainability.SustainabilitySectionProvider;
import com.alvavia.android.pdp.sections.text.TextModel;
import com.alvavia.android.pdp.sections.text.TextSectionProvider;
import com.alvavia.android.pdp.sections.textgroup.TextGroupModel;
import com.alvavia.android.pdp.sections.textgroup.TextGroupSectionProvider;
import com.zalnotra.easysections.SectionManager;

public final class SectionProviderRegistry extends SectionManager {
    /**
     * 页面容器上下文
     */
    private IPageContext pageContext;

    public SectionProviderRegistry(IPageContext pageContext) {
        // The context has to be assigned first, because registerChameleonProvider reads
        // this.pageContext for each wrapper it builds.
        this.pageContext = pageContext;
        // Pure Chameleon sections get a wrapper with no native provider behind it.
        registerChameleonProvider(PureChameleonSectionModel.class, null);
        registerChameleonProvider(SeparatorLineModel.class, new SeparatorLineProvider(this.pageContext));
        registerChameleonProvider(GalleryContainerSectionModel.class, new GalleryContainerProvider(this.pageContext));
        registerChameleonProvider(ImageModel.class, new ImageSectionProvider(this.pageContext));
        registerChameleonProvider(TextModel.class, new TextSectionProvider(this.pageContext));
        registerChameleonProvider(TextGroupModel.class, new TextGroupSectionProvider(this.pageContext));

        registerChameleonProvider(DescriptionSectionModel.class, new ItemDescriptionSectionProvider(this.pageContext));
        registerChameleonProvider(SeeMoreTextModel.class, new SeeMoreTextSectionProvider(this.pageContext));
        registerChameleonProvider(RecommendSectionModel.class, new RecommendSectionProvider(this.pageContext));
        // These four models bypass the Chameleon wrapper and are always drawn by their native
        // provider.
        registerProvider(FlashsaleRecommendSectionModel.class, new FlashsaleRecommendSectionProvider(this.pageContext));
        registerProvider(SameStoreRecommendSectionModel.class, new SameStoreRecommendSectionProvider(this.pageContext));
        registerProvider(BundleSectionModel.class, new BundleSectionProvider(this.pageContext));
        registerProvider(O2OSectionModel.class, new O2OSectionProvider(this.pageContext));
        registerChameleonProvider(SustainabilitySectionModel.class, new SustainabilitySectionProvider(this.pageContext));
    }

    private void registerChameleonProvider(Class modelClass, BaseSectionProvider baseSectionProvider) {
        // Every model class registered here shares the same wrapper type; only the native provider
        // passed in differs.
        registerProvider(modelClass, new ChameleonSectionProvider(this.pageContext, baseSectionProvider));
    }

    @Override
    protected final int getProviderCapacity() {
        // Gives the base SectionManager a provider capacity of 64, while the constructor registers
        // 14 model classes.
        return 64;
    }

}
