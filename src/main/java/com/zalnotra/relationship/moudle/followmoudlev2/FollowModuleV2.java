/*
 * Drives a follow button: it shows a given or network-loaded FollowStatus, follows or unfollows on
 * click, and keeps modules for the same target in step through a local broadcast. setupView either
 * binds the supplied status or hides the view and asks FollowInfoService, which answers through
 * onStatusLoaded or onFailed. A click on an unfollowed status goes through LoginHelper to
 * FollowTask. A click on a followed status either opens visitUrlOnFollowed or shows a dialog whose
 * confirm button calls unfollow. Both paths change the shared status in place before sending the
 * request, then broadcast it for FollowStateReceiver to apply. The receiver is registered on
 * ON_CREATE and removed on ON_DESTROY, when the network clients are also cancelled.
 */
package com.zalnotra.relationship.moudle.followmoudlev2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import intents.BroadcastIntentFactory;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.nav.Dragon;
import com.zalnotra.relationship.entry.FollowStatus;
import com.zalnotra.relationship.mtop.FollowInfoService;
import com.zalnotra.relationship.mtop.FollowService;
import com.zalnotra.relationship.utils.ControlEventTracker;
import com.zalnotra.relationship.utils.LoginHelper;
import com.zalnotra.relationship.view.FollowViewV2;
import com.zalnotra.relationship.view.IFollowView;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

/**
 * 更新特点：follow支持初始化网络请求获取最新数据；对于存在的数据源不在重复请求；
 */
public class FollowModuleV2 implements View.OnClickListener, FollowInfoService.FollowStatusListener,
        LifecycleObserver {

    /**
     * Shared with the builder and with FollowTask, NotLoginClickTask and UnfollowDialogListener,
     * which all read and write module.state directly.
     */
    FollowState state;

    /** 关注网络Service*/
    FollowService followService;

    /** 获取关注数据网络Service */
    private FollowInfoService infoService;

    FollowModuleV2(@NonNull FollowState mState) {
        state = mState;

        // 初始化network
        infoService = new FollowInfoService();

        //提供函数关注
        followService = new FollowService();

        // Observes the lifecycle only when the context is a LifecycleOwner; otherwise onCreate and
        // onDestory never run. Lifecycle replays missed events to a newly added observer, so a
        // module built after the activity was created still gets onCreate.
        if (state.context instanceof androidx.lifecycle.LifecycleOwner) {
            ((androidx.lifecycle.LifecycleOwner) state.context).getLifecycle().addObserver(this);
        }
    }

    final void setupView() {
        if (state.view == null) {
            state.view = new FollowViewV2(state.context, null);
        }
        state.view.setFollowListener(this);
        // The view starts as GONE before any status is bound, in both the cached and the network
        // branch.
        state.view.getView().setVisibility(View.GONE);

        if (state.config != null) {
            //根据管理配置view
            state.view.setViewConfig(state.config);
        }

        //初始化更新数据
        if (state.status != null) {
            //直接显示获取到关注菜单
            if (state.view != null) {
                state.view.bindStatus(state.status);
            }
        } else {
            // Without a status, clicks are ignored until onStatusLoaded or onFailed fills
            // state.status. With an empty targetId no query is sent, so status stays null.
            setVisibility(View.GONE);

            //构造网络请求关注信息
            if (!TextUtils.isEmpty(state.targetId)) {
                //获取FollowStatus
                infoService.queryFollowStatus(state.influencerType, state.targetId, this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        //状态尚未加载
        if (state.status == null) {
            // Clicks before any status exists, such as while loading or with no target, do
            // nothing.
            return;
        }
        if (state.status.isFollow) {
            //跳转链接
            if (state.status.enableVisitOnFollowed) {
                // When the status is followed and enableVisitOnFollowed is set, a click navigates
                // instead of offering to unfollow. An empty url makes the click do nothing.
                String url = state.status.visitUrlOnFollowed;
                if (!TextUtils.isEmpty(url)) {

                    if (!TextUtils.isEmpty(state.spmUrl)) {
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("spm-url", state.spmUrl);
                        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                    }

                    Dragon.fromUrl(state.context, url)
                            .start();

                }
            } else {
                //弹出unfollow确认框
                Context context = state.context;
                // The dialog is shown only for an Activity that is not destroyed. Any exception is
                // swallowed, which leaves the follow state unchanged.
                if (context instanceof Activity) {
                    try {
                        if (!((Activity) context).isDestroyed()) {
                            LazDialog.Builder b = new LazDialog.Builder();
                            b.setMessage(context.getString(R.string.laz_relationship_unfollow_dialog_message));
                            b.setTitle(context.getString(R.string.laz_relationship_unfollow_dialog_title));
                            b.setButtonOrientation(LinearLayout.VERTICAL);
                            b.setLeftButtonText("Not now");
                            b.setRightButtonText(context.getString(R.string.laz_relationship_unfollow_dialog_title));
                            // Only the right (confirm) button has a callback; it leads to
                            // unfollow.
                            b.setRightCallback(new UnfollowDialogListener(this));
                            b.setShowCloseIcon(true);
                            b.create(context).show();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            //触发follow跟踪
            HashMap<String, String> props = state.trackParams;

            // Created on the first follow click and kept in state, so later clicks reuse the same
            // helper.
            if (state.loginHelper == null) {
                //构造
                state.loginHelper = new LoginHelper(state.context);
            }

            // NotLoginClickTask only reports the click, and FollowTask performs the follow. Both
            // receive state.trackParams as their params, so their choice between params and
            // trackParams yields the same map here. The label built here is "Follow_" plus the
            // page name, for example "Follow_shop".
            state.loginHelper.requireLogin(new NotLoginClickTask(this, props), new FollowTask(this, props),
                    state.spmUrl, String.format("Follow_%s", state.pageName));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        //Follow状态更新通知
        if (state.context == null) {
            return;
        }

        // The receiver is created once and reused if ON_CREATE fires again.
        if (receiver == null) {
            receiver = new FollowStateReceiver();
        }
        IntentFilter filter = new IntentFilter("allspark.action.ACTION_UPDATA_FOLLOW_STATE");
        // LocalBroadcastManager keeps these intents inside the app process.
        LocalBroadcastManager.getInstance(state.context).registerReceiver(receiver, filter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        //注销广播
        if (receiver != null && state.context != null) {
            try {
                LocalBroadcastManager.getInstance(state.context).unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }

        // The follow client reference is cleared even when no request was made.
        if (followService != null) {
            if (followService.client != null) {
                followService.client.cancel();
            }
            followService.client = null;
        }

        //解除infoservice依赖
        if (infoService != null) {
            if (infoService.client != null) {
                infoService.client.cancel();
                infoService.client = null;
            }
            // Dropping the listener removes the info service's reference to this module.
            if (infoService.listener != null) {
                infoService.listener = null;
            }
        }

        //取消listener
        if (state.view != null) {
            // Detaching the listener stops clicks from reaching onClick after destroy.
            state.view.setFollowListener(null);
        }
    }

    /**
     * Sends the full status together with the target id and type. This module's own receiver also
     * gets the intent, because the ids match, and re-binds the view.
     * LocalBroadcastManager.sendBroadcast queues delivery on the main thread, so receivers run
     * after the caller returns.
     */
    final void broadcastFollowState() {
        Context context = state.context;
        if (context == null) {
            return;
        }
        String targetId = state.targetId;
        int influencerType = state.influencerType;
        FollowStatus status = state.status;
        Intent intent = new Intent("allspark.action.ACTION_UPDATA_FOLLOW_STATE");
        intent.putExtra("beFollowedId", targetId);
        intent.putExtra("beFollowedType", influencerType);
        intent.putExtra("followStatus", status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public final void onStatusLoaded(FollowStatus status) {
        //加载成功
        if (status != null) {
            state.status = status;
        }
        if (state.view != null) {
            state.view.bindStatus(state.status);
        }
    }

    /**
     * 获取FollowStatus
     */
    public FollowStatus getFollowStatus() {
        //获取关注状态数据
        return state.status;
    }

    public View getView() {
        // setupView creates a FollowViewV2 when none was given, so state.view is non-null after
        // build.
        return state.view.getView();
    }

    /**
     * 设置菜单是否可见
     * @param visibility
     */
    public void setVisibility(int visibility) {
        if (state.view != null) {
            state.view.getView().setVisibility(visibility);
        }
    }

    /**
     * 初始化follow网络请求获取数据失败，加载更改状态
     */
    @Override
    public final void onFailed() {
        // A failed query shows an unfollowed status with 0 followers. Because the status is now
        // non-null and isFollow is false, a click takes the follow path.
        FollowStatus status = new FollowStatus();
        status.isFollow = false;
        status.followersNumber = 0;

        state.status = status;

        if (state.view != null) {
            state.view.bindStatus(state.status);
        }
    }

    /**
     * Created in onCreate and unregistered in onDestory.
     */
    private FollowStateReceiver receiver;

    /**
     * 处理数据操作
     *
     * 三种状态广播发送类型：
     * 1. FollowStatus全量更新  存在listener控制 仅对立状态
     * 2. follow true更新 组装FollowStatus
     * 3. follow false更新 组装FollowStatus
     */
    private final class FollowStateReceiver extends BroadcastReceiver {

        public FollowStateReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if ("allspark.action.ACTION_UPDATA_FOLLOW_STATE".equals(action)) {
                    // A present followStatus means a full update from broadcastFollowState; an
                    // absent one means only the isFollowStatus boolean was sent.
                    FollowStatus fs = intent.getParcelableExtra("followStatus");

                    //同个view不可能存在多个跟踪
                    String mTargetId = intent.getStringExtra("beFollowedId");
                    // Intents for other targets are dropped. TextUtils.equals treats two nulls as
                    // equal, so a missing beFollowedId matches only a module whose targetId is
                    // also null.
                    if (!TextUtils.equals(mTargetId, state.targetId)) {
                        return;
                    }

                    //广播数据不存在则使用isFollowStatus数据
                    if (fs != null) {
                        //数据控制
                        if (state.followListener != null) {
                            //优先数据更新
                            state.followListener.onStatus(state.status);
                        }

                        // Only isFollow and followersNumber are copied into the existing object;
                        // other fields of the broadcast status are not copied.
                        if (state.status != null) {
                            //回调多个时候出现
                            state.status.isFollow = fs.isFollow;
                            state.status.followersNumber = fs.followersNumber;
                        } else {
                            state.status = fs;
                        }
                    } else {
                        //非广播组装FollowStatus
                        if (state.status == null) {
                            // A boolean-only update adjusts an existing status and cannot create
                            // one.
                            return;
                        }

                        // The default is the current isFollow, so a missing extra counts as no
                        // change. For example, with false and 5 followers, receiving true gives
                        // true and 6; a repeat of the same intent returns here.
                        boolean isFollowStatus = intent.getBooleanExtra("isFollowStatus", state.status.isFollow);
                        if (isFollowStatus == state.status.isFollow) {
                            //不进行二次处理
                            return;
                        }

                        if (isFollowStatus) {
                            //follow+1
                            state.status.followersNumber += 1;
                        } else {
                            //unfollow-1
                            if (state.status.followersNumber > 0) {
                                state.status.followersNumber -= 1;
                            }
                        }

                        state.status.isFollow = isFollowStatus;
                    }

                    //进行显示
                    refreshView(FollowModuleV2.this);
                }
            } catch (Exception ignored) {
            }
        }
    }

    static void refreshView(FollowModuleV2 module) {
        if (module.state.view != null) {
            // Binds state.status even when it is null.
            module.state.view.bindStatus(module.state.status);
        }
    }

    static void unfollow(FollowModuleV2 module) {
        /**
         * 本地临时状态
         */
        FollowStatus localStatus = module.state.status;
        // Reached only from the unfollow dialog, which onClick shows only when status is non-null
        // and followed. The count is updated before the request, so 10 followers becomes 9 at
        // once.
        localStatus.followersNumber = (localStatus.followersNumber - 1);
        localStatus.isFollow = false;

        if (module.state.followListener != null) {
            //数据控制更新
            module.state.followListener.onStatus(localStatus);
        }

        FollowService service = module.followService;
        LazMtopRequest request = new LazMtopRequest(service.UNFOLLOW_API_NAME, service.UNFOLLOW_API_VERSION);
        JSONObject object = new JSONObject();
        object.put("influencerType", Integer.valueOf(module.state.influencerType));
        object.put("influencerId", module.state.targetId);
        request.setRequestParams(object);
        // Cancels any request still pending on this client before sending the unfollow.
        if (service.client != null) {
            service.client.cancel();
        }
        service.send(request);
        // 上报数据follow跟踪
        ControlEventTracker.sendControlEvent(module.state.pageName, "unFollowClick", module.state.trackParams);

        // 广播通知
        /**
         * 数据全量更新
         */
        module.broadcastFollowState();
    }

    //动画使用浮层
    static void sendFollowVoucherPopup(FollowModuleV2 module) {
        // Only influencerType 1 triggers the popup, and that is the value setTarget always stores.
        // The target id is sent as shopId inside a JSON string through the application-wide
        // LocalBroadcastManager.
        if (module.state.influencerType == 1) {
            Intent intent = BroadcastIntentFactory.create("com.alibaba.poplayer.PopLayer.action.POP", "event",
                    "poplayer://shopfollowvoucher");

            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("shopId", module.state.targetId);
            intent.putExtra("param", object.toJSONString());
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        }
    }
}
