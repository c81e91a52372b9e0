/*
 * Builds and binds the one-row product card of a landing page. The provider inflates the card
 * layout, and in debug mode wraps it in a timing frame layout. ProductHolderOneRow looks up its
 * child views once. On each bind it stores the bean as model, applies layout config and the sold
 * count in resetData, and then fills the image, discount, title badge, benefit icons and prices.
 * Clicks and window attachment both read the stored model, so they depend on an earlier bind. They
 * report through the MiniPdpUT action when one exists, and a click opens the bean's product link
 * with tracking parameters.
 */
package com.zalnotra.android.traffic.landingpage.page.holder

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.motu.tbrest.utils.MiscUtils
import com.zalnotra.android.traffic.landingpage.SpmUtils2
import com.zalnotra.android.traffic.landingpage.page.NativeLpPage
import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig
import com.zalnotra.android.traffic.landingpage.page.bean.MiniPdpBean
import com.zalnotra.android.traffic.landingpage.page.ut.MiniPdpUT
import com.zalnotra.android.traffic.landingpage.page.utils.LocalConfigUtils
import com.zalnotra.android.traffic.landingpage.page.view.CostTimeFrameLayout
import com.zalnotra.android.uikit.view.image.PhenixOptions
import com.zalnotra.android.uikit.view.image.TUrlImageView
import com.zalnotra.easysections.SectionViewHolder
import com.zalnotra.nav.Dragon
import com.zaldelio.android.R
import com.taobao.android.pissarro.view.RatioImageView
import com.taobao.phenix.bitmap.BitmapProcessor
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor
import com.taobao.phenix.intf.Phenix
import com.taobao.phenix.intf.e_2
import java.text.NumberFormat

class MiniPdpViewHolderProvider(trafficxChameleon: ChameleonTemplateManager?) : LpBaseSectionProvider<MiniPdpBean>(1, trafficxChameleon) {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): SectionViewHolder<*> {
        // In debug builds the inflated card is nested inside a CostTimeFrameLayout labelled
        // "minipdp", so the holder's itemView is that wrapper rather than the card root.
        return if (NativeLpPage.isDebug) {
            val layout1 = CostTimeFrameLayout(parent.context)
            val layout2 = inflater.inflate(R.layout.item_product_one_row_layout, parent, false)
            layout1.addView(layout2)
            layout1.setRealClassName("minipdp")
            ProductHolderOneRow(layout1)
        } else {
            ProductHolderOneRow(inflater.inflate(R.layout.item_product_one_row_layout, parent, false))
        }
    }

    /**
     * Holder for a single product card that is also its own click listener; the views below are
     * resolved once and reused across rebinds of recycled holders.
     */
    class ProductHolderOneRow(itemView: View) : IViewActionHolder<MiniPdpBean>(itemView), View.OnClickListener {
        private val productImage: TUrlImageView = findViewById(R.id.product_img_iv)
        private val discountBgImage: TUrlImageView = findViewById(R.id.discount_percent_bg_iv)
        private val discountPercentTv: TextView = findViewById(R.id.discount_percent_tv)
        private val soldCountTextView: TextView = findViewById(R.id.sold_mount_tv)
        @JvmField val titleView: TextView = findViewById(R.id.title_content_tv)
        private val benefitBadgeLayout: ViewGroup = findViewById(R.id.benefit_bade_ll)
        private val salePriceView: TextView  = findViewById(R.id.sale_price_tv)
        private val marketPriceView: TextView = findViewById(R.id.market_price_tv)
        /**
         * Reused across binds: onBindData clears it, rebuilds the title, and may then prefix it
         * with spaces for the mall badge.
         */
        @JvmField val titleBuilder: SpannableStringBuilder = SpannableStringBuilder()
        private val buyBtnView: TextView
        private val spacingDefault: Int

        init {
            // Turns on strike-through in the market price paint, so the original price is drawn
            // crossed out next to the sale price.
            marketPriceView.paint.flags = marketPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            buyBtnView = findViewById(R.id.buy_tv)
            // Used as the horizontal padding, and as the vertical padding whenever the config
            // gives no positive margin.
            spacingDefault = context.resources.getDimensionPixelSize(R.dimen.laz_ui_adapt_12dp)
            itemView.setOnClickListener(this)
            productImage.setPlaceHoldImageResId(R.drawable.laz_hp_square_white_placeholder)
            // Product images load with 6dp rounded corners (converted to pixels) and fixed
            // scheduling and cache priorities for the image loader.
            val phenixOptions = PhenixOptions().apply {
                schedulePriority = 4
                memoryCachePriority = 34
                diskCachePriority = 85
                bitmapProcessors = arrayOf<BitmapProcessor>(
                    RoundedCornersBitmapProcessor(
                        itemView.resources.getDimensionPixelOffset(R.dimen.laz_ui_adapt_6dp)
                    )
                )
            }
            productImage.setPhenixOptions(phenixOptions)
        }
        /**
         * Applies the page-level card config and the sold-count label; it reads model, so
         * onBindData must assign model before calling it.
         */
        override fun resetData() {
            val productBean: MiniPdpBean = model as MiniPdpBean

            // Without a config action, a default ItemConfig.Pdp supplies the background, margins
            // and button text.
            val pdpConfig = configAction?.getPdpConfig() ?: ItemConfig.Pdp()
            itemView.setBackgroundColor(pdpConfig.bgColor)
            val spacing: Int = spacingDefault
            val marginTop = pdpConfig.marginTop
            // A margin of zero or less falls back to the default spacing, e.g. marginTop 0 gives
            // 12dp of top padding while marginTop 20 gives 20 pixels.
            val paddingTop = if (marginTop > 0) marginTop else spacing
            val marginBottom = pdpConfig.marginBottom
            val paddingBottom = if (marginBottom > 0) marginBottom else spacing
            itemView.setPadding(spacing, paddingTop, spacing, paddingBottom)
            buyBtnView.text = pdpConfig.viewBtnText
            val soldText =
                if (MiscUtils.parseIntOrDefault(0, productBean.itemSoldCount) > 100) {
                    val itemSoldCount = productBean.itemSoldCount
                    var soldCount = 0L
                    if (!TextUtils.isEmpty(itemSoldCount)) {
                        try {
                            soldCount = java.lang.Long.parseLong(itemSoldCount)
                        } catch (e: Throwable) {
                            // an unparsable count is shown as 0
                        }
                    }
                    // Formats the number with the default locale's grouping and appends the
                    // config's sold word, e.g. "2500" in a US locale with sold "sold" gives "2,500
                    // sold".
                    String.format("%s %s",
                        *arrayOf<Any?>(
                            NumberFormat.getNumberInstance().format(soldCount), pdpConfig.sold
                        )
                    )
                } else {
                    ""
                }
            setText(soldCountTextView, soldText, 8)
        }

        /**
         * Binds one product: stores it as model for resetData, onClick and exposure, then fills
         * every view; each view is set on both branches so a recycled holder keeps nothing from
         * its previous product.
         */
        override fun onBindData(
            position: Int,
            item: MiniPdpBean?
        ) {
            val data: MiniPdpBean = item as MiniPdpBean
            model = data
            resetData()
            productImage.setImageUrl(data.itemImg)



            // The discount background and text appear only when the helper reports a non-zero
            // discount; otherwise the background is hidden and the text emptied.
            if (MiscUtils.isNonZero(data.itemDiscount)) {
                discountBgImage.visibility = View.VISIBLE
                discountBgImage.setImageUrl(LocalConfigUtils.getInstance().DISCOUNT_PERCENT_BG_URL)
                setText(discountPercentTv, data.itemDiscount, 8)
            } else {
                discountBgImage.visibility = View.GONE
                setText(discountPercentTv, "", 8)
            }

            data.initBadge()

            // The plain title reaches the view before any badge request starts; a missing title
            // becomes an empty string.
            titleBuilder.clear()
            titleBuilder.append(if (TextUtils.isEmpty(data.itemTitle)) "" else data.itemTitle)
            setText(titleView, titleBuilder, 4)


            if (!TextUtils.isEmpty(data.lazMallBadge)) {
                // spaceLen is always 1: for a title of length 5, originSpaceLen is 6, the builder
                // grows to 7 after the two-space insert, and 7 − 6 = 1. It is passed with this
                // holder to ProductOneRowSpanListener on the badge image request, which is then
                // fetched.
                val originSpaceLen: Int = titleBuilder.length + 1
                titleBuilder.insert(0, "  ")
                val spaceLen: Int = titleBuilder.length - originSpaceLen
                val request: e_2 = Phenix.instance().load(data.lazMallBadge)
                request.I(ProductOneRowSpanListener(this, spaceLen))
                request.l(SilentFailListenerOne())
                request.fetch()
            }

            // Icons are removed on every bind because holders are recycled; the row shows only
            // when a bonus or free-shipping URL is present, with the bonus icon placed first.
            benefitBadgeLayout.visibility = View.GONE
            benefitBadgeLayout.removeAllViews()
            if (!TextUtils.isEmpty(data.freeShipping) || !TextUtils.isEmpty(data.bonus)) {

                benefitBadgeLayout.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(data.bonus)) {
                    val imageView = createBenefitIcon(data.bonus)
                    benefitBadgeLayout.addView(imageView)
                }
                if (!TextUtils.isEmpty(data.freeShipping)) {
                    val imageView = createBenefitIcon(data.freeShipping)
                    benefitBadgeLayout.addView(imageView)
                }
            }


            // isCurrencyLeft decides whether the currency goes before or after the amount, e.g.
            // "USD 9.90" versus "9.90 USD"; an empty amount leaves the text empty.
            if (data.isCurrencyLeft) {
                setText(salePriceView,
                    if (TextUtils.isEmpty(data.itemDiscountPrice)) "" else String.format(
                        "%s %s", data.currency, data.itemDiscountPrice
                    ), 8)
                // The crossed-out market price shows only when it differs from the discount price;
                // TextUtils.equals treats two nulls as equal, so it is also hidden in that case.
                if (!TextUtils.equals(data.itemDiscountPrice, data.itemPrice)) {
                    marketPriceView.visibility = View.VISIBLE
                    setText(marketPriceView,
                        if (TextUtils.isEmpty(data.itemPrice)) "" else String.format(
                            "%s %s", data.currency, data.itemPrice
                        ), 8)
                } else {
                    marketPriceView.visibility = View.GONE
                }
            } else {
                setText(salePriceView,
                    if (TextUtils.isEmpty(data.itemDiscountPrice)) "" else String.format(
                        "%s %s", data.itemDiscountPrice, data.currency
                    ), 8)
                if (!TextUtils.equals(data.itemDiscountPrice, data.itemPrice)) {
                    marketPriceView.visibility = View.VISIBLE
                    setText(marketPriceView,
                        if (TextUtils.isEmpty(data.itemPrice)) "" else String.format(
                            "%s %s", data.itemPrice, data.currency
                        ), 8)
                } else {
                    marketPriceView.visibility = View.GONE
                }
            }
        }

        /**
         * Reports the click first when a UT action exists, then navigates only if the bean has a
         * product link; without a link nothing opens.
         */
        override fun onClick(view: View) {
            val productBean: MiniPdpBean = model as MiniPdpBean
            val u: MiniPdpUT? = getUtAction<MiniPdpUT>(
                MiniPdpUT::class.java
            )
            u?.clickMiniPdp(pageName, url, productBean, adapterPosition)
            if (!TextUtils.isEmpty(productBean.pdpLink)) {
                val clickTrackInfo: String? = productBean.clickUT?.get("lpv2_brands")
                val exposureTrackInfo: String? = productBean.exposureUT?.get("lpv2_brands")
                val extras = Bundle()
                // Hands the card's image URL to the next screen as the main_item_image extra.
                extras.putString("main_item_image", productBean.itemImg)

                val dragon = Dragon.fromUrl(view.context, productBean.pdpLink)
                dragon.appendQueryParameter("scm", productBean.scm)
                // spm stays empty when there is no UT action; otherwise it carries the one-based
                // position, e.g. adapterPosition 2 gives "3".
                var spm: String = ""
                if (null != u) {
                    spm = SpmUtils2.getOLPSpmCnt(
                        u.landingPageInfo,
                        "min-pdp",
                        (adapterPosition + 1).toString()
                    )
                }
                dragon.appendQueryParameter("spm", spm)
                // trackInfo takes the click map's lpv2_brands entry and clickTrackInfo takes the
                // exposure map's entry; a missing map or entry becomes an empty string.
                dragon.appendQueryParameter(
                    "trackInfo",
                    if (TextUtils.isEmpty(clickTrackInfo)) "" else clickTrackInfo!!
                )
                dragon.appendQueryParameter(
                    "clickTrackInfo",
                    if (TextUtils.isEmpty(exposureTrackInfo)) "" else exposureTrackInfo!!
                )
                // The extras bundle is attached through thenExtra before start, because the query
                // parameters do not carry the image URL.
                val extraDragon = dragon.thenExtra() as Dragon
                extraDragon.putExtras(extras)
                extraDragon.start()
            }
        }

        /**
         * Builds one benefit badge with a fixed 14dp height, wrapped width and FIT_XY scaling. It
         * starts the image fetch before returning, so the view is added to the row while its image
         * is still loading.
         */
        private fun createBenefitIcon(url: String?): RatioImageView {
            val imageView = RatioImageView(itemView.context)
            imageView.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    itemView.resources.getDimensionPixelSize(R.dimen.laz_ui_adapt_14dp)
                )
            )
            imageView.setScaleType(ImageView.ScaleType.FIT_XY)
            imageView.setImageDrawable(null)
            val request: e_2 = Phenix.instance().load(url)
            request.I(RatioImageSuccListener(imageView))
            request.l(HideOnFailListener(imageView))
            request.fetch()
            return imageView

        }

        /**
         * The card spans the full row of a multi-column layout.
         */
        override fun isFullSpan(): Boolean {
            return true
        }

        /**
         * Reports an exposure each time the card attaches to the window, using the model set by
         * onBindData.
         */
        override fun onViewAttachedToWindow() {
            super.onViewAttachedToWindow()
            val u: MiniPdpUT? = getUtAction<MiniPdpUT>(MiniPdpUT::class.java)
            u?.exposeMiniPdp(pageName, url, model as MiniPdpBean, adapterPosition)
        }
    }
}
