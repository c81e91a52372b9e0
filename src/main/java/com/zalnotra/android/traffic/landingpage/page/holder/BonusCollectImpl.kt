/*
 * Collects a marketing bonus for a section view holder, blocking repeat taps and requiring login
 * first. collectBonus checks a map keyed by the bonus data. A tap while a request is pending only
 * re-shows a loading dialog, and a logged-out user is sent to login. Otherwise the entry is
 * marked, a dialog kept in the holder's viewConfig is shown, and a POST mtop request is built from
 * either a MktBonusBean or a JSONObject. The listener shows a toast, reports through
 * trackCollectResult, calls onAction(1) after a won result, and finishCollect clears the map and
 * dismisses the dialog.
 */
package com.zalnotra.android.traffic.landingpage.page.holder

import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.zalnotra.android.compat.network.LazAbsRemoteListener
import com.zalnotra.android.compat.network.LazMtopClient
import com.zalnotra.android.compat.network.LazMtopRequest
import com.zalnotra.android.provider.login.LoginHelper
import com.zalnotra.android.traffic.landingpage.page.bean.MktBonusBean
import com.zalnotra.android.traffic.landingpage.page.ut.UTTracker2
import com.zalnotra.android.traffic.landingpage.page.view.NlpLoadingDialog
import com.zalnotra.android.widgets.ui.LazToast
import com.zalnotra.easysections.SectionViewHolder
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopResponse
import java.io.Serializable

class BonusCollectImpl {
    /**
     * Keys are the bonus data objects themselves, so the guard relies on their equals and
     * hashCode. An entry is true from the moment its request starts until any response arrives,
     * when every entry is cleared.
     */
    private val collectedMap = HashMap<Any, Boolean>()
    /**
     * Created lazily from the holder's context on the first logged-out tap and reused afterwards.
     */
    private var loginHelper: LoginHelper? = null

    fun collectBonus(holder: SectionViewHolder<*>, bonusData: Serializable) {

        val isCollected = collectedMap[bonusData]

        // A missing key gives null, so only an explicit true means a request is in flight. The old
        // dialog is dismissed before being replaced so it does not stay on screen, and no second
        // request is sent.
        if (true == isCollected){
            if (holder is IViewActionHolder) {
                val onHolderAction = holder.holderAction
                if (onHolderAction != null && onHolderAction.getActivity() != null) {
                    val nlpLoadingDialog = NlpLoadingDialog(onHolderAction.getActivity())
                    holder.viewConfig?.dismiss()
                    holder.viewConfig = nlpLoadingDialog
                    nlpLoadingDialog.show()
                }
            }
            return
        }
        if (!LoginHelper.isLoggedIn()) {
            if (loginHelper == null) {
                loginHelper = LoginHelper(holder.itemView.context)
            }
            // After login the callback calls onAction(1) instead of retrying the collect, and
            // nothing is marked in collectedMap on this path.
            loginHelper?.loginWithDefaultContext {
                if (holder is IViewActionHolder) {
                    holder.holderAction?.onAction(1)
                }
            }
            return
        }

        // Marked before the request goes out, so a tap arriving before the response is caught by
        // the guard above.
        collectedMap[bonusData] = true
        if (holder is IViewActionHolder) {
            val onHolderAction = holder.holderAction
            if (onHolderAction != null && onHolderAction.getActivity() != null) {
                val nlpLoadingDialog = NlpLoadingDialog(onHolderAction.getActivity())
                // Kept in viewConfig so finishCollect can dismiss it when the response arrives.
                holder.viewConfig = nlpLoadingDialog
                nlpLoadingDialog.show()
            }
        }
        val mtopRequest = LazMtopRequest("mtop.lazada.ug.lpi.get", "1.0")
        val jsonObject = JSONObject()
        // The bonus-specific params are merged into this same object below, next to the fixed
        // scene.
        jsonObject["scene"] = "om_lp"

        val params: MutableMap<String, Any?> = JSONObject()
        // Any other Serializable adds no params, so the request carries only the scene. For JSON
        // the expected shape is data.activityCode and data.benefits[0].benefitId, and a missing
        // level gives null.
        when (bonusData){
            is MktBonusBean -> {
                params["activityCode"] = bonusData.activityCode.toString()
                params["benefitId"] = bonusData.benefits?.get(0)?.benefitId
            }
            is JSONObject -> {
                params["activityCode"] = bonusData.getJSONObject("data")?.get("activityCode")
                params["benefitId"] = bonusData.getJSONObject("data")
                    ?.getJSONArray("benefits")
                    ?.getJSONObject(0)
                    ?.get("benefitId")
            }
        }
        jsonObject.putAll(params)

        mtopRequest.setRequestParams(jsonObject)
        mtopRequest.httpMethod = MethodEnum.POST

        val mtopClient = LazMtopClient(mtopRequest, object : LazAbsRemoteListener() {
            override fun onResultError(response: MtopResponse?, errorMsg: String?) {
                // The server's retMsg is preferred, with fixed text as the fallback.
                LazToast.makeText(holder.itemView.context, response?.retMsg ?: "Collect failed!", Toast.LENGTH_SHORT).show()
                trackCollectResult(holder, bonusData, false, response?.retMsg)
                finishCollect(holder)
            }

            override fun onResultSuccess(result: JSONObject?) {
                // Only an explicit won of true counts as success. A normal response without it is
                // reported as a failure using errorLocalMsg.
                if (result?.getBoolean("won") == true) {
                    LazToast.makeText(holder.itemView.context, result.getString("remindInfo") ?: "Collect Success!", Toast.LENGTH_SHORT).show()
                    trackCollectResult(holder, bonusData, true, "")
                    onCollectSuccess(holder)
                } else {
                    LazToast.makeText(holder.itemView.context, result?.getString("errorLocalMsg") ?: "Collect failed!", Toast.LENGTH_SHORT).show()
                    trackCollectResult(holder, bonusData, false, result?.getString("errorLocalMsg"))
                }
                // Runs on both branches, so the guard is reset and the dialog closed whether or
                // not the bonus was won.
                finishCollect(holder)
            }
        })
        mtopClient.start()
    }

    // Reports the collect result; JSON (DX) data is tagged with isDx = "1".
    private fun trackCollectResult(holder: SectionViewHolder<*>, bonusData: Any, success: Boolean, message: String?) {
        var isDx = "0"
        val activityCode: String?
        val benefitId: String?
        val nlpEventId: String?
        when (bonusData) {
            is MktBonusBean -> {
                activityCode = bonusData.activityCode
                benefitId = bonusData.benefits?.get(0)?.benefitId
                nlpEventId = bonusData.nlp_eventId
            }
            is JSONObject -> {
                // Calling toString on a nullable value turns a missing field into the text "null",
                // while the else branch below uses empty strings.
                activityCode = bonusData.getJSONObject("data")?.get("activityCode").toString()
                benefitId = bonusData.getJSONObject("data")
                    ?.getJSONArray("benefits")
                    ?.getJSONObject(0)
                    ?.get("benefitId")
                    .toString()
                nlpEventId = bonusData.getJSONObject("extra")?.get("nlp_eventId").toString()
                isDx = "1"
            }
            else -> {
                nlpEventId = ""
                activityCode = ""
                benefitId = ""
            }
        }
        if (holder is IViewActionHolder) {
            val action = holder.holderAction
            // Nothing is tracked unless the holder supplies a UTTracker2.
            val tracker = holder.getUtAction<UTTracker2>(UTTracker2::class.java)
            if (tracker != null) {
                // Event 2101 sends the page name and URL, empty when absent. The event id and isDx
                // go in one map, and the collect details and outcome go in the other.
                tracker.track(
                    2101,
                    action?.getPageName() ?: "",
                    tracker.startCollectPath,
                    action?.getUrl() ?: "",
                    1,
                    mapOf("nlp_eventId" to nlpEventId, "isDx" to isDx),
                    mapOf(
                        "activityCode" to activityCode,
                        "benefitId" to benefitId,
                        "result" to if (success) "success" else "failed",
                        "message" to message
                    )
                )
            }
        }
    }

    private fun onCollectSuccess(holder: SectionViewHolder<*>) {
        if (holder is IViewActionHolder) {
            holder.holderAction?.onAction(1)
        }
    }

    private fun finishCollect(holder: SectionViewHolder<*>) {
        // clear drops every entry, not just the finished bonus, so any other pending bonus becomes
        // tappable again.
        collectedMap.clear()
        if (holder is IViewActionHolder) {
            holder.viewConfig?.dismiss()
        }
    }
}
