/*
 * Turns module JSON held in an LpModuleCache into typed display settings for a landing page.
 * fillFromModules looks up each module by key, creates the matching holder object and copies over
 * only non-empty values, so a field keeps its built-in default when the server leaves it out. Size
 * strings go through DimensionParser.toPixels and colour strings through Color.parseColor. The
 * bonus, banner and title sections catch and report their own failures to MrvLogger, so a bad
 * value there does not stop the later sections.
 */
package com.zalnotra.android.traffic.landingpage.page.bean

import android.graphics.Color
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.motu.tbrest.utils.MiscUtils
import com.alvavia.android.compat.utils.MrvLogger
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.i18n.I18NMgt
import com.zalnotra.android.traffic.landingpage.page.LpModuleCache
import com.zalnotra.android.utils.DeviceUtils2

class ItemConfig {
    /**
     * Each holder stays null until fillFromModules runs with non-null inputs; bonus, banner, pdp
     * and leaveKeeperConfig also stay null when their module or the sub-object they need is
     * absent, while jfy and similar are always created.
     */
    var jfy: JFY? = null
    var bonus: Bonus? = null
    var banner: Banner? = null
    var pdp: Pdp? = null
    var leaveKeeperConfig: LeaveKeeperConfig? = null
    var similar: SimilarConfig? = null

    object DimensionParser {
        // Converts "<n>vw" (scaled by 3.75) or "<n>px" values to pixels; anything else yields 0
        @JvmStatic
        fun toPixels(input: String?): Int {
            // Worked cases: "24px" gives 24; "10vw" gives 10 * 3.75 = 37.5 dp, which
            // DeviceUtils2.dpToPx turns into pixels; "12dp", "12PX", "" and null give 0, because
            // the suffix match is case-sensitive.
            var result = 0
            if (input != null) {
                if (input.endsWith("vw")) {
                    // Uses the first "vw" found, and the number is the text before it.
                    val endIndex = input.indexOf("vw", 0, false)
                    // parseIntOrDefault is passed 0 first, and the code treats it as the fallback for text
                    // that is not a number.
                    val widthElement = MiscUtils.parseIntOrDefault(0, input.substring(0, endIndex))
                    val application = LazGlobal.application
                    result = DeviceUtils2.dpToPx(widthElement * 3.75F)
                } else if (input.endsWith("px")) {
                    val endIndex = input.indexOf("px", 0, false)
                    // A px value is already in pixels, so it is only parsed, not scaled.
                    result = MiscUtils.parseIntOrDefault(0, input.substring(0, endIndex))
                }
            }
            return result
        }
    }


    fun fillFromModules(
            json: JSONObject?,
            oldCacheModule: LpModuleCache?
    ) {
        // Both arguments are needed; if either is null the call changes nothing and the earlier
        // values of every field stay.
        if (json != null && oldCacheModule != null) {
            (oldCacheModule.getModule("lzdrwb-mkt-bonus"))?.apply {
                try {
                    var localeConfig = this.getJSONObject("\$i18n")
                    var theme = this.getJSONObject("theme")
                    if (localeConfig != null) {
                        // Either $i18n or theme alone is enough to create a Bonus; a later call
                        // that has $i18n replaces any earlier Bonus with a fresh one.
                        bonus = Bonus()
                        var titleText = localeConfig.getString("titleText")
                        // Empty or missing texts are skipped, so the English defaults in Bonus
                        // remain.
                        if (!titleText.isNullOrEmpty()) {
                            bonus?.titleText = titleText
                        }
                        var collectText = localeConfig.getString("collectText")
                        if (!collectText.isNullOrEmpty()) {
                            bonus?.collectText = collectText
                        }
                        var bonusText = localeConfig.getString("bonusText")
                        if (!bonusText.isNullOrEmpty()) {
                            bonus?.bonusText = bonusText
                        }
                        var validText = localeConfig.getString("validText")
                        if (!validText.isNullOrEmpty()) {
                            bonus?.validText = validText
                        }
                    }
                    if (theme != null) {
                        // Reuses the Bonus made from $i18n, so texts and background images end up
                        // on one object.
                        if (bonus == null) bonus = Bonus()
                        var bgBeforeImg = theme.getString("bgBeforeImg")
                        if (!bgBeforeImg.isNullOrEmpty()) {
                            bonus?.bgBeforeImg = bgBeforeImg
                        }
                        var bgAfterImg = theme.getString("bgAfterImg")
                        if (!bgAfterImg.isNullOrEmpty()) {
                            bonus?.bgAfterImg = bgAfterImg
                        }
                    }
                } catch (t: Throwable) {
                    // After an exception, bonus keeps whatever was filled before the failure, and
                    // the sections below still run.
                    MrvLogger.reportException("trafficx", "ItemConfig.fillBonus", t)
                }
            }

            // Replaced on every call even when the module is missing; with a null module
            // fillJfyTitle changes nothing, so the JFY defaults stand.
            jfy = JFY()
            fillJfyTitle(jfy!!, oldCacheModule.getModule("lzdrwb-mkt-jfy"))

            similar= SimilarConfig()
            // Same title-filling path as jfy, starting from the SimilarConfig defaults instead.
            fillJfyTitle(similar!!, oldCacheModule.getModule("lzdrwb-mkt-similar"))

            /*banner*/
            try {
                (oldCacheModule.getModule("lzdrwb-mkt-banner-list"))?.apply {
                    var metaConfig = this.getJSONObject("\$meta")
                    if (metaConfig != null) {
                        banner = Banner()
                        // A missing marginTop or marginBottom becomes 0, since toPixels(null)
                        // returns 0.
                        banner?.marginTop =
                            DimensionParser.toPixels(metaConfig.getString("marginTop"))
                        banner?.marginBottom =
                            DimensionParser.toPixels(metaConfig.getString("marginBottom"))
                        // Unlike goldlog, spmC is copied as it is, so a missing key replaces the
                        // "banners" default with null.
                        banner?.spmC = metaConfig.getString("spmC")

                        var goldlog = metaConfig.getString("goldlog")
                        if (!goldlog.isNullOrEmpty()) {
                            banner?.goldlog = goldlog
                        }
                    }
                }

            } catch (t: Throwable) {
                MrvLogger.reportException("trafficx", "ItemConfig.fillBanner", t)
            }
            /*pdp*/
            (oldCacheModule.getModule("lzdrwb-mkt-mini-pdp"))?.apply {
                var theme = this.getJSONObject("theme")
                if (theme != null) {
                    // A Pdp is created only when the module has a theme; each value below is
                    // copied only when it is non-empty.
                    pdp = Pdp()
                    theme.getString("sold")?.takeIf {
                        it.isNotEmpty()
                    }?.let { pdp?.sold = it }
                    theme.getString("bgColor")?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        try {
                            // Color.parseColor throws on text it cannot read, such as "red1"; the
                            // catch keeps bgColor at 0 and lets the remaining theme keys be read.
                            pdp?.bgColor = Color.parseColor(it)
                        } catch (t: Throwable) {
                            MrvLogger.reportException("trafficx", "ItemConfig.fillMiniPdp", t)
                        }
                    }
                    theme.getString("offText")?.takeIf {
                        it.isNotEmpty()
                    }?.let { pdp?.offText = it }
                    theme.getString("viewBtnText")?.takeIf {
                        it.isNotEmpty()
                    }?.let { pdp?.viewBtnText = it }
                    // For example "8vw" becomes 8 * 3.75 = 30 dp, converted to pixels.
                    theme.getString("marginTop")?.takeIf {
                        it.isNotEmpty()
                    }?.let { pdp?.marginTop = DimensionParser.toPixels(it) }
                    theme.getString("marginBottom")?.takeIf {
                        it.isNotEmpty()
                    }?.let { pdp?.marginBottom = DimensionParser.toPixels(it) }
                }
            }

            /*leaveKeeper*/
            var leaveKeeperModule = oldCacheModule.getModule("lzdrwb-mkt-leave-keeper")
            if (leaveKeeperModule != null) {
                // Created whenever the module exists, so its defaults apply even with no
                // moduleConfig or moduleText.
                leaveKeeperConfig = LeaveKeeperConfig()

                var moduleConfig = leaveKeeperModule.getJSONObject("moduleConfig")
                // Only a positive frequency is taken; 0 or -3 keeps the default of 50.
                if (moduleConfig != null && moduleConfig.getIntValue("frequency") > 0) {
                    leaveKeeperConfig?.frequency = moduleConfig.getIntValue("frequency")
                }

                var moduleText = leaveKeeperModule.getJSONObject("moduleText")
                // If moduleText is null, every lookup below gives null and all texts keep their
                // defaults.
                var nextText = moduleText?.getString("next")
                if (!nextText.isNullOrEmpty()) {
                    leaveKeeperConfig?.next = nextText
                }
                var buttonText = moduleText?.getString("buttonText")
                if (!buttonText.isNullOrEmpty()) {
                    leaveKeeperConfig?.buttonText = buttonText
                }
                var buyNow = moduleText?.getString("buyNow")
                if (!buyNow.isNullOrEmpty()) {
                    leaveKeeperConfig?.buyNow = buyNow
                }
                var recover = moduleText?.getString("recover")
                if (!recover.isNullOrEmpty()) {
                    leaveKeeperConfig?.recover = recover
                }
                var previous = moduleText?.getString("previous")
                if (!previous.isNullOrEmpty()) {
                    leaveKeeperConfig?.previous = previous
                }
                var subTitle = moduleText?.getString("subtitle")
                if (!subTitle.isNullOrEmpty()) {
                    leaveKeeperConfig?.subtitle = subTitle
                }
                var title = moduleText?.getString("title")
                if (!title.isNullOrEmpty()) {
                    leaveKeeperConfig?.title = title
                }
            }
        }
    }

    companion object {
        /**
         * Fills a JFY or SimilarConfig in place; a null module makes every lookup null and leaves
         * the object unchanged.
         */
        private fun fillJfyTitle(jfy: JFY, jfyModule: JSONObject?) {
            try {
                var titleLabel: JSONObject? = null
                // Prefers the "titleLabel" object and falls back to "label" only when titleLabel
                // is absent, so a module that has both uses titleLabel.
                if (jfyModule?.getJSONObject("titleLabel") != null) {
                    titleLabel = jfyModule?.getJSONObject("titleLabel")
                } else {
                    titleLabel = jfyModule?.getJSONObject("label")
                }
                val theme = jfyModule?.getJSONObject("theme")
                if (titleLabel != null) {
                    titleLabel.getString("title")?.takeIf {
                        it.isNotEmpty()
                    }?.let { jfy.jfyTitle = it }
                    titleLabel.getString("titlePosition")?.takeIf {
                        it.isNotEmpty()
                    }
                            ?.let {
                                jfy.titlePosition = it
                            }
                    titleLabel.getString("fontSize")?.takeIf {
                        it.isNotEmpty()
                    }
                            ?.let {
                                // Sizes and margins are given as vw or px strings and stored as
                                // pixels; an unreadable string stores 0.
                                jfy.fontSize = DimensionParser.toPixels(it)
                            }
                    titleLabel.getString("fontColor")?.takeIf {
                        it.isNotEmpty()
                    }
                            ?.let {
                                try {
                                    // A colour string that cannot be parsed is reported, and
                                    // fontColor keeps its previous value.
                                    jfy.fontColor = Color.parseColor(it)
                                } catch (t: Throwable) {
                                    MrvLogger.reportException(
                                        "trafficx",
                                        "ItemConfig.fillJfyTitle",
                                        t
                                    )
                                }
                            }
                    titleLabel.getString("titleMarginTop")?.takeIf {
                        it.isNotEmpty()
                    }
                            ?.let {
                                jfy.titleMarginTop = DimensionParser.toPixels(it)
                            }
                    titleLabel.getString("titleMarginBottom")?.takeIf {
                        it.isNotEmpty()
                    }
                            ?.let {
                                jfy.titleMarginBottom = DimensionParser.toPixels(it)
                            }
                    // The theme bgColor is read only inside this branch, so it is ignored when
                    // neither label object exists.
                    theme?.getString("bgColor")?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        try {
                            jfy.bgColor = Color.parseColor(it)
                        } catch (t: Throwable) {
                            MrvLogger.reportException("trafficx", "ItemConfig.fillJfyTitle", t)
                        }
                    }
                }
            } catch (t: Throwable) {
                // The outer catch covers the JSON lookups; a failure partway through leaves the
                // fields already set.
                MrvLogger.reportException("trafficx", "ItemConfig.fillJfyTitle", t)
            }
        }
    }

    /**
     * Open so that SimilarConfig can reuse these fields and start from different defaults.
     */
    open class JFY {
        var jfyTitle: String = "Just For You"
        var titlePosition: String? = null
        /**
         * Default title colour, replaced only by a readable fontColor from the module.
         */
        var fontColor: Int = Color.parseColor("#002060")
        /**
         * Pixel values from toPixels; 0 stays when the module gives none or an unreadable one.
         */
        var fontSize: Int = 0
        var titleMarginTop: Int = 0
        var titleMarginBottom: Int = 0
        var bgColor: Int = 0

        init {
            // The init block runs after the property initializers, so a known language subtag
            // replaces the title; an empty or unlisted subtag keeps "Just For You".
            var lang = I18NMgt.getInstance(LazGlobal.application).envLanguage.subtag
            jfyTitle = "Just For You"
            if (!TextUtils.isEmpty(lang)) {
                when (lang) {
                    "th" -> jfyTitle = "ดีลเด็ด ห้ามพลาด"
                    "ms" -> jfyTitle = "Hanya untuk awak"
                    "vi" -> jfyTitle = "Đề nghị cho bạn"
                    "id" -> jfyTitle = "Hanya untukmu"
                    else -> {
                    }
                }
            }
        }
    }

    class SimilarConfig : JFY(){
        init {
            // The JFY init runs first, so this replaces any localized title with "Similar Items"
            // and the colour with black; fillJfyTitle can still override both with module values.
            jfyTitle = "Similar Items"
            fontColor = Color.BLACK
        }
    }

    class Pdp {
        var viewBtnText: String? = null
        var offText: String? = null
        var sold: String? = null
        var bgColor: Int = 0
        var marginBottom: Int = 0
        var marginTop: Int = 0

        /**
         * Only viewBtnText is localized here; offText and sold stay English unless the theme
         * supplies them.
         */
        init {
            var lang = I18NMgt.getInstance(LazGlobal.application).envLanguage.subtag
            viewBtnText = "Shop Now"
            offText = "off"
            sold = "Sold"
            if (!TextUtils.isEmpty(lang)) {
                when (lang) {
                    "th" -> viewBtnText = "ช้อปเลย"
                    "ms" -> viewBtnText = "Beli Sekarang"
                    "vi" -> viewBtnText = "Mua Ngay"
                    "id" -> viewBtnText = "Belanja Sekarang"
                    else -> {
                    }
                }
            }
        }
    }

    class Bonus {
        /**
         * These defaults hold until fillFromModules copies non-empty $i18n texts or theme image
         * paths over them.
         */
        var titleText: String? = "Store Bonus"
        var collectText: String? = "Collect"
        var bonusText: String? = "My Store Bonus"
        var validText: String? = "Valid"
        var bgBeforeImg: String? = "//img.shop-cdn.example/g/tps/imgextra/i1/O1CN01Zc7sgG1b7UStzVx5B_!!6000000003418-2-tps-1077-348.png"
        var bgAfterImg: String? = "//img.shop-cdn.example/g/tps/imgextra/i1/O1CN01y97g8R1R9BmDU1war_!!6000000002068-2-tps-1053-168.png"
    }

    class Banner {
        var spmC: String? = "banners"
        var goldlog: String? = "banners"
        /**
         * Pixel margins from toPixels; they stay 0 when $meta gives none.
         */
        var marginBottom: Int? = 0
        var marginTop: Int? = 0

    }

    class LeaveKeeperConfig {
        /**
         * Each text is overwritten only by a non-empty moduleText value.
         */
        var next: String = "Next"
        var buttonText: String = "Thanks, maybe another time"
        var title: String = "Don`t lose out on these low price items!"
        var subtitle: String = "The price is about to recover"
        var previous: String = "Previous"
        var recover: String = "Recover"
        var buyNow: String = "Buy Now"
        var frequency: Int = 50
    }

}
