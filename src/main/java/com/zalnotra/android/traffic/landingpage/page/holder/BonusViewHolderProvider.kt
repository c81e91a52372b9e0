/*
 * Builds the full-width bonus card of a native landing page and connects it to bonus collection.
 * createViewHolder inflates the card layout, and onViewHolderCreated then hands each holder one
 * shared BonusCollectImpl. Native holders receive it directly, and template-rendered holders
 * receive it through an event handler registered on the DX engine. When bound, BonusViewHolder
 * reads the first benefit and uses leftCollectTimes to show either the before-collect or the
 * after-collect layout. A tap sends tracking events, then either starts a collection or, when none
 * are left, opens the country's voucher page after login.
 */
package com.zalnotra.android.traffic.landingpage.page.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.provider.poplayer.LoginComponent
import com.zalnotra.android.traffic.landingpage.SpmUtils2
import com.zalnotra.android.traffic.landingpage.dx.event.BonusCollectEventHandler
import com.zalnotra.android.traffic.landingpage.page.NativeLpPage
import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig
import com.zalnotra.android.traffic.landingpage.page.bean.MktBonusBean
import com.zalnotra.android.traffic.landingpage.page.ut.UTTracker2
import com.zalnotra.android.traffic.landingpage.page.view.CostTimeFrameLayout
import com.zalnotra.android.uikit.view.image.TUrlImageView
import com.zalnotra.easysections.SectionViewHolder
import com.zalnotra.nav.Dragon
import com.zaldelio.android.R

class BonusViewHolderProvider(templateManager: ChameleonTemplateManager?) :
    LpBaseSectionProvider<MktBonusBean>(6, templateManager) {
    /**
     * Created on the first onViewHolderCreated call and then reused, so every holder from this
     * provider collects through the same instance.
     */
    private var collectImpl: BonusCollectImpl? = null

    companion object {
        /**
         * Keyed by the country code returned by CountryUtils.getCountryCode. An unknown code finds no entry, so
         * Dragon.fromUrl gets a null URL.
         */
        private val voucherUrls = mapOf(
            "sg" to "https://pages.shop-sg.example/wow/i/sg/member/my-voucher?wh_weex=true&voucherFilterType=15",
            "my" to "https://pages.shop-my.example/wow/i/my/member/my-voucher?wh_weex=true&voucherFilterType=15",
            "th" to "https://pages.shop-th.example/wow/i/th/member/my-voucher?wh_weex=true&voucherFilterType=15",
            "vn" to "https://pages.shop-vn.example/wow/i/vn/member/my-voucher?wh_weex=true&voucherFilterType=15",
            "id" to "https://pages.shop-id.example/wow/i/id/member/my-voucher?wh_weex=true&voucherFilterType=15",
            "ph" to "https://pages.shop-ph.example/wow/i/ph/member/my-voucher?wh_weex=true&voucherFilterType=15",
        )
        /**
         * Index into model.benefits; only the benefit at this index is shown and tracked.
         */
        const val DEFAULT_POSITION = 0
    }

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parentView: ViewGroup
    ): SectionViewHolder<out MktBonusBean> {
        // In debug mode the layout is wrapped in CostTimeFrameLayout, tagged with the template
        // name; otherwise the bare layout is used. Both pass attachToRoot false so the list
        // attaches the view itself.
        if (NativeLpPage.isDebug) {
            val debugView = CostTimeFrameLayout(parentView.context)
            debugView.addView(layoutInflater.inflate(R.layout.item_lp_bonus_type_1_layout, parentView, false))
            debugView.setRealClassName("lzdrwb-mkt-bonus")
            return BonusViewHolder(debugView)
        }
        return BonusViewHolder(layoutInflater.inflate(R.layout.item_lp_bonus_type_1_layout, parentView, false))
    }

    override fun onViewHolderCreated(holder: SectionViewHolder<*>?) {
        if (collectImpl == null) {
            collectImpl = BonusCollectImpl()
        }
        // Holders of any other type are left without a collect handler.
        when (holder) {
            is BonusViewHolder -> holder.bonusCollectImpl = collectImpl
            // DX-rendered cards collect through an event handler registered on the engine
            is ChameleonViewHolderProvider.ChameleonViewHolder<*> -> chameleonContext.chameleon.dxEngine.v(
                -71344804765236126L,
                BonusCollectEventHandler(collectImpl, holder)
            )
        }
    }

    class BonusViewHolder(itemView: View) : IViewActionHolder<MktBonusBean>(itemView), View.OnClickListener {
        val bgImg_iv: TUrlImageView = findViewById(R.id.bgImg_iv)
        val titleTv: TextView = findViewById(R.id.title_tv)
        var before_collect_cl: View = findViewById(R.id.before_collect_cl)
        var lazadaBonus_tv: TextView = findViewById(R.id.lazadaBonus_tv)
        var collect_tv: TextView = findViewById(R.id.collect_tv)
        var after_collect_cl: View = findViewById(R.id.after_collect_cl)
        var bonusText_tv: TextView = findViewById(R.id.bonusText_tv)
        var myBonus_tv: TextView = findViewById(R.id.myBonus_tv)
        var timeline_tv: TextView = findViewById(R.id.timeline_tv)

        /**
         * Both fields are copied from the first benefit in resetData; leftCollectTimes picks the
         * branch taken in onClick.
         */
        var currentBenfitId: String? = null
        var leftCollectTimes: Int = 0

        var bonusCollectImpl: BonusCollectImpl? = null
        /**
         * When this is null, onClick builds a new LoginComponent on every tap.
         */
        var loginHelper: LoginComponent? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onViewAttachedToWindow() {
            super.onViewAttachedToWindow()
            // Exposure event 2201 reports a 1-based position, so adapterPosition 0 is sent as 1.
            getUtAction<UTTracker2>(UTTracker2::class.java)?.let {
                it.track(
                    2201, holderAction?.pageName ?: "", it.expPath, holderAction?.url ?: "",
                    adapterPosition + 1, mapOf("nlp_eventId" to model?.nlp_eventId),
                    mapOf("benefitId" to currentBenfitId)
                )
            }
        }

        override fun isFullSpan(): Boolean {
            return true
        }

        override fun resetData() {
            // With null or empty benefits the bean is null, leftCollectTimes becomes 0 and the
            // after-collect layout is shown with empty texts; a missing config falls back to a
            // default ItemConfig.Bonus.
            val benefitBean = model?.benefits?.getOrNull(DEFAULT_POSITION)
            val bonus = configAction?.getBonusConfig() ?: ItemConfig.Bonus()
            currentBenfitId = benefitBean?.benefitId
            leftCollectTimes = benefitBean?.leftCollectTimes ?: 0
            if (leftCollectTimes > 0) {
                before_collect_cl.visibility = View.VISIBLE
                after_collect_cl.visibility = View.GONE
                bgImg_iv.setImageUrl(bonus.bgBeforeImg)
                titleTv.text = bonus.titleText
                lazadaBonus_tv.text = benefitBean?.value
                // For example, collectText "Collect" with leftCollectTimes 3 gives "Collect(3)".
                collect_tv.text = String.format("%s(%s)", bonus.collectText, leftCollectTimes)
            } else {
                before_collect_cl.visibility = View.GONE
                after_collect_cl.visibility = View.VISIBLE
                bgImg_iv.setImageUrl(bonus.bgAfterImg)
                bonusText_tv.text = bonus.bonusText
                myBonus_tv.text = benefitBean?.originalData?.myBonus
                // A null timeline is replaced by an empty string, so validText "Valid" gives
                // "Valid : ".
                timeline_tv.text = String.format("%s : %s", bonus.validText, benefitBean?.originalData?.timeline ?: "")
            }
        }

        override fun onBindData(position: Int, data: MktBonusBean?) {
            // The model is set first because resetData reads everything from it.
            model = data
            resetData()
        }

        override fun onClick(v: View?) {
            // Click event 2101 is sent on every tap, before the branch on leftCollectTimes.
            getUtAction<UTTracker2>(UTTracker2::class.java)?.let {
                it.track(
                    2101, holderAction?.pageName ?: "", it.clickPath, holderAction?.url ?: "",
                    adapterPosition + 1, mapOf("nlp_eventId" to model?.nlp_eventId),
                    mapOf("benefitId" to currentBenfitId)
                )
            }
            if (leftCollectTimes > 0) {
                // A second event on the start-collect path adds activityCode.
                getUtAction<UTTracker2>(UTTracker2::class.java)?.let {
                    it.track(
                        2101, holderAction?.pageName ?: "", it.startCollectPath, holderAction?.url ?: "",
                        adapterPosition + 1, mapOf("nlp_eventId" to model?.nlp_eventId),
                        mapOf("activityCode" to model?.activityCode, "benefitId" to currentBenfitId)
                    )
                }
                // The holder itself is passed so the collector can act on this card.
                bonusCollectImpl?.collectBonus(this@BonusViewHolder, model!!)
            } else {
                val component = loginHelper ?: LoginComponent(context)
                val utAction = getUtAction<UTTracker2>(UTTracker2::class.java)
                // openVoucherPage runs only once login succeeds; the tracker is resolved before
                // the lambda is built.
                component.runAfterLoginWithParams(context, { openVoucherPage(this, utAction) }, null)
            }
        }

        companion object {
            fun openVoucherPage(holder: BonusViewHolder, utAction: UTTracker2?) {
                val dragon = Dragon.fromUrl(
                    holder.context,
                    voucherUrls[CountryUtils.getCountryCode(LazGlobal.application) ?: "sg"]
                )
                // The spm value is built from the landing page info, "0" and the 1-based position;
                // without a tracker the parameter gets a null value.
                dragon.appendQueryParameter(
                    "spm", utAction?.let {
                        SpmUtils2.getOLPSpmCnt(it.landingPageInfo, "0", "${holder.adapterPosition + 1}")
                    }
                )
                dragon.start()
            }
        }
    }
}
