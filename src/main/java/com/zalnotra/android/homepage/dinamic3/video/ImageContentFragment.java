/*
 * Carousel page that shows a single brand image. onCreateView builds a clickable TUrlImageView
 * from the item's imageUrl. play reloads the image and posts the base countdown, which advances
 * the pager after VideoPlaybackState.countDownDuration, and pause removes that pending countdown.
 * The pager, item, position and total all come in through the constructor, which
 * PlayListAdapter.getItem calls.
 */
package com.zalnotra.android.homepage.dinamic3.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.ViewUtils;
import com.zaldelio.android.R;

public class ImageContentFragment extends AbstractContentFragment {

    public static volatile IpChange ipChange;
    private TUrlImageView urlImageView;
    /**
     * Position given by PlayListAdapter. navigateTo takes its spm index from mCurrentPos, not from
     * this field.
     */
    private final int mPos;
    private BrandItem mBrandItem;

    public ImageContentFragment(
            int pos,
            BrandItem item,
            ViewPager pager,
            int totalSize) {
        // Sets the base-class pager that countDownRunnable and showNext drive.
        viewPager2 = pager;
        this.mPos = pos;
        this.mBrandItem = item;
        this.totalSize = totalSize;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46769)) {
            aVar.b(46769, new Object[]{this, context});
            return;
        }

        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46764)) {
            return (View) aVar.b(46764, new Object[]{this, inflater, container, savedInstanceState});
        }

        // The page view is built in code rather than inflated, and it is the whole page.
        urlImageView = new TUrlImageView(getContext());
        urlImageView.setAutoRelease(false);
        // FIT_XY stretches the image to the page bounds without keeping its aspect ratio.
        urlImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        urlImageView.setPlaceHoldImageResId(R.drawable.arise_hp_full_place_holder);
        urlImageView.setImageUrl(mBrandItem.imageUrl);
        urlImageView.setOnClickListener(new View.OnClickListener() {
            public static volatile IpChange ipChange;

            @Override
            public void onClick(View v) {
                IpChange aVar = ipChange;
                if (aVar != null && B.a(aVar, 46763)) {
                    aVar.b(46763, new Object[]{this, v});
                    return;
                }
                // Calls the enclosing fragment's navigateTo, so tracking uses mCurrentPos + 1 as
                // it stands at click time.
                navigateTo(mBrandItem);
            }
        });
        ViewUtils.configureView(urlImageView, true);
        return urlImageView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46765)) {
            aVar.b(46765, new Object[]{this, view, savedInstanceState});
            return;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void stop() {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46766)) {
            aVar.b(46766, new Object[]{this});
            return;
        }
    }

    @Override
    public void pause() {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46768)) {
            aVar.b(46768, new Object[]{this});
            return;
        }
        // Cancels a countdown posted by play. Without this, the pager would still advance after
        // the page is left.
        handler.removeCallbacks(countDownRunnable);

    }

    @Override
    public void play(boolean userEvent) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46767)) {
            aVar.b(46767, new Object[]{this, new Boolean(userEvent)});
            return;
        }

        // A play before onCreateView has built the view does nothing, and no countdown is posted.
        if (urlImageView == null) {
            return;
        }
        // Sets the same url again on every play.
        urlImageView.setImageUrl(mBrandItem.imageUrl);

        // Once the delay passes, the base runnable moves the pager to mCurrentPos + 1 unless pause
        // has removed it first.
        handler.postDelayed(countDownRunnable, VideoPlaybackState.countDownDuration);
    }

}
