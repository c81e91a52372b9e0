/*
 * Drives one floating traffic entry as both presenter and the view's listener. createHoverView
 * stores the TrafficInfo, fills in a missing initPosition from the saved preference or the Orange
 * ratio config, inflates the view once and shows it with itself as listener. The view's callbacks
 * then read that stored info: onShow and onSlideClose send tracking data, onClick opens the
 * third-party app through directToThirdApp, toasts on failure and ends the session, and
 * onReleaseTo saves the new position for later shows. release dismisses the view only when its
 * context matches the one given.
 */
package com.zalnotra.android.exchange.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.taobao.windvane.jsbridge.api.f_2;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.alibaba.netspeed.network.a_2;
import com.alvavia.android.payment.utils.PaymentHelper;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.exchange.manager.TrafficSession;
import com.zalnotra.android.exchange.manager.TrafficSessionManager;
import com.zalnotra.android.exchange.mtop.vo.TrafficInfo;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;

public class HoverViewPresenterImpl implements IHoverViewPresenter, IHoverView.HoverViewListener {

    /**
     * Inflated on the first createHoverView and reused by later calls, so repeat calls re-show the
     * same view.
     */
    private IHoverView hoverView;

    /**
     * Replaced on each createHoverView; every callback reads it, so createHoverView must run
     * first.
     */
    private TrafficInfo trafficInfo;

    private TrafficSession manager; //会话管理器

    public HoverViewPresenterImpl(TrafficSession manager) {
        this.manager = manager;
    }

    @Override
    public void createHoverView(Context context, TrafficInfo trafficInfo) {
        this.trafficInfo = trafficInfo;

        // Position order: an existing initPosition, then the saved "x,y" preference, then Orange
        // ratios of the display size.
        if (trafficInfo.initPosition == null) {
            Point tempPoint = null;
            try {
                String pointInString = SharedPrefHelper.getString("TRAFFIC_POINT_CONFIG", null);
                if (!PaymentHelper.isEmptyOrNull(pointInString)) {
                    // Example: "340,900" gives (340, 900); a missing second part or non-numeric
                    // text throws, is caught and falls back to the Orange ratios.
                    String[] sp = pointInString.split(",");
                    tempPoint = new Point();
                    tempPoint.x = Integer.parseInt(sp[0]);
                    tempPoint.y = Integer.parseInt(sp[1]);
                }
            } catch (Exception e) {
                tempPoint = null;
            }
            if (tempPoint == null) {
                //未初始化，通过Orange配置比例
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                Point disPoint = new Point();
                display.getSize(disPoint);
                tempPoint = new Point();
                try {
                    // With the default "0,0.72" on a 1080x2340 display, x = 0 and y = (int)(2340 *
                    // 0.72) = 1684; a parse failure keeps whatever coordinates were already set, 0
                    // for the rest.
                    String orangeConf = OrangeConfig.getInstance().getConfig("lazandroid_traffic_config", "InitPositions", "0,0.72");
                    if (!PaymentHelper.isEmptyOrNull(orangeConf)) {
                        String[] sp = orangeConf.split(",");
                        tempPoint.x = (int) (disPoint.x * Float.parseFloat(sp[0]));
                        tempPoint.y = (int) (disPoint.y * Float.parseFloat(sp[1]));
                    }
                } catch (Exception e) {
                }
            }
            // Stored on the info so a later createHoverView with the same info skips this lookup.
            trafficInfo.initPosition = tempPoint;
        }

        if (hoverView == null) {
            // The layout's root must implement IHoverView, or this cast throws.
            hoverView = (IHoverView) LayoutInflater.from(context).inflate(R.layout.traffic_hover_layout, null);
        }
        hoverView.show(trafficInfo, this);
    }

    @Override
    public boolean directToThirdApp(Context context) {
        //直链和应用组合逻辑
        Intent intent = null;
        boolean isOk = false;
        if (!PaymentHelper.isEmptyOrNull(trafficInfo.getThirdPackage())) {
            intent = context.getPackageManager().getLaunchIntentForPackage(this.trafficInfo.getThirdPackage());
            // The package is cleared and these flags replace the launch intent's own; NEW_TASK
            // lets startActivity work from a context that is not an Activity.
            if (intent != null) {
                intent.setPackage(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
        }
        // With both values present the URI becomes data on the launch intent; with only a URI a
        // new VIEW-action intent carries it; with neither, the method returns false.
        if (!PaymentHelper.isEmptyOrNull(trafficInfo.getThirdRedirectUri())) {
            if (intent == null) {
                intent = f_2.a("android.intent.action.VIEW");
            }
            intent.setData(Uri.parse(trafficInfo.getThirdRedirectUri()));
        }

        if (intent != null) {
            // startActivity can throw, for example when nothing handles the intent; onClick
            // catches that and reports the message.
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.traffic_anim_slide_from_left, R.anim.traffic_anim_slide_to_right);
            }
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void release(Context context) {
        a_2.b(new StringBuilder().append("release hover view:  ").append(context).append(" isInContext: "),
                this.hoverView != null && (this.hoverView.getContext() == null || context == null || this.hoverView.getContext().equals(context)),
                "TRAFFIC_PRESENTER");
        // Returns early when there is no view or both contexts are non-null and differ; a null
        // argument dismisses whatever view exists.
        if (this.hoverView == null || (this.hoverView.getContext() != null && context != null && !this.hoverView.getContext().equals(context))) {
            return;
        }
        if (this.hoverView != null) {
            this.hoverView.dismiss();
        }
    }

    @Override
    public void onShow() {
        if (hoverView == null || hoverView.getContext() == null) {
            return;
        }
        // The simple class name of the view's host context identifies the screen in the tracking
        // call.
        String content = hoverView.getContext().getClass().getSimpleName();
        ChameleonDimens.trackShow(trafficInfo.appId, trafficInfo.getThirdAppName(), content);
    }

    @Override
    public void onClick() {
        if (hoverView == null || hoverView.getContext() == null) {
            return;
        }
        Context context = hoverView.getContext();
        String errorCode = null;
        boolean result = false;
        // A thrown exception leaves result false and its message becomes errorCode; a plain false
        // result leaves errorCode null.
        try {
            result = directToThirdApp(context);
        } catch (Exception e) {
            errorCode = e.getMessage();
        }
        if (!result) {
            String toastText = context.getString(R.string.traffic_redirect_toast_error, trafficInfo.appInfo.name);
            LazToast.b(context, toastText, 1).c();
        }
        // The click is tracked after any toast, with the outcome and the redirect URI that was
        // tried.
        ChameleonDimens.trackClick(trafficInfo.appId, trafficInfo.getThirdAppName(), trafficInfo.getThirdRedirectUri(), errorCode, result);
        // The manager is cast to TrafficSessionManager, so it must be of that type.
        if (manager != null) {
            ((TrafficSessionManager) manager).endSession();
        }
    }


    @Override
    public void onSlideClose() {
        // The session ends before the context check, so it ends even when tracking is skipped.
        if (manager != null) {
            ((TrafficSessionManager) manager).endSession();
        }

        if (hoverView == null || hoverView.getContext() == null) {
            return;
        }

        String content = hoverView.getContext().getClass().getSimpleName();
        ChameleonDimens.trackSlideClose(trafficInfo.appId, trafficInfo.getThirdAppName(), content);

    }

    @Override
    public void onReleaseTo(float x, float y) {
        //only xy changed
        Point point = new Point((int) x, (int) y);
        // Floats are truncated, e.g. 120.7 becomes 120, and saved in the same "x,y" form that
        // createHoverView parses.
        trafficInfo.initPosition = point;

        SharedPrefHelper.putString("TRAFFIC_POINT_CONFIG", point.x + "," + point.y);//更新点位置信息

    }

}
