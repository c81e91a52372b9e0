/*
 * Base class for one page of a ViewPager of brand items. Subclasses supply stop, pause and play,
 * and this class keeps the current position, a Handler and a runnable that moves the pager forward
 * one page. mCurrentPos changes only through setSelect, so the owner must call it whenever the
 * selected page changes: showNext and the countdown both target mCurrentPos + 1, and navigateTo
 * uses mCurrentPos + 1 as the banner's spm index. Every concrete method first checks its class's
 * static ipChange field. When that field is set and B.a returns true for the method's id, the call
 * goes to aVar.b and the body is skipped.
 */
package com.zalnotra.android.homepage.dinamic3.video;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;
import com.zalnotra.android.homepage.core.dragon.DragonNavigator;
import com.zalnotra.android.homepage.core.spm.SpmTracker;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractContentFragment extends Fragment {

    public static volatile IpChange ipChange;

    protected int mCurrentPos;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. Subclasses post and remove countDownRunnable on it in play and pause.
     */
    protected final Handler handler = new Handler();
    /**
     * Set by a subclass constructor and read by showSelectedView. It is null until then, so
     * advancing before it is set would throw NullPointerException.
     */
    protected ViewPager viewPager2;
    /**
     * Page count as it was when PlayListAdapter.getItem built this fragment.
     */
    protected int totalSize;

    /**
     * A subclass's play posts this with a delay. When it fires it moves the pager to mCurrentPos +
     * 1, for example from page 2 to page 3.
     */
    protected final Runnable countDownRunnable = new Runnable() {
        public static volatile IpChange ipChange;

        @Override
        public final void run() {
            IpChange aVar = ipChange;
            if (aVar != null && B.a(aVar, 46674)) {
                aVar.b(46674, new Object[]{this});
                return;
            }
            showSelectedView(mCurrentPos + 1);
        }
    };

    /**
     * Advances at once, with the same effect as the countdown firing. It does not remove a
     * countdown that is still pending.
     */
    public void showNext() {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46675)) {
            aVar.b(46675, new Object[]{this});
            return;
        }
        showSelectedView(mCurrentPos + 1);
    }

    private void showSelectedView(int position) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46676)) {
            aVar.b(46676, new Object[]{this, new Integer(position)});
            return;
        }

        // No bounds check here. ViewPager clamps out-of-range indices, so with 5 pages, asking for
        // index 5 from index 4 stays on 4.
        viewPager2.setCurrentItem(position);
    }

    public abstract void stop();

    public abstract void pause();

    public abstract void play(boolean userEvent);

    public void setSelect(int pos) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46677)) {
            aVar.b(46677, new Object[]{this, new Integer(pos)});
            return;
        }
        // Only records which page is shown and does not move the pager. It is the sole writer of
        // mCurrentPos.
        this.mCurrentPos = pos;
    }

    public boolean isPlaying() {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46680)) {
            return (boolean) aVar.b(46680, new Object[]{this});
        }

        // Without a hook the base answer is false.
        return false;
    }

    /**
     * brandItem must be non-null. Its targetUrl drives navigation, and its trackInfo, tracking
     * params and clickTrackInfo feed the reports.
     */
    protected void navigateTo(BrandItem brandItem) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46678)) {
            aVar.b(46678, new Object[]{this, brandItem});
            return;
        }
        // 上报：
        String spmc = "a2a4p.homepage.brand.brandbanner_" + (mCurrentPos + 1);

        // Navigation and both reports share spmc, which is 1-based: mCurrentPos 0 gives
        // a2a4p.homepage.brand.brandbanner_1.
        DragonNavigator.navigate(getContext(), brandItem.targetUrl, spmc);

        // click tracking
        Map<String, String> argsTrack = new HashMap<>();
        argsTrack.put("trackInfo", brandItem.getTrackInfo());

        SpmTracker.trackClick("starbrand_banner_clk", spmc,
                SpmTracker.mergeTrackingParams(argsTrack, brandItem.getTrackingParam()));


        // Builds a url from the target, spmc and clickTrackInfo. That url goes to
        // updateNextPageProperties together with a fresh params map that is passed through
        // mergeTrackingParams with the item's tracking params.
        String url = SpmTracker.buildTrackingUrl(brandItem.targetUrl, spmc, brandItem.clickTrackInfo);

        HashMap<String, String> params = new HashMap<>();
        SpmTracker.mergeTrackingParams(params, brandItem.getTrackingParam());
        SpmTracker.updateNextPageProperties(url, brandItem.clickTrackInfo, params);

    }

}
