/*
 * Floating mission indicator that moves through idle, in-progress, complete and claimed states,
 * showing one of three panels for the last three. show() binds views and posts ShowHoverTask,
 * which applies the mission's status, schedules an auto-collapse and attaches the view to the
 * window. While attached, a MissionManager listener is registered, and it stays until
 * removeFromWindow. Updates from that listener feed applyMissionStatus, which switches to the
 * complete or claimed panel or refreshes timed or count progress through bindIndicator. Taps fold
 * and unfold the view by sliding it sideways, and dismiss() stores the remaining countdown and
 * plays the fade-out, after which the view is removed.
 */
package com.zalnotra.android.interaction.shake.ui.mission.v2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.cache.g_2;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.api.mission.LAIndicatorType;
import com.zalnotra.android.interaction.common.mtop.IRemoteObjectListener;
import com.zalnotra.android.interaction.missions.service.MissionRegainMtopRequest;
import com.zalnotra.android.interaction.missions.service.bean.MissionRegainBean;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.zalnotra.android.interaction.shake.bean.MissionReminder;
import com.zalnotra.android.interaction.shake.bean.Reminder;
import com.zalnotra.android.interaction.shake.config.MissionOrangeConfig;
import com.zalnotra.android.interaction.shake.tracking.MissionAnalytics;
import com.zalnotra.android.interaction.shake.ui.HoverView2;
import com.zalnotra.android.interaction.shake.ui.component.BaseHoverView;
import com.zalnotra.android.exchange.ui.component.IDragger;
import com.zalnotra.android.interaction.shake.ui.component.view.BenefitIconView;
import com.zalnotra.android.interaction.shake.ui.component.view.HoverWindowManager;
import com.zalnotra.android.interaction.shake.ui.component.view.IconRoundProgressBar;
import com.zalnotra.android.interaction.shake.ui.mission.DragTouchHelper;
import com.zalnotra.android.interaction.utils.CountDownTimer;
import com.zalnotra.android.interaction.utils.StringUtils2;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.phenix.bitmap.BitmapProcessor;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public class CommonHoverView extends BaseHoverView implements View.OnClickListener, HoverView2 {
    private final String logTag;
    /**
     * 空闲阶段
     */
    private static final int STATE_IDLE = 0;
    /**
     * 任务进行中阶段
     */
    static final int STATE_IN_MISSION_PROGRESS = 1;

    /**
     * 任务完成阶段，点击提交按钮可以发奖。
     */
    private static final int STATE_MISSION_COMPLETE = 2;
    /**
     * 任务已经被提交，Claimed->Dismiss。
     */
    private static final int STATE_CLAIMED = 3;
    
    public CommonHoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The tag embeds hashCode, so messages from several live instances can be told apart.
        logTag = com.ali.ha.fulltrace.a_2.a("IR-Browse (").append(hashCode()).append(") ").toString();
        expandAnimation = AnimationUtils.loadAnimation(context, R.anim.mission_browse_pop_fade_in);
        collapseAnimation = AnimationUtils.loadAnimation(context, R.anim.mission_browse_pop_fade_out);

        int gestureSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        DragTouchHelper dragTouchHelper = new DragTouchHelper(getContext());
        dragTouchHelper.attach(this, this, this);

        ChameleonDimens.init(context);
    }
    
    /**
     * 主视图
     */
    private View contentView;
    /**
     * 收起按钮
     */
    private View collapseView;
    private View runningPanel;
    private View completePanel;
    private View claimedPanel;

    /** 标题 */
    private TextView titleView;
    /**
     * Main-looper handler for every delayed step: the show task, the auto-collapse and the claimed
     * dismissal. dismiss() clears all pending callbacks on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once the first layout with non-zero sizes has fixed the minimum sizes in onLayout.
     */
    private boolean laidOut;

    /**
     * Must run after missionsBean is set, because it reads the benefits. Only the first benefit
     * supplies the progress icon and actionUrl, and up to two benefit icons are added to the
     * running panel.
     */
    private void bindViews() {
        contentView = findViewById(com.facebook.R.id.content);
        contentView.setElevation(DeviceUtils2.dpToPx(2.0F));

        collapseView = findViewById(R.id.collapse);

        runningPanel = findViewById(R.id.runningPanel);
        completePanel = findViewById(R.id.completePanel);
        claimedPanel = findViewById(R.id.claimedPanel);

        titleView = (TextView) findViewById(R.id.shortTitle);
        //进度条
        progressBar = (IconRoundProgressBar) findViewById(com.facebook.R.id.progress_bar);
        //设置背景进度宽度
        progressBar.setProgressBackgroundWidth(androidx.savedstate.AppUtils.dpToPx(2.0F));
        //设置进度宽度
        progressBar.setProgressWidth(androidx.savedstate.AppUtils.dpToPx(2.0F));
        //设置进度条颜色
        progressBar.setProgressColor(getResources().getColor(R.color.colour_fill_brand));


        TUrlImageView ivProgressbar = (TUrlImageView) findViewById(R.id.progress_bar_icon);
        PhenixOptions phenixOptions = new PhenixOptions();
        phenixOptions.bitmapProcessors = new BitmapProcessor[]{new com.taobao.phenix.compat.effects.b_2(0)};
        ivProgressbar.setPhenixOptions(phenixOptions);

        if (missionsBean.getBenefits() != null && !missionsBean.getBenefits().isEmpty()
                && missionsBean.getBenefits().get(0) != null) {
            ivProgressbar.setImageUrl(missionsBean.getBenefits().get(0).getIconUrl());
            actionUrl = missionsBean.getBenefits().get(0).getActionUrl();
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.benefitsLayout);
        addBenefitIcons(layout, androidx.savedstate.AppUtils.dpToPx(15.0F), 9);

    }

    /**
     * Holds one of the STATE_ constants and starts at STATE_IDLE. onTap, CollapseTimeoutTask,
     * pauseBrowse and resumeTimer all read it.
     */
    private int state;

    /**
     * Status 2 or finishStatus 10 shows the complete panel and records the id and accept type that
     * claimMission needs. Status 3 or finishStatus 11 shows the claimed panel. Anything else only
     * refreshes progress through bindIndicator and returns without saving.
     */
    private void applyMissionStatus(MissionsBean missionsBean, int st) {
        if (st == 2 || missionsBean.getFinishStatus() == 10) {
            progressBar.setProgressPercentage(100);
            this.missionInstanceId = missionsBean.getMissionInstanceId();
            this.benefitAcceptType = missionsBean.getBenefitAcceptType();
            showComplete();

        } else if (st == 3 || missionsBean.getFinishStatus() == 11) {
            showClaimed();

        } else {
            bindIndicator(missionsBean);
            return;
        }

        // Reached only from the complete and claimed branches, which is why the in-progress path
        // returns early.
        missionsBean.setFinishStatus(1);
        MissionManager.getInstance().saveMission(missionsBean);
    }

    //任务id
    private long missionInstanceId;
    /**
     * This field and missionInstanceId stay 0 until the complete branch fills them. claimMission
     * sends no regain request while the id is 0.
     */
    private int benefitAcceptType;

    /**
     * Adds at most the first two benefits as icons and skips null ones or ones without an icon
     * URL. Errors are swallowed, so a failing benefit can leave the layout partly filled. An
     * iconSize or textSize of 0 or less keeps the icon view's own default.
     */
    private void addBenefitIcons(LinearLayout layout, int iconSize, int textSize) {
        try {
            if (missionsBean.getBenefits() == null) {
                return;
            }

            for (int i = 0; i < missionsBean.getBenefits().size(); i++) {
                if(i >= 2){
                    break;//不支持太多的
                }
                MissionsBean.Benefit benefit = missionsBean.getBenefits().get(i);
                if (benefit == null) {
                    continue;
                }

                if (TextUtils.isEmpty(benefit.getIconUrl())) {
                    continue;
                }

                BenefitIconView benefitIconView = new BenefitIconView(getContext());
                if (iconSize > 0) {
                    benefitIconView.setIconSize(iconSize);
                }
                benefitIconView.setIconUrl(benefit.getIconUrl());
                benefitIconView.setText(benefit.getName());
                if (textSize > 0) {
                    benefitIconView.setTextSize(textSize);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The start margin depends on the list index, not on how many icons were already
                // added.
                if (i > 0) {
                    layoutParams.setMarginStart(androidx.savedstate.AppUtils.dpToPx(10.0F));
                }
                layout.addView(benefitIconView, layoutParams);
            }
        } catch (Throwable throwable) {
        }
    }


    /**
     * Does nothing without a mission condition. Otherwise it marks the view in progress and picks
     * a mode by browseType: "2" drives a timed countdown and "1" shows view-count progress. Any
     * other type changes only the state.
     */
    public final void bindIndicator(MissionsBean missionsBean) {
        if (missionsBean == null || missionsBean.getMissionCondition() == null) {
            return;
        }

        state = STATE_IN_MISSION_PROGRESS;

        if (missionsBean.getMissionCondition() != null) {
            // The reminder's duration in seconds wins when it is positive; otherwise the
            // condition's duration is used.
            long duration = reminder.duration;
            if (duration <= 0) {
                duration = missionsBean.getMissionCondition().getDuration();
            }
            String browseType = missionsBean.getMissionCondition().getBrowseType();
            String indicatorTitle = missionsBean.getMissionCondition().getIndicatorTitle();
            if ("2".equalsIgnoreCase(browseType)) {
                if (indicatorTitle == null) {
                    indicatorTitle = "Browse for %s s";
                }
                // The timer is built only while none exists, so later updates that reach this
                // branch leave a running countdown untouched.
                IconRoundProgressBar progressBar = this.progressBar;
                TextView titleView = this.titleView;
                //时间
                if (progressBar != null && titleView != null && duration > 0 && timer == null) {//重试不重置定时器
                    //设置初始值
                    titleView.setText(buildBrowseTitle(duration, indicatorTitle));
                    progressBar.setProgressPercentage(0);
                    //进行中时显示当前进度
                    long millis = duration * 1000;
                    // millis is passed both as the countdown length and as the total that
                    // BrowseCountDownTimer subtracts from to get elapsed time.
                    timer = new BrowseCountDownTimer(this, millis, millis, duration, titleView, indicatorTitle, progressBar);

                    // A countdown saved by an earlier dismiss on the stored mission of the same
                    // session replaces the full duration, so browsing resumes where it stopped.
                    MissionsBean mb = MissionManager.getInstance().findMission(this.missionsBean.getSession());
                    if (mb != null && mb.getLeftCountDown() > 0) {
                        timer.setTime(mb.getLeftCountDown());
                    }

                    timer.start();
                }

            } else if ("1".equalsIgnoreCase(browseType)) {

                if (indicatorTitle == null) {
                    indicatorTitle = "View %s times";
                }
                if (missionsBean.getProgress() != null) {
                    IconRoundProgressBar progressBar = this.progressBar;
                    TextView titleView = this.titleView;
                    int current = missionsBean.getProgress().getCurrent();
                    int total = missionsBean.getProgress().getTotal();
                    if (progressBar != null && titleView != null) {
                        // For example, current 2 of total 5 gives 40 percent and a title showing 3
                        // views left.
                        progressBar.setProgressPercentage(current * 100 / total);
                        titleView.setText(buildBrowseTitle((total - current), indicatorTitle));
                    }
                }
            }
        }
    }

    private MissionsBean missionsBean;
    private String actionUrl;
    /**
     * Registered in attachToWindow and removed in removeFromWindow. Any change to the mission list
     * dismisses the view.
     */
    private final MissionManager.MissionChangeListener missionListener = new MissionManager.MissionChangeListener() {
        @Override
        public void onMissionsChanged() {
            dismiss();
        }

        @Override
        public void onMissionUpdated(MissionsBean updates) {
            logState(CommonHoverView.this);
            Objects.toString(updates);
            Objects.toString(getMissionsBean(CommonHoverView.this));
            if (getMissionsBean(CommonHoverView.this) == null || updates == null) {
                return;
            }
            // Updates for a different mission template are ignored.
            if (getMissionsBean(CommonHoverView.this).getMissionTemplateId() != updates.getMissionTemplateId()) {
                return;
            }
            // A top-level status of 0 or 1 defers to the sub-mission status when one exists. A
            // reserve1 containing only_sub_status=true forces the sub-mission status whatever the
            // top level says.
            int currentStatus = updates.getStatus();
            if(currentStatus<=1){
                if(updates.getSubMissionProgress() != null){
                    currentStatus = updates.getSubMissionProgress().getStatus();
                }
            }
            if (!TextUtils.isEmpty(updates.getReserve1()) && updates.getReserve1().contains("only_sub_status=true")) {
                if (updates.getSubMissionProgress() != null) {
                    currentStatus = updates.getSubMissionProgress().getStatus();
                }
            }
            applyMissionStatus(updates, currentStatus);
        }
    };    

    /**
     * Slides the view right by getCollapseWidth. It does nothing before layout (zero width) or
     * when already folded. A running expand is cancelled first so it stops moving the view, and
     * automatic collapses are not tracked.
     */
    private void collapse(boolean auto) {
        if (collapseView.getWidth() == 0) {
            return;
        }

        if (folded) {
            return;
        }

        if (expandAnimator != null) {
            expandAnimator.cancel();
        }

        collapseAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, getCollapseWidth());
        collapseAnimator.start();
        folded = !folded;
        if (!auto) {
            MissionAnalytics.trackPageIndicatorClick(missionsBean, "fold", "0");
        }
    }

    /**
     * Mirror of collapse: slides back from getCollapseWidth to 0, only when laid out and folded.
     * Each unfold it performs is tracked, including those triggered by showComplete and
     * showClaimed.
     */
    private void expand() {
        if (collapseView.getWidth() == 0) {
            return;
        }

        if (!folded) {
            return;
        }

        if (collapseAnimator != null) {
            collapseAnimator.cancel();
        }
        expandAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, getCollapseWidth(), 0);
        expandAnimator.start();
        folded = !folded;
        MissionAnalytics.trackPageIndicatorClick(missionsBean, "fold", "1");
    }

    private boolean folded = false;

    private ObjectAnimator expandAnimator = null;
    private ObjectAnimator collapseAnimator = null;

    /**
     * For example, a 40 px collapse view and 8 px of right padding on the content give a 48 px
     * slide.
     */
    private int getCollapseWidth() {
        int width = collapseView.getWidth();
        int paddingRight = contentView.getPaddingRight();
        return width + paddingRight;
    }


    /**
     * A URL whose _ariver_appid query parameter equals one of two fixed ids returns without
     * navigating. Any other URL is passed to Dragon as a request built from the parsed Uri, and
     * any error is swallowed.
     */
    private void openActionUrl(long missionInstanceId, String actionUrl) {
        try {
            Uri uri = Uri.parse(actionUrl);

            String appId = uri.getQueryParameter("_ariver_appid");
            if (!StringUtils2.isEmpty(appId)) {
                if ("MINI_APP_ID_1".equals(appId) || "MINI_APP_ID_2".equals(appId)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("missionInstanceId", (int) missionInstanceId);
                    return;
                }
            }
            Context context = getContext();
            UriBuilder request = UriBuilder.create();
            request.setFromUri(uri);
            Dragon.fromRequest(context, request).start();
        } catch (Throwable e) {
        }
    }

    /**
     * 标题
     */
    private static Spanned buildBrowseTitle(long minutes, String title) {
        // Every %s in the template becomes the number in bold, coloured markup before HTML
        // parsing. For example, "Browse for %s s" with 12 reads "Browse for 12 s" with 12
        // highlighted.
        return Html.fromHtml(title.replace("%s", "<b><font color=\"#6B5FF2\">" + minutes + "</font></b>"));
    }

    
    /**
     * Called by ShowHoverTask before attaching. It applies the bean's top-level status, then posts
     * CollapseTimeoutTask after the collapse_timeout config value, 2500 ms by default.
     */
    static void scheduleCollapse(final CommonHoverView view) {//延时收起
        view.applyMissionStatus(view.missionsBean, view.missionsBean.getStatus());
        view.handler.postDelayed(new CollapseTimeoutTask(view), MissionOrangeConfig.getTimeout(2500, "collapse_timeout"));
    }

    static void collapseAfterTimeout(CommonHoverView that) {
        that.collapse(true);
    }

    /**
     * Set on a tap and never cleared in this class, so after one tap the auto-collapse never folds
     * the view.
     */
    static boolean isTapped(CommonHoverView that) {
        return that.tapped;
    }

    /**
     * Set by dismiss so onAnimationEnd can tell the fade-out from the expand animation.
     */
    boolean dismissed = false;

    @Override
    protected final void onAnimationEnd() {
        g_2.r(logTag, "onAnimationEnd: " + this);
        super.onAnimationEnd();
        // Removal is posted rather than run inside the animation callback, so it happens after
        // that callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dismissed) {
                    removeFromWindow();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        g_2.r(logTag, "onClick: " + this);
    }

    @Override
    public final void onTap() {

        // Setting tapped stops a pending CollapseTimeoutTask from folding the view.
        tapped = true;
        if (listener != null) {
            listener.onClick();
        }

        // Only the in-progress state toggles the fold; taps in the idle, complete and claimed
        // states do nothing more.
        switch (state) {
            case STATE_IN_MISSION_PROGRESS:
                if (folded) {
                    expand();
                } else {
                    collapse(false);
                }
                break;
            default:
                return;
            case STATE_IDLE:
        }

    }

    /**
     * Set by the timer's onFinish, which stops pauseBrowse and resumeTimer from touching the timer
     * afterwards.
     */
    private boolean finished;
    
    private boolean tapped;

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // On the first layout where both views have a size, those sizes become minimums so later
        // panel swaps cannot shrink the view. laidOut makes this happen once.
        if ((collapseView.getWidth() == 0 || contentView.getHeight() == 0) || laidOut) {

        } else {
            laidOut = true;
            collapseView.setMinimumWidth(collapseView.getWidth());

            contentView.setMinimumHeight(contentView.getHeight());
        }

        int width = collapseView.getWidth();
        int height = contentView.getHeight();
    }

    static void markFinished(CommonHoverView that) {
        that.finished = true;
    }

    @Override
    public final void onDrag(float dragTo) {
        float x = getX();

    }

    @Override
    public final void onDragEnd(float dragTo) {
    }


    @Override
    public final boolean canDrag(IDragger.Direction direction) {

        // Downward drags are allowed only while the view's y is not negative, and upward drags are
        // always allowed. Every other direction is refused.
        if (IDragger.Direction.BOTTOM == direction && getY() >= 0) {
            return true;
        }

        if (IDragger.Direction.TOP == direction){
            return true;
        }

        return false;
    }

    @Override
    public final boolean onRelease(float dragOffsetPercent) {
        // A negative offset means an upward drag, which removes the view directly without going
        // through dismiss(). Every offset returns true.
        if(dragOffsetPercent<0){
            g_2.r(logTag,"onReleasedAt: " + this);
            //只有向上拖动时，才会移除UI
            removeFromWindow();
        }
        return true;
    }


    /**
     * Unfolds the view, switches to the complete panel and adds larger benefit icons to it. The
     * state check makes repeated complete updates a no-op, and the claim button then runs
     * claimMission.
     */
    public final void showComplete() {
        if (state == STATE_MISSION_COMPLETE) {
            return;
        }

        expand();

        state = STATE_MISSION_COMPLETE;
        setVisibility(View.VISIBLE);
        runningPanel.setVisibility(View.GONE);
        claimedPanel.setVisibility(View.GONE);
        completePanel.setVisibility(View.VISIBLE);

        LinearLayout layout = (LinearLayout) findViewById(R.id.completeBenefitsLayout);
        addBenefitIcons(layout, androidx.savedstate.AppUtils.dpToPx(20.0F), 12);


        findViewById(R.id.claim).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                claimMission(CommonHoverView.this);
            }
        });
    }

    /**
     * Shows the claimed panel and dismisses after claimed_timeout, 3000 ms by default. A dismiss
     * in the meantime clears that pending callback.
     */
    public final void showClaimed() {
        if (state == STATE_CLAIMED) {
            return;
        }

        state = STATE_CLAIMED;
        expand();

        setVisibility(View.VISIBLE);
        runningPanel.setVisibility(View.GONE);
        completePanel.setVisibility(View.GONE);
        claimedPanel.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, MissionOrangeConfig.getTimeout(3000, "claimed_timeout"));
    }

    /**
     * Tracks the claim click and sends a regain request only when an instance id is known and
     * benefitAcceptType is 2. It then opens the action URL if there is one and dismisses without
     * waiting for a response. An exception is swallowed and also skips the dismiss.
     */
    static void claimMission(final CommonHoverView that) {
        try {
            MissionAnalytics.trackPageIndicatorClick(that.missionsBean, "claim", null);
            if (that.missionInstanceId != 0 && that.benefitAcceptType == 2) {
                MissionRegainMtopRequest request = new MissionRegainMtopRequest(that.missionInstanceId, 0);
                request.startPostRequest(new IRemoteObjectListener<MissionRegainBean>() {

                    @Override
                    protected void onResponse(MtopResponse network, MissionRegainBean data) {
                        logState(that);
                        Objects.toString(network);
                        Objects.toString(data);
                    }

                    @Override
                    public void onError(int flag, MtopResponse network, Object data) {
                        super.onError(flag, network, data);
                        logState(that);
                        Objects.toString(network);
                        Objects.toString(data);
                    }

                    @Override
                    public void onSystemError(int flag, MtopResponse network, Object data) {
                        super.onSystemError(flag, network, data);
                        logState(that);
                        Objects.toString(network);
                        Objects.toString(data);
                    }
                });
            }

            if (!TextUtils.isEmpty(that.actionUrl)) {
                that.openActionUrl(that.missionInstanceId, that.actionUrl);
            }
            that.dismiss();
        } catch (Throwable throwable) {
        }
    }

    /**
     * Static, so a value saved by pauseBrowse on one instance is read by resumeTimer on any
     * instance. -1 marks it as already used.
     */
    private static long savedLeftTime;

    static void logState(CommonHoverView that) {
        String tag = that.logTag;
    }

    static MissionsBean getMissionsBean(CommonHoverView that) {
        return that.missionsBean;
    }

    static int getState(CommonHoverView that) {
        return that.state;
    }

    /**
     * Null until bindIndicator starts a timed browse. While it is set, dismiss saves the remaining
     * time.
     */
    private CountDownTimer timer;
    /** 进度 */
    private IconRoundProgressBar progressBar;
    /**
     * Saves the timer's remaining time on the mission so a later bindIndicator for the same
     * session can resume it, then cancels the timer. It clears every pending handler callback and
     * fades out, and onAnimationEnd removes the view.
     */
    @Override
    public final void dismiss() {
        g_2.r(logTag, "dismiss:" + this);
        if (timer != null) {
            missionsBean.setLeftCountDown(timer.getLeftTime());
            MissionManager.getInstance().saveMission(missionsBean);
            timer.cancel();
        }

        dismissed = true;
        g_2.r(logTag, "release: " + this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        startAnimation(collapseAnimation);
    }

    @Override
    public final boolean attachToWindow(int x, int y) {
        // The window manager is created on first attach, and the view is placed at x 0 and the
        // given y.
        if (hoverWindow == null) {
            hoverWindow = new HoverWindowManager();
        }
        g_2.r(logTag, "attachToWindow:" + this);
        // Registration is keyed by the reminder's mission bean, the same key removeFromWindow
        // uses.
        MissionManager.getInstance().addListener(reminder.missionsBean, missionListener);
        return hoverWindow.attach(0, y, this);
    }
    
    @Override
    public final void removeFromWindow() {
        super.removeFromWindow();
        MissionManager.getInstance().removeListener(reminder.missionsBean, missionListener);
    }
    
    private HoverView2.HoverViewListener listener;
    /**
     * Only a MissionReminder with a mission bean proceeds. Views bind at once and the expand
     * animation starts immediately, but attaching waits 500 ms through ShowHoverTask. Errors are
     * swallowed.
     */
    @Override
    public final void show(Reminder reminder, HoverView2.HoverViewListener listener) {
        try {
            if (reminder instanceof MissionReminder) {
                this.reminder = (MissionReminder) reminder;
                missionsBean = this.reminder.missionsBean;
            }

            if (this.reminder == null
                    || this.reminder.missionsBean == null) {
                return;
            }
            this.listener = listener;
            bindViews();

            // A configured position of 0 falls back to 70 percent of the display height, for
            // example 1680 px on a 2400 px tall screen.
            int indicatorPosition = MissionOrangeConfig.getIndicatorPosition(getContext());
            if(0 == indicatorPosition){
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                indicatorPosition = (int) (0.7f * (float) point.y);
            }
            
            handler.postDelayed(new ShowHoverTask(this, indicatorPosition), 500);
            startAnimation(expandAnimation);
            if(listener!=null){
                listener.onShow();
            }
        }catch (Throwable throwable){}
    }
    
    private Animation expandAnimation, collapseAnimation;
    
    private MissionReminder reminder;

    /**
     * Lets BrowseCountDownTimer build titles the same way bindIndicator does.
     */
    static Spanned formatTitle(CommonHoverView that, String titleTemplate, long minute) {
        return buildBrowseTitle(minute, titleTemplate);
    }
    
    /**
     * Hides the browse indicator on every call. It pauses the timer and saves its remaining time
     * only while in progress, not finished and running.
     */
    public final void pauseBrowse() {
        MissionManager.getInstance().hideIndicator(LAIndicatorType.BrowsePage);

        if (state == STATE_IN_MISSION_PROGRESS && !finished) {
            if (timer != null && timer.isRunning()) {
                timer.pause();
                savedLeftTime = timer.getLeftTime();
            }
        }

    }

    /**
     * Only while in progress and not finished, applies a saved remaining time once and then starts
     * the timer. With no saved time, the timer starts from where it stands.
     */
    public final void resumeTimer() {
        //初始化定时器
        long toSaveLeftTime = savedLeftTime;
        if (state == STATE_IN_MISSION_PROGRESS && !finished) {
            if (timer != null) {
                if (toSaveLeftTime > 0) {
                    timer.setTime(toSaveLeftTime);
                    savedLeftTime = -1;
                }
                timer.start();
            }
        }
    }
}
