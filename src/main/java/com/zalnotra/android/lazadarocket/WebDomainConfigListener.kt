/*
 * Reacts to a remote-config update by re-reading keys in the "domain_trusted" namespace and
 * rebuilding the host, substring, exclude and allowed-URL lists held by WebDomainUtil, plus the
 * app and store whitelists in RocketAppOpenUtils. Each key is handled in its own try block, so a
 * failure in one is caught and the following keys are still applied. After the lists, it copies
 * the multi-process and WPK settings from Orange into the shared preferences returned by
 * LazadaWebInit.getSsp(). LazadaWebInit.reinitHttpsScheme() is called last, after every earlier
 * step has run.
 */
package com.zalnotra.android.lazadarocket

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2
import com.zalnotra.android.remoteconfig.ConfigUpdateListener
import com.zalnotra.android.remoteconfig.RemoteConfigSys
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo
import com.zalnotra.android.rocket.util.RocketAppOpenUtils
import com.zalnotra.android.rocket.util.WebDomainUtil
import com.taobao.orange.OrangeConfig

class WebDomainConfigListener internal constructor() : ConfigUpdateListener() {
    override fun onConfigUpdate(s: String, remoteConfigUpdateInfo: RemoteConfigUpdateInfo) {
        try {
            val listItem =
                RemoteConfigSys.getInstance().getConfig("domain_trusted", "forceHtml5Domains", "")
            val forceHtml5Domains = listItem.asString()
            val forceHtml5DomainList = listItem.stringList
            // A list is replaced only when the new stringList is non-empty: it is cleared first,
            // then each entry is added. An empty result leaves the previous prefixes in effect
            // rather than emptying them, and the blocks below follow the same rule.
            if (forceHtml5DomainList.isNotEmpty()) {
                WebDomainUtil.clearTrustedHostPrefixes()
                for (host in forceHtml5DomainList) {
                    WebDomainUtil.addTrustedHostPrefix(host)
                }
            }
        } catch (t: Throwable) {
            a_2.f("LazadaWebInit", "weex or h5 config trutconfig error:", t)
        }
        try {
            val listItem =
                RemoteConfigSys.getInstance().getConfig("domain_trusted", "useWideViewPortDomains", "")
            val wideViewPortDomains = listItem.toString()
            val wideViewPortDomainsList = listItem.stringList
            if (wideViewPortDomainsList.isNotEmpty()) {
                WebDomainUtil.clearTrustedSubstrings()
                for (domain in wideViewPortDomainsList) {
                    WebDomainUtil.addTrustedSubstring(domain)
                }
            }
        } catch (t: Throwable) {
            a_2.f("LazadaWebInit", "weex or h5 config trutconfig error:", t)
        }
        try {
            val listItem =
                RemoteConfigSys.getInstance().getConfig("domain_trusted", "uc4BlackList", "")
            val uc4BlackList = listItem.toString()
            val uc4BlackListList = listItem.stringList
            // Entries of the uc4BlackList key go into WebDomainUtil's model whitelist through
            // addModelWhiteList, not into a separate blacklist.
            if (uc4BlackListList.isNotEmpty()) {
                WebDomainUtil.clearModelWhiteList()
                for (domain in uc4BlackListList) {
                    WebDomainUtil.addModelWhiteList(domain)
                }
            }
        } catch (t: Throwable) {
            a_2.f("LazadaWebInit", "weex or h5 config trutconfig error:", t)
        }
        // The default here holds one entry, so if getConfig falls back to it, the filter list is
        // rebuilt with that entry rather than left alone. From this block on, each catch is for
        // Exception, not Throwable, so an Error thrown here skips every later step, including
        // reinitHttpsScheme.
        try {
            val listItem = RemoteConfigSys.getInstance().getConfig(
                "domain_trusted",
                "uc4BlackSubUrl",
                "['arise-ar-try-on']"
            )
            val uc4BlackSubUrl = listItem.toString()
            val uc4BlackSubUrlList = listItem.stringList
            if (uc4BlackSubUrlList.isNotEmpty()) {
                WebDomainUtil.clearSubstringFilters()
                for (domain in uc4BlackSubUrlList) {
                    WebDomainUtil.addSubstringFilter(domain)
                }
            }
        } catch (throwable: Exception) {
            a_2.f("LazadaWebInit", "weex or h5 config trutconfig error:", throwable)
        }
        try {
            val appConfigList = RemoteConfigSys.getInstance()
                .getConfig(
                    "domain_trusted",
                    "appconfiglist",
                    "[[\"kbank.kplus:\",\"com.kasikorn.retail.mbanking.wap\"]]"
                ).asString()
            // The app whitelist is loaded through a static call, while the store list goes through
            // the singleton instance. Both take the raw string with no emptiness check, so an
            // empty value is passed on as is.
            RocketAppOpenUtils.loadWhiteList(appConfigList)
            val googleStoreList =
                RemoteConfigSys.getInstance().getConfig("domain_trusted", "appgooglestorelist", "")
                    .asString()
            RocketAppOpenUtils.getInstance().setGoogleWhiteList(googleStoreList)
        } catch (throwable: Exception) {
            a_2.f("LazadaWebInit", "weex or h5 config trutconfig error:", throwable)
        }
        try {
            val listItem =
                RemoteConfigSys.getInstance().getConfig("domain_trusted", "disableZcacheList", "[]")
            val disableZcache = listItem.asString()
            val disableZcacheList = listItem.stringList
            if (disableZcacheList.isNotEmpty()) {
                WebDomainUtil.clearExcludeList()
                for (domain in disableZcacheList) {
                    WebDomainUtil.addExcludeUrl(domain)
                }
            }
        } catch (throwable: Exception) {
            a_2.f("LazadaWebInit", "disableZcacheData error:", throwable)
        }
        try {
            val listItem =
                RemoteConfigSys.getInstance().getConfig("domain_trusted", "domainBlackList", "")
            val domainBlackList = listItem.toString()
            val domainBlackList2 = listItem.stringList
            if (domainBlackList2.isNotEmpty()) {
                // Entries read from domainBlackList are registered through addAllowedUrl, after
                // the previous set is cleared.
                WebDomainUtil.clearAllowedUrls()
                for (s2 in domainBlackList2) {
                    WebDomainUtil.addAllowedUrl(s2)
                }
            }
        } catch (throwable: Exception) {
            a_2.f("LazadaWebInit", "domainBlackList error:", throwable)
        }
        // Copy the multi-process policies from Orange into the shared preferences
        try {
            val enableMultiProcess = LazadaWebInit.getMultiProcessByOrange()
            val webMultiPolicyStr = OrangeConfig.getInstance()
                .getConfig("domain_trusted", "WebMultiPolicy", "1")
            // Both policies start at 0 and keep that value if toInt() throws. A non-numeric value
            // such as "on" therefore stores 0, while the default "1" for WebMultiPolicy parses to
            // 1.
            var webMultiPolicy = 0
            try {
                webMultiPolicy = webMultiPolicyStr.toInt()
            } catch (reason: Exception) {
            }
            val gpuMultiPolicyStr = OrangeConfig.getInstance()
                .getConfig("domain_trusted", "GpuMultiPolicy", "0")
            var gpuMultiPolicy = 0
            try {
                gpuMultiPolicy = gpuMultiPolicyStr.toInt()
            } catch (reason: Exception) {
            }
            a_2.n(
                "LazadaWebInit",
                "EnableMultiProcess(orange ==> SP): ---> ${enableMultiProcess} webMultiPolicy: ---> $webMultiPolicy, gpuMultiPolicy: ---> $gpuMultiPolicy"
            )
            // enableMultiProcess is stored exactly as LazadaWebInit.getMultiProcessByOrange()
            // returned it. Here putInt takes the value before the key, unlike putBoolean below.
            LazadaWebInit.getSsp().putInt(enableMultiProcess, "enableMultiProcess")
            LazadaWebInit.getSsp().putInt(webMultiPolicy, "WebMultiPolicy")
            LazadaWebInit.getSsp().putInt(gpuMultiPolicy, "GpuMultiPolicy")
        } catch (throwable: Exception) {
            a_2.f("LazadaWebInit", "EnableMultiProcess error:", throwable)
        }
        try {
            // WPK is enabled only when getWPKByOrange() returns exactly 1; any other number stores
            // false.
            val enableWPK = LazadaWebInit.getWPKByOrange() == 1
            a_2.n("LazadaWebInit", "Enable WPK ==>" + enableWPK)
            LazadaWebInit.getSsp().putBoolean("enableWPK", enableWPK)
        } catch (throwable: Exception) {
            a_2.f("LazadaWebInit", "Enable WPK error:", throwable)
        }
        // Runs outside any try, after all the blocks above, so an exception thrown by it reaches
        // the caller of onConfigUpdate.
        LazadaWebInit.reinitHttpsScheme()
    }
}
