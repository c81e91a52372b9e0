/*
 * Paging banner that moves a ViewPager2 forward every five seconds and mirrors the position in a
 * LinearPageIndicator. The timer is a single delayed handler message on the main looper: each
 * delivery advances one page and queues the next, a touch down removes it, lifting or cancelling
 * queues it again, and detaching removes it. setBannerCount must supply the page count before the
 * dots or timer run.
 */
package com.zalnotra.android.account.widgets.indicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldelio.android.R;

import java.lang.ref.WeakReference;

public class AutoBannerView extends FrameLayout {

    private ViewPager2 viewPager;
    private LinearPageIndicator indicator;
    private BannerHandler handler;
    private PageListener pageListener;

    /** Message that advances the banner to the next page */
    private final static int MSG_PLAYING = 11321;

    private static final class BannerHandler extends Handler{
        /**
         * The weak reference lets the view be collected while a delayed message is pending;
         * handleMessage then returns early and the loop stops.
         */
        private WeakReference<AutoBannerView> viewRef = null;
        public BannerHandler(AutoBannerView bannerView){
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(bannerView);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            AutoBannerView banner = viewRef.get();
            if (banner == null){
                return;
            }
            advanceBanner(banner);
            restartTimer(banner);
        }
    }

    private static final class PageListener extends ViewPager2.OnPageChangeCallback{
        private LinearPageIndicator indicator;
        private int pageCount;

        public PageListener(LinearPageIndicator indicator2) {
            indicator = indicator2;
        }

        @Override
        public final void onPageSelected(int position) {
            // Guards the modulo against a zero count before setBannerCount has run. With 3 pages,
            // position 7 selects dot 1.
            if (pageCount <= 0){
                return;
            }
            indicator.setSelectedIndex(position % pageCount);
        }

        public final void setPageCount(int count){
            pageCount = count;
        }

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Play pauses while a finger is down; on release or cancel a full five-second wait starts,
        // so the page does not flip right after a swipe. The event still goes to super so the
        // pager sees the swipe.
        switch (ev.getAction()){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                stopTimer();
                if (handler != null){
                    handler.sendEmptyMessageDelayed(MSG_PLAYING,5000L);
                }
                break;
            }
            case  MotionEvent.ACTION_DOWN:{
                stopTimer();
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public AutoBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.laz_account_auto_banner, this);

        viewPager = (ViewPager2) this.findViewById(R.id.view_pager);
        indicator = (LinearPageIndicator) this.findViewById(R.id.page_indicator);
        handler = new BannerHandler(this);
        pageListener = new PageListener(indicator);
        viewPager.registerOnPageChangeCallback(pageListener);
    }

    static void advanceBanner(AutoBannerView banner){
        ViewPager2 viewPager = banner.viewPager;
        if (viewPager == null){
            return;
        }
        // There is no upper bound here; the position only ever grows, and whether it can keep
        // advancing depends on the adapter's item count.
        int current = viewPager.getCurrentItem() + 1;
        banner.viewPager.setCurrentItem(current);
    }

    static void restartTimer(AutoBannerView banner){
        // Clearing first keeps at most one MSG_PLAYING queued, so a touch release and a handler
        // tick cannot stack two messages and speed up paging.
        banner.stopTimer();
        BannerHandler handler = banner.handler;
        if (null != handler) {
            handler.sendEmptyMessageDelayed(MSG_PLAYING, 5000L);
        }
    }

    private void stopTimer(){
        BannerHandler handler = this.handler;
        if (handler == null){
            return;
        }
        if (handler.hasMessages(MSG_PLAYING)) {
            handler.removeMessages(MSG_PLAYING);
        }
    }

    /**
     * Dots are resized before selecting index 0, because setSelectedIndex throws when the index is
     * at or past the child count; a count of 0 therefore throws. The listener gets its count
     * before the pager jumps to 0, so the page callback can use it.
     */
    public final void setBannerCount(int count){
        indicator.setVisibility(VISIBLE);
        indicator.setPageCount(count);
        indicator.setSelectedIndex(0);
        pageListener.setPageCount(count);
        viewPager.setCurrentItem(0,false);
        stopTimer();
        BannerHandler handler = this.handler;
        if (handler != null){
            handler.sendEmptyMessageDelayed(MSG_PLAYING, 5000L);
        }
    }

    /**
     * INVISIBLE keeps the indicator's space. A later touch release re-arms the timer, since
     * dispatchTouchEvent does not check this state.
     */
    public final void hideIndicator(){
        indicator.setVisibility(INVISIBLE);
        stopTimer();
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Drops the pending message so no page change is scheduled for a detached view.
        stopTimer();
        super.onDetachedFromWindow();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        viewPager.setAdapter(adapter);
    }
}
