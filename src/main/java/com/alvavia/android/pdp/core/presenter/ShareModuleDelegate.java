/*
 * Builds share requests for the current product page from the detail presenter's share model.
 * There are two ways to use it: shareProduct starts a share at once, and getShareRequest returns a
 * request for the share API. Both paths do the same work. They fetch the presenter from the page
 * context, read the ShareModel, and take the biz code from the url's "biztype" parameter. They
 * then read the selected sku's ids and fill a ShareRequest with url, title, panel title, first
 * image and id extras. Each call overwrites the presenter and mBizCode fields.
 */
package com.alvavia.android.pdp.core.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.ShareModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.monitor.LazDetailAlarmEvent;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.IShareRequestBuilder;
import com.zalnotra.android.share.api.ShareApiManager;
import com.zalnotra.android.share.api.ShareRequest;
import com.zaldelio.android.R;

/**
 * Registers itself with ShareApiManager in the constructor as the request builder.
 */
public class ShareModuleDelegate implements IShareRequestBuilder {
    private IPageContext pageContext;
    private Activity activity;
    /**
     * Holds the biz code from the most recent shareProduct or getShareRequest call: the parsed
     * "biztype" value, or 100.
     */
    public int mBizCode;
    /**
     * Re-read from the page context at the start of every call rather than kept from construction.
     */
    private AriseSilkRoadDetailPresenter presenter;

    /**
     * Attached only to requests returned by getShareRequest; the request that shareProduct shares
     * directly has no listener set.
     */
    private IShareListener shareListener = new ShareResultLogger();
    public ShareModuleDelegate(IPageContext ctx) {
        this.pageContext = ctx;
        this.activity = ctx.getActivity();
       // The activity is captured once here, so every later request is built against the activity
       // present at construction.
       ShareApiManager.getInstance().preShare(activity,this);
    }

    /**
     * Returns silently when there is no presenter or share model; otherwise builds the request and
     * calls share on it.
     */
    public final void shareProduct() {
        presenter = pageContext.getSilkRoadDetailPresenter();
        if (presenter == null || presenter.getShareModel() == null) {
            return;
        }
        ShareModel shareModel = presenter != null ? presenter.getShareModel() : null;
        if (shareModel == null) {
            return;
        }

        String shareUrl = shareModel.shareUrl;

        // the biz code comes from the "biztype" query parameter of the share url, 100 by default
        try {
            // An empty url skips parsing. For example, biztype=205 gives 205 and a missing
            // parameter gives 100. A non-numeric value such as "abc" makes parseInt throw, and the
            // catch below also falls back to 100.
            String bizCode = !TextUtils.isEmpty(shareUrl) ? Uri.parse(shareUrl).getQueryParameter("biztype") : null;
            if (!TextUtils.isEmpty(bizCode)) {
                mBizCode = Integer.parseInt(bizCode);
            } else {
                mBizCode = 100;
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "ShareModuleDelegate.onShareProductClick", e);
            mBizCode = 100;
        }

        // Both ids stay null if reaching the selected sku throws, and are then sent as empty
        // strings.
        String skuId = null, itemId = null;
        try {
            if (presenter != null) {
                 skuId = presenter.getDetailStatus().getSelectedSku().skuId;
                 itemId = presenter.getDetailStatus().getSelectedSku().itemId;
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "ShareModuleDelegate.onShareProductClick1", e);
            // Besides the exception report, posts an alarm event of type 1025 carrying the
            // exception message; getShareRequest does not post this event.
            LazDetailAlarmEvent alarmEvent = LazDetailAlarmEvent.ofType(1025);
            alarmEvent.putArg("errorMessage", e.getMessage());
            EventCenter2.getInstance().post(alarmEvent);
        }

        // Skips sharing when the captured activity is already finishing.
        if (activity.isFinishing()) return;
        ShareRequest.build(activity)
                .withBizCode(mBizCode)
                .withWeb(shareModel.shareUrl)
                .withTitle(shareModel.shareTitle)
                .withPanelTitle(activity.getResources().getString(R.string.mrv_pdp_share_panel_title))
                .withImage(CollectionUtils2.isEmpty(shareModel.shareImages) ? null : shareModel.shareImages.get(0))
                .addExtra("itemId", itemId == null ? "" : itemId)
                .addExtra("skuId", skuId == null ? "" : skuId)
                .share();
    }

    @Override
    public final ShareRequest getShareRequest() {
        // Returns null when there is no presenter or share model, so the caller must handle a null
        // request.
        presenter = pageContext.getSilkRoadDetailPresenter();
        if (presenter == null || presenter.getShareModel() == null) {
            return null;
        }
        ShareModel shareModel = presenter != null ? presenter.getShareModel() : null;
        if (shareModel == null) {
            return null;
        }

        String shareUrl = shareModel.shareUrl;

        // the biz code comes from the "biztype" query parameter of the share url, 100 by default
        try {
            String bizCode = !TextUtils.isEmpty(shareUrl) ? Uri.parse(shareUrl).getQueryParameter("biztype") : null;
            if (!TextUtils.isEmpty(bizCode)) {
                mBizCode = Integer.parseInt(bizCode);
            } else {
                mBizCode = 100;
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "ShareModuleDelegate.getShareRequest", e);
            mBizCode = 100;
        }

        String skuId = null, itemId = null;
        try {
            if (presenter != null) {
                skuId = presenter.getDetailStatus().getSelectedSku().skuId;
                itemId = presenter.getDetailStatus().getSelectedSku().itemId;
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "ShareModuleDelegate.getShareRequest1", e);
        }


        // Unlike shareProduct, this does not call share(); it hands back the built request with
        // the result listener attached.
        return ShareRequest.build(activity)
                .withBizCode(mBizCode)
                .withWeb(shareModel.shareUrl)
                .withTitle(shareModel.shareTitle)
                .withPanelTitle(activity.getResources().getString(R.string.mrv_pdp_share_panel_title))
                .withImage(CollectionUtils2.isEmpty(shareModel.shareImages) ? null : shareModel.shareImages.get(0))
                .addExtra("itemId", itemId == null ? "" : itemId)
                .addExtra("skuId", skuId == null ? "" : skuId)
                .setShareListener(shareListener);
    }
}
