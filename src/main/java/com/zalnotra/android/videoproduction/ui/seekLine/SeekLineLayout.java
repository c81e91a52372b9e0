/*
 * Builds a horizontal trimming timeline: a scrollable strip of frame thumbnails or music-wave
 * tiles, a RangeSeekBar laid over it, and a position indicator that slides across the selected
 * range during playback. initData must run first, because it sizes the tiles, derives the
 * pixel-to-millisecond ratios, rebuilds the adapter and seek bar, and scrolls to the starting
 * offset. Strip scrolls turn pixels into the millisecond offset scrollPos. Seek bar moves add that
 * offset to the thumb values to form leftProgress and rightProgress, which drive
 * SeekTimelineCallback and the indicator animation. Both listeners share handTouched, which limits
 * callback reports to changes the user makes, while the host feeds playback back through
 * updateCurrentTimeMillis and setTargetPlaying.
 */
package com.zalnotra.android.videoproduction.ui.seekLine;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.utils.UiUtils;
import com.taobao.taopai.media.ThumbnailProvider;
import com.taobao.tixel.api.android.ThumbnailExtractor;

import java.util.ArrayList;
import java.util.List;

public class SeekLineLayout extends FrameLayout{

    private FrameLayout mSeekChooseLayout;

    /**
     * Package-visible and nullable; every use checks for null, so with no callback the view still
     * animates but reports nothing.
     */
    SeekTimelineCallback mSeekTimelineCallback;

    private RecyclerView mFrameRecycleView;

    private ClipVideoFrameAdapter mFrameAdapter;

    /**
     * Shared with the adapter built in initData; thumbnail results fill entries by index, so the
     * list length must match the frame count given to the thumbnailer.
     */
    private List<ClipVideoFrameAdapter.FrameInfo> mFrameInfoList = new ArrayList<>();

    private RangeSeekBar mRangeSeekBar;

    private ThumbnailExtractor mThumbnailer;

    private LinearLayout mSeekBarLayout;

    private ImageView mPositionImageView;

    /**
     * restart and onDetachedFromWindow cancel this animator, and a null value makes
     * updateCurrentTimeMillis start a fresh one.
     */
    private ValueAnimator animator;


    /**
     * Selection bounds in milliseconds on the whole source: the scroll offset plus the seek bar
     * thumb value.
     */
    private long leftProgress;
    private long rightProgress;

    private long sourceDurationMs;//原素材长度

    private long maxDurationMs;//目标长度

    /**
     * Overwritten by initData and passed to the seek bar as its minimum selection.
     */
    private long minCutTime = 1000L;//最小裁切时长

    /**
     * Number of tiles filling one screen, and also the divisor that turns maxDurationMs into a
     * per-tile duration.
     */
    private int minCount = 10;//图片个数最小值

    /**
     * Divides the usable width into the tile width; at 10 it matches minCount.
     */
    private int rangePerCount = 10;//裁切段数


    /**
     * Both ratios come from itemWidth * minCount and the initial selection length; e.g. 1000 px
     * over 15000 ms gives 0.0667 px/ms and 15 ms/px.
     */
    private float averagePxMs;//Px与时间比率 总的像素长度除以总时长MS

    private float averageMsPx;//时长与像素比率


    /**
     * These fields keep the values passed to initData; the zero-to-default replacement there only
     * changes the local parameters.
     */
    private long surceStartMs;//音轨支持部分音轨截取

    private long sorceEndMs;//音轨支持部分音轨截取

    /**
     * Holds milliseconds, not pixels: onScrolled converts the scroll pixels with averageMsPx.
     */
    private long scrollPos = 0L;//实际滚动距离



    /**
     * Assigned only in initData from the initial offset, so byMs reads stay relative to where the
     * strip started, not where it has since scrolled.
     */
    private long scrollMs;


    public SeekLineLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    private int lastScrollX;//记录上次滚动的位置
    /**
     * Minimum pixel change onScrolled needs before it recomputes the offset.
     */
    private int mScaledTouchSlop;

    private boolean autoFrame = true;//是否显示帧图；是否视频类型

    /**
     * Gates positionAnim; set and cleared by the attach and detach callbacks.
     */
    private boolean attatched = false;//是否绑定在window上

    /**
     * When true, updateCurrentTimeMillis does nothing on reaching the right edge and leaves
     * looping to the host.
     */
    private boolean autoplay = false;//记录是否为自动播放

    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb, boolean byMs) {
            // byMs picks scrollMs as the offset, otherwise scrollPos; e.g. scrollPos 3000 with
            // thumbs at 0 and 6000 gives bounds 3000 and 9000.
            leftProgress = (byMs ? scrollMs : scrollPos) + minValue;
            rightProgress = (byMs ? scrollMs : scrollPos) + maxValue;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    handTouched = true;
                    break;
                // restart runs before handTouched is cleared because restart reports to the
                // callback only while the flag is true.
                case MotionEvent.ACTION_UP:
                    restart(byMs);
                    handTouched = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Seeks to whichever edge is being dragged, so the preview shows the frame
                    // under that thumb.
                    if (RangeSeekBar.Thumb.MAX == pressedThumb) {
                        seekTo((int) rightProgress);
                    } else {
                        seekTo((int) leftProgress);
                    }
                    break;
                default:
                    break;
            }

            // The report is capped at 3000 ms: a 1200 ms selection reports 1200, a 5000 ms one
            // reports 3000.
            if (isMin && !byMs){
                if (mSeekTimelineCallback != null){
                    mSeekTimelineCallback.reachMin(Math.min(3000, rightProgress - leftProgress));
                }
            }
            // Runs after the switch on every change, so it also hides the indicator that restart
            // just showed on ACTION_UP.
            mPositionImageView.setVisibility(GONE);
        }

        @Override
        public void onReachMin(long durationMs) {
            if (mSeekTimelineCallback != null){
                //不使用传入的durationMs,而是上报当前选中的时长
                mSeekTimelineCallback.reachMin(Math.min(3000, rightProgress - leftProgress));
            }
        }

    };

    /**
     * restart receives leftProgress and the byMs flag, seekTo receives the dragged edge, and
     * reachMin receives the selection length capped at 3000 ms.
     */
    public interface SeekTimelineCallback {
        void restart(int targetProgress, boolean byMusic);

        void seekTo(int targetProgress);

        void reachMin(long targetProgress);

    }

    /**
     * Bounds captured when a strip drag starts and compared when scrolling goes idle to decide
     * whether playback restarts.
     */
    long lastleftOffset = 0L;
    long lastRightOffset = 0L;
    boolean handTouched = false;

    /**
     * 给RecycleView设置onScrollListener
     */
    private final RecyclerView.OnScrollListener mFrameScollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // RecyclerView滑动状态的改变
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    lastleftOffset = leftProgress;
                    lastRightOffset = rightProgress;
                    handTouched = true;
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (handTouched) {
                        // If both bounds moved, restart runs twice and the second call cancels the
                        // animator the first one started; both run before handTouched is cleared
                        // so the callback fires.
                        if (lastleftOffset != leftProgress) {
                            restart(false);
                        }
                        if (lastRightOffset != rightProgress) {
                            restart(false);
                        }
                        handTouched = false;
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int scrollX = getScrollXDistance();
            // lastScrollX only advances when a change passes this check, so small moves add up
            // until they exceed the slop.
            if (Math.abs(lastScrollX - scrollX) < mScaledTouchSlop) {
                //移动的距离小于最小判定距离
                return;
            }
            //修改scrollPos,同时也修正时间轴的progress
            scrollPos = scrollX == (-UiUtils.dpToPx(getContext(), 12)) ? 0 : (long) ((scrollX + UiUtils.dpToPx(getContext(), 12) + addValue) * averageMsPx);

            // scrollPos comes from the line above: a scrollX of -12 dp (the padding edge) maps to
            // 0, otherwise e.g. scrollX 200, 12 dp = 36 px and addValue 8 give (200 + 36 + 8) * 15
            // = 3660 ms; the bounds then add the current thumb values.
            leftProgress = scrollPos + mRangeSeekBar.getSelectedMinValue();
            rightProgress = scrollPos + mRangeSeekBar.getSelectedMaxValue();
            lastScrollX = scrollX;
            // Programmatic scrolls, such as the one at the end of initData, leave handTouched
            // false, so they move the bounds without seeking.
            if (handTouched) {
                seekTo((int) leftProgress);
            }
        }
    };

    /**
     * Pixels left over when the usable width is split into tiles; e.g. 1008 px gives 100 px tiles
     * and addValue 8.
     */
    private int addValue = 0;

    /**
     * Rebuilds the horizontal scroll from the first visible tile, taking earlier tiles to share
     * its width: position 3, width 100 and left -40 give 340. Returns 0 when no tile is laid out.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mFrameRecycleView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemWidth = firstVisiableChildView.getWidth();
        return (position) * itemWidth - firstVisiableChildView.getLeft();
    }


    public SeekLineLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekLineLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and wires the strip; the seek bar is not created here, so
     * anything using mRangeSeekBar needs initData first.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vp_layout_seek_timeline, this);
        mSeekChooseLayout = (FrameLayout) findViewById(R.id.seek_timeline_choose_layout);

        mPositionImageView = (ImageView) findViewById(R.id.seek_timeline_choose_imageview);
        mFrameRecycleView = (RecyclerView) findViewById(R.id.seek_timeline_choose_recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFrameRecycleView.setLayoutManager(linearLayoutManager);
        mFrameRecycleView.addOnScrollListener(mFrameScollListener);

        mSeekBarLayout = (LinearLayout) findViewById(R.id.seek_timeline_choose_seekBarLayout);

    }

    /**
     * count indexes mFrameInfoList, so it must be below the frame total set in initData; a null
     * bitmap leaves the tile unchanged.
     */
    private void onThumbnailerProgress(ThumbnailExtractor thumbExtractor, int count, Bitmap bitmap) {
        if(null != bitmap){
            ClipVideoFrameAdapter.FrameInfo info = mFrameInfoList.get(count);
            info.bitmap = bitmap;
            mFrameAdapter.notifyItemChanged(count);
        }
    }

    private void restart(boolean byMs){
        restart(byMs, false);
    }
    /**
     * reachMax forces the callback even without a touch, which is how updateCurrentTimeMillis
     * loops playback. The running animator is cancelled here because positionAnim does not cancel
     * one itself.
     */
    private void restart(boolean byMs, boolean reachMax){
        if (mSeekTimelineCallback != null && (handTouched || reachMax)){
            mSeekTimelineCallback.restart((int) leftProgress, byMs);
        }
        mPositionImageView.setVisibility(VISIBLE);
        //先clean掉所有动画
        mPositionImageView.clearAnimation();
        //如果有剩余的animator则取消,为了避免双倍动画同时进行
        if (animator != null && animator.isRunning()){
            animator.cancel();
        }
        positionAnim(byMs);
    }

    /**
     * Reports only during a user gesture and always hides the indicator, which restart shows
     * again.
     */
    private void seekTo(int targetProgress){
        if (mSeekTimelineCallback != null && handTouched){
            mSeekTimelineCallback.seekTo(targetProgress);
        }
        mPositionImageView.setVisibility(GONE);
    }

    /**
     * Clears only the children of the choose layout; the animator and thumbnail listener are left
     * as they are.
     */
    public void destroy() {
        mSeekChooseLayout.removeAllViews();
        mSeekChooseLayout.destroyDrawingCache();
    }

    /**
     * Reads the seek bar directly instead of the cached leftProgress, and returns 0 before
     * initData has created the seek bar.
     */
    public long getLeftProgress(){
        return mRangeSeekBar == null ? 0 : scrollPos + mRangeSeekBar.getSelectedMinValue();
    }

    public long getLeftProgress(boolean byMS){
        return mRangeSeekBar == null ? 0 : (byMS ? scrollMs + mRangeSeekBar.getSelectedMinValue() : scrollPos + mRangeSeekBar.getSelectedMinValue());
    }

    public long getRightProgress(){
        return mRangeSeekBar == null ? 0 : scrollPos + mRangeSeekBar.getSelectedMaxValue();
    }

    public long getRightProgress(boolean byMS){
        return mRangeSeekBar == null ? 0 : (byMS ? scrollMs + mRangeSeekBar.getSelectedMaxValue() : scrollPos + mRangeSeekBar.getSelectedMaxValue());
    }

    public long getScrollPos() {
        return scrollPos;
    }

    public long getScrollPos(boolean byMs) {
        return byMs ? scrollMs : scrollPos;
    }

    /**
     * Covers the whole source with no offset and with frames on; fullScreen keeps whatever an
     * earlier call set.
     */
    public void initData(ThumbnailExtractor thumbExtractor, long sourceDurationMs, long maxDurationMs, long minCutTime){
        initData(thumbExtractor, sourceDurationMs, maxDurationMs, 0, sourceDurationMs, 0, true, minCutTime);
    }

    /**
     * 初始化控件数据
     * @param thumbExtractor 视频缩略图提供者
     * @param sourceDurationMs 素材总长度
     * @param maxDurationMs 最大裁剪长度
     * @param scrollPos 当前滚动位置
     */

    public void initData(ThumbnailExtractor thumbExtractor, long sourceDurationMs, long maxDurationMs, long surceStartMs, long sorceEndMs, long scrollPos, boolean autoFrame, long minCutTime){
        this.sourceDurationMs = sourceDurationMs;
        this.maxDurationMs = maxDurationMs;
        this.surceStartMs = surceStartMs;
        this.sorceEndMs = sorceEndMs;
        this.scrollPos = scrollPos;
        scrollMs = scrollPos;
        this.autoFrame = autoFrame;
        this.minCutTime = minCutTime;
        // A zero duration is treated as an empty track: hidden indicator, gray tiles, no edge
        // padding and a hidden seek bar.
        if (sourceDurationMs == 0){
            mPositionImageView.setVisibility(GONE);
        }else {
            mPositionImageView.setVisibility(VISIBLE);
        }
        // Tile count is 11 for an empty track, minCount when the source fits one selection,
        // otherwise ceil(source / max * minCount); e.g. 50000 ms with a 15000 ms maximum gives
        // ceil(33.3) = 34.
        int total = sourceDurationMs == 0 ? 11 : (sourceDurationMs <= maxDurationMs ? minCount : (int) Math.ceil(((double)sourceDurationMs) / maxDurationMs * minCount));
        mFrameInfoList.clear();
        for (int i = 0; i < total; i++) {
            ClipVideoFrameAdapter.FrameInfo frameInfo;
            frameInfo = new ClipVideoFrameAdapter.FrameInfo();
            // Only the last tile of a longer source is scaled to its remaining time: with 34 tiles
            // at 1500 ms each, 50000 - 1500 * 33 = 500 ms gives scale 0.333.
            if (total > minCount && i == total - 1){
                long averageCutDuration = maxDurationMs / minCount;
                long lastCutDuration = sourceDurationMs - averageCutDuration * i;
                float scale = (float) lastCutDuration / averageCutDuration;
                frameInfo.scale = scale;
            }
            mFrameInfoList.add(frameInfo);
        }
        int res = sourceDurationMs == 0 ? R.drawable.taopai_music_wave_frame_gray : R.drawable.taopai_music_wave_frame;
        //每张图片的宽度为(屏幕宽度 - 24dp) / rangePerCount
        int itemWidth = (UiUtils.getScreenWidth(getContext()) - UiUtils.dpToPx(getContext(), 24.0F)) / rangePerCount;

        // The adapter is rebuilt on every call; the tile width comes from the line above, e.g. a
        // 1080 px screen at 3x density gives (1080 - 72) / 10 = 100 px.
        mFrameAdapter = new ClipVideoFrameAdapter(mFrameInfoList, itemWidth, getContext(), autoFrame ? ClipVideoFrameAdapter.Type.TYPE_VIDEO : ClipVideoFrameAdapter.Type.TYPE_MUSIC, res);
        mFrameRecycleView.setAdapter(mFrameAdapter);
        mFrameAdapter.notifyDataSetChanged();



        // The extractor must be a ThumbnailProvider or the casts throw; the duration is multiplied
        // by 1000, so configure receives microseconds, and bitmaps come back through
        // onThumbnailerProgress.
        if (autoFrame){
            mThumbnailer = thumbExtractor;
            ((ThumbnailProvider) mThumbnailer).configure(total, this.sourceDurationMs * 1000);
            int widthPx = getResources().getDimensionPixelSize(R.dimen.taopai_editor_preview_image_width);
            ((ThumbnailProvider) mThumbnailer).setTargetSize(widthPx);
            ((ThumbnailProvider) mThumbnailer).setListener(new ThumbnailExtractor.ProgressListener() {
                @Override
                public void onProgress(ThumbnailExtractor thumbExtractor, int count, Bitmap bitmap) {
                    onThumbnailerProgress(thumbExtractor, count, bitmap);
                }
            });
            ((ThumbnailProvider) mThumbnailer).subscribe();
        }
        // Edge padding is 12 dp, or 0 for an empty track; only the first existing decoration is
        // removed, so exactly one remains while nothing else adds decorations.
        ClipVideoItemDecoration mRefreshFrameItemDecoration = new ClipVideoItemDecoration(this.sourceDurationMs == 0 ? 0 : UiUtils.dpToPx(getContext(), 12), total);
        if (mFrameRecycleView.getItemDecorationCount() > 0) {
            mFrameRecycleView.removeItemDecoration(mFrameRecycleView.getItemDecorationAt(0));
        }
        mFrameRecycleView.addItemDecoration(mRefreshFrameItemDecoration);
        /**
         * 初始化滑动条
         */
        leftProgress = 0;
        // The seek bar spans at most maxDurationMs: 50000 ms of source with a 15000 ms maximum
        // gives 0 to 15000.
        rightProgress = this.sourceDurationMs <= maxDurationMs ? this.sourceDurationMs : maxDurationMs;


        addValue = (UiUtils.getScreenWidth(getContext()) - UiUtils.dpToPx(getContext(), 24.0F)) - itemWidth * minCount;
        averagePxMs = (itemWidth *  minCount * 1.0f / (rightProgress - leftProgress));//Px与时间比率 总的像素长度除以总时长MS
        averageMsPx = ((rightProgress - leftProgress) * 1.0f / (itemWidth * minCount));//时长与像素比率
        // Unlike the ratios above, this one uses the full usable width including addValue, mapping
        // milliseconds onto the seek bar's pixels: 1008 px / 15000 ms = 0.0672 px/ms.
        float averageMsPx1 = (UiUtils.getScreenWidth(getContext()) - UiUtils.dpToPx(getContext(), 24.0F)) * 1.0f / (rightProgress - leftProgress);

        // A new seek bar replaces the old one on every call, so a listener set through
        // setOnDurationChangedListener must be set again afterwards.
        if (mRangeSeekBar != null)
            mSeekBarLayout.removeView(mRangeSeekBar);
        mRangeSeekBar = new RangeSeekBar(getContext(), leftProgress, rightProgress);
        mRangeSeekBar.setVisibility(this.sourceDurationMs == 0 ? GONE : VISIBLE);

        mSeekBarLayout.addView(mRangeSeekBar);
        //设置SeekBar显示的最小,最大值
        mRangeSeekBar.setAbsoluteMinValuePrim(leftProgress);
        mRangeSeekBar.setAbsoluteMaxValuePrim(rightProgress);
        mRangeSeekBar.setSelectedMinValue(leftProgress);
        mRangeSeekBar.setSelectedMaxValue(rightProgress);
        mRangeSeekBar.setMin_cut_time(this.minCutTime);
        mRangeSeekBar.setNotifyWhileDragging(true);
        mRangeSeekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        mRangeSeekBar.setShowTime(autoFrame);
        //设置起始点的坐标
        //Left 与 leftProgress的区别在于是一个是view的坐标,一个是时间坐标
        if (sorceEndMs == 0){
            // Zero start or end means the edge of the visible selection.
            sorceEndMs = rightProgress;
        }
        if (surceStartMs == 0){
            surceStartMs = leftProgress;
        }
        // Places the thumbs in pixels relative to the offset; start 5000, end 12000 and offset
        // 3000 at 0.0672 px/ms give 134.4 and 604.8. In fullScreen mode the offset is not
        // subtracted.
        mRangeSeekBar.setNormalizedInValue((surceStartMs - (fullScreen ? 0 : scrollPos)) * averageMsPx1, (sorceEndMs - (fullScreen ? 0 : scrollPos)) * averageMsPx1);
        // Scrolls the strip to the offset: 3000 ms at 0.0667 px/ms is 200 px, after which
        // onScrolled recomputes scrollPos from the pixels.
        this.mFrameRecycleView.smoothScrollBy((int) (this.scrollPos * averagePxMs), 0);
    }

    /**
     * Set only by the nine-argument initData and kept for later calls.
     */
    private boolean fullScreen = false;

    public void initData(ThumbnailExtractor thumbExtractor, long sourceDurationMs, long maxDurationMs, long surceStartMs, long sorceEndMs, long scrollPos, boolean autoFrame, boolean fullScreen, long minCutTime){
        this.fullScreen = fullScreen;
        initData(thumbExtractor, sourceDurationMs, maxDurationMs, surceStartMs, sorceEndMs, scrollPos, autoFrame, minCutTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attatched = true;
    }

    /**
     * The animator is dropped so that updateCurrentTimeMillis builds a new one after the view is
     * attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attatched = false;
        if (animator != null){
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    public void positionAnim() {
        positionAnim(false);
    }

    public void positionAnim(boolean byMs) {
        if (!attatched){
            //未绑定到window时不执行动画
            return;
        }
        mPositionImageView.setVisibility(sourceDurationMs == 0 ? GONE : VISIBLE);
        FrameLayout.LayoutParams p = (LayoutParams) mPositionImageView.getLayoutParams();
        // Margins in pixels: bounds 3000 and 9000 ms, offset 0, 0.0667 px/ms and 3x density give
        // 42 + 200 = 242 and 24 + 600 = 624; the start is then raised to at least 12 dp.
        float leftInitMargin = UiUtils.dpToPx(getContext(), 14);
        int leftX = (int) (leftInitMargin + (leftProgress - (byMs ? scrollMs : scrollPos)) * averagePxMs);
        float rightInitMargin = UiUtils.dpToPx(getContext(), 8);
        int rightX = (int) (rightInitMargin + (rightProgress - (byMs ? scrollMs : scrollPos)) * averagePxMs);
        // The offsets cancel, so this is rightProgress - leftProgress; an empty or inverted
        // selection gets no animation.
        if (rightProgress - scrollPos - (leftProgress - scrollPos) <= 0){
            return;
        }

        // Duration equals the selection length in ms, so with a linear interpolator the indicator
        // keeps pace with playback, e.g. 382 px over 6000 ms.
        animator = ValueAnimator.ofInt(Math.max(leftX, UiUtils.dpToPx(getContext(), 12)), rightX).setDuration(rightProgress - scrollPos - (leftProgress - scrollPos));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                // Reuses the params fetched before the animator was built, changing only the left
                // margin.
                p.leftMargin = animatorValue;
                mPositionImageView.setLayoutParams(p);
            }
        });
        animator.start();
    }

    public void setAutoPlay(boolean autoplay){
        this.autoplay = autoplay;
    }

    public void setOnDurationChangedListener(RangeSeekBar.OnDurationChangedListener listener) {
        if(null != mRangeSeekBar){
            mRangeSeekBar.setOnDurationChangedListener(listener);
        }
    }

    public void setSeekTimelineCallback(SeekTimelineCallback seekTimelineCallback) {
        mSeekTimelineCallback = seekTimelineCallback;
    }

    /**
     * Hiding pauses a running animator; showing does not resume it, which is left to
     * setTargetPlaying or updateCurrentTimeMillis.
     */
    public void setShowTimeLineIndicator(boolean showTimeLineIndicator){
        mPositionImageView.setVisibility(showTimeLineIndicator ? VISIBLE : GONE);
        if (!showTimeLineIndicator){
            if (animator != null && animator.isRunning()){
                animator.pause();
            }
        }
    }

    public void setTargetPlaying(boolean isTargetPlaying) {
        if (isTargetPlaying) {
            if (animator != null && animator.isPaused()) {
                animator.resume();
            }

        } else {
            if (animator != null && animator.isRunning()) {
                animator.pause();
            }
        }
    }

    /**
     * Throws if called before initData, since mRangeSeekBar is created there.
     */
    public void setTouchEnable(boolean touchEnable) {
        mRangeSeekBar.setTouchEnable(touchEnable);
    }

    public void updateCurrentTimeMillis(int currentTimeMillis) {
        // Reaching rightProgress loops back: restart(false, true) reports leftProgress even
        // without a touch, so a right edge of 9000 and a time of 9010 restart at the left edge.
        if (currentTimeMillis >= rightProgress){
            //非自动播放,重新启动animator和mSeekTimelineCallback
            if (autoplay){
                return;
            }
            restart(false, true);
        }
        // A null animator, for example after detach, is rebuilt; otherwise the indicator is shown
        // and resumed, which has no effect on an animator that is already running.
        if (animator == null){
            positionAnim();
        }else {
            mPositionImageView.setVisibility(VISIBLE);
            animator.resume();
        }

    }
}
