/*
 * Renders a banner section as one container with one image child per entry in imgData. Each bind
 * reuses existing children by position and inflates only the missing ones. It hides any children
 * left over and appends the new ones at the end. Every image child carries an ImageHolder tag
 * whose index lets the shared onClick pick that image's URL and navigate with an spm parameter.
 * Both clicks and window attachment post a tracking task to a thread pool when a UtHitTracker is
 * available. bannerConfig is read on the first bind and supplies image padding and the goldlog
 * value.
 */
package com.zalnotra.android.traffic.landingpage.page.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnotra.android.threadpool.TaskExecutor
import com.zalnotra.android.traffic.landingpage.SpmUtils2
import com.zalnotra.android.traffic.landingpage.page.bean.BannerBean
import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig
import com.zalnotra.android.traffic.landingpage.page.ut.UtHitTask
import com.zalnotra.android.traffic.landingpage.page.ut.UtHitTracker
import com.zalnotra.android.traffic.landingpage.page.utils.MiniWidthProcessor
import com.zalnotra.android.uikit.view.image.PhenixOptions
import com.zalnotra.android.uikit.view.image.TUrlImageView
import com.zalnotra.easysections.SectionViewHolder
import com.zalnotra.nav.Dragon
import com.zaldelio.android.R
import com.taobao.phenix.bitmap.BitmapProcessor

class BannerViewHolderProvider(templateManager: ChameleonTemplateManager?) :
    LpBaseSectionProvider<BannerBean>(
        7,
        templateManager
    ) {

    override fun createViewHolder(layoutInflater: LayoutInflater, parentView: ViewGroup): SectionViewHolder<*> {
        val view = layoutInflater.inflate(R.layout.item_lp_banner_layout, parentView, false)
        return BannerViewHolder(view)
    }

    class BannerViewHolder(itemView: View) : IViewActionHolder<BannerBean>(itemView), View.OnClickListener {

        var bannerConfig: ItemConfig.Banner? = null

        /**
         * Collects the views inflated during the current bind. It is cleared at the start of each
         * bind and added to the container only after the hide pass.
         */
        val newCreateView = ArrayList<View>()

        init {
            // The container shares onClick with its image children. Any view whose tag is not an
            // ImageHolder maps to image index 0.
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            var clickIndex = 0
            if (view != null && view.tag is ImageHolder) {
                clickIndex = (view.tag as ImageHolder).index
            }

            val utTracker = getUtAction<UtHitTracker>(UtHitTracker::class.java)
            utTracker?.let {
                // Tracking is posted only when a tracker exists. A missing url or pageName is sent
                // as an empty string.
                TaskExecutor.executeOnPool(1, UtHitTask(holderAction?.url ?: "", utTracker, 2101,
                    mapOf("nlp_eventId" to model?.nlp_eventId),
                    holderAction?.pageName ?: "", bannerConfig?.goldlog))
            }

            // clickIndex comes from the tapped child's holder, which onBindData keeps equal to
            // that image's position in imgData.
            val url = (model as BannerBean?)?.imgData?.get(clickIndex)?.itemUrl
            if (!url.isNullOrEmpty()) {
                Dragon.fromUrl(context, url)
                    .appendQueryParameter("spm", utTracker?.let { SpmUtils2.getOLPSpmCnt(it.landingPageInfo, "0", clickIndex.toString()) })
                    .start()
            }
        }

        override fun onViewAttachedToWindow() {
            super.onViewAttachedToWindow()
            val utTracker = getUtAction<UtHitTracker>(UtHitTracker::class.java)
            utTracker?.let {
                TaskExecutor.executeOnPool(1, UtHitTask(holderAction?.url ?: "", utTracker, 2201,
                    mapOf("nlp_eventId" to  model?.nlp_eventId),
                    holderAction?.pageName ?: "", bannerConfig?.goldlog))
            }
        }

        override fun onBindData(position: Int, data: BannerBean?) {
            model = data as BannerBean?

            if (bannerConfig == null) {
                // The config is fetched only once and then kept for the life of this holder. A
                // default Banner is used when no config is supplied.
                bannerConfig = configAction?.getBannerConfig() ?: ItemConfig.Banner()
            }

            val container = itemView as ViewGroup

            var imgCount = 0
            var holder: ImageHolder? = null

            newCreateView.clear()

            (data as BannerBean?)?.imgData?.let { imageDataList ->
                imgCount = imageDataList.size
                imageDataList.forEachIndexed { index, it ->
                    // 存在就用已经存在的
                    if (container.childCount > index) {
                        container.getChildAt(index).also {
                            it.visibility = View.VISIBLE
                        }
                        // A reused child is expected to carry an ImageHolder tag, as every view
                        // inflated below does.
                        holder = container.getChildAt(index).tag as ImageHolder
                    } else {
                        // 如果不存在就创建一个
                        val itemView = LayoutInflater.from(context).inflate(
                            R.layout.item_single_banner_image_layotu,
                            container,
                            false
                        )
                        newCreateView.add(itemView)
                        itemView.setOnClickListener(this)
                        holder = ImageHolder(itemView)
                        itemView.tag = holder
                    }

                    // The index is rewritten on every bind so that a reused holder matches its
                    // current position.
                    holder?.index = index
                    holder?.let {
                        it.banner_iv.setImageUrl(imageDataList[index].itemImg)
                        // Only top and bottom padding come from the config; either one defaults to
                        // 0.
                        it.itemView.setPadding(0, bannerConfig?.marginTop ?: 0, 0, bannerConfig?.marginBottom ?: 0)
                    }
                }
            }
            // 剩余需要隐藏
            if (imgCount < container.childCount) {
                // If the previous bind showed 5 images and this one shows 3, children 3 and 4
                // become GONE but stay in the container for later reuse.
                for (i in imgCount until container.childCount) {
                    container.getChildAt(i).visibility = View.GONE
                }
            }

            newCreateView.forEach {
                // New views are appended after the hide loop, so that loop only ever sees children
                // that existed before this bind.
                container.addView(it)
            }
        }


        class ImageHolder(val itemView: View) {

            var index = 0
            val banner_iv: TUrlImageView = itemView.findViewById(R.id.banner_iv)!!

            init {
                // Each image gets a bitmap processor built with the screen width in pixels.
                banner_iv.phenixOptions = PhenixOptions().also {
                    it.bitmapProcessors = arrayOf<BitmapProcessor>(
                        MiniWidthProcessor(
                            itemView.context.resources.displayMetrics.widthPixels
                        )
                    )
                }
            }

        }


    }
}
