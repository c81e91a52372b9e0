/*
 * Full-screen viewer for delivery proof. It reads a ReceivedInfo from the launching intent and
 * joins its receiver images and signature images into one list. That list feeds both a zoomable
 * pager and a horizontal thumbnail strip. Tapping a thumbnail moves the pager, and turning a page
 * highlights and scrolls to the matching thumbnail and switches the title between the photo title
 * and the signature title. Tapping a photo slides an extra info panel out or back in, and a close
 * button finishes the activity.
 */
package com.zalnotra.android.logistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import android.taobao.windvane.embed.WebStringUtils;

import com.ali.ha.fulltrace.StringBuilderWrapper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.logistics.delivery.component.entity.ReceivedInfo;
import com.zalnotra.android.logistics.received.ImagesPreviewAdapter;
import com.zalnotra.android.logistics.received.ImagesZoomPagerAdapter;
import com.zalnotra.android.base.util.DimensionUtils;
import com.zalnotra.android.logistics.widget.ExpandTextView;
import com.zalnotra.android.logistics.widget.GapDecoration;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class LazReceivedActivity extends LazActivity {

    private ViewPager pager;
    private RecyclerView previews;

    private ImagesZoomPagerAdapter viewPagerAdapter;
    private ImagesPreviewAdapter previewAdapter;
    /**
     * Set only in onCreate from the intent extra. If it stays null the activity finishes before
     * initData, and initData and the page listener read it without a null check.
     */
    private ReceivedInfo receivedInfo;
    private ExpandTextView courierNoteTextView;
    private TextView proofTitleTextView;
    private ViewGroup extraInfoLayout;

    @Override
    public String getPageSpmB() {
        return null;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_laz_received);
        // Views and both adapters are built before the extra is read, because initData hands its
        // image list straight to the adapters.
        initView();
        initZoomAdapter();
        initPreviewAdapter();

        // Any failure while reading the extra, such as an extra of another type failing the cast,
        // is logged and leaves the field null.
        try {
            receivedInfo = (ReceivedInfo) getIntent().getSerializableExtra("ReceivedInfo");
        } catch (Throwable e) {
            AppLogger.e("LazReceivedActivity", e.getMessage());
        }
        // With no proof data there is nothing to show, so the screen closes at once.
        if (receivedInfo == null) {
            finish();
            return;
        }
        initData();
    }

    private void initData() {
        // Photos come first and signatures after them. A page index below the photo count is
        // therefore a photo, and every later index is a signature; onPageSelected relies on this
        // order. For example, two photos and one signature give photo pages 0 and 1 and a
        // signature on page 2.
        List<String> images = new ArrayList<>();
        List<String> receiverImages = receivedInfo.receiverImage;
        if (receiverImages != null) {
            images.addAll(receiverImages);
        }
        List<String> receiverSignatures = receivedInfo.receiverSignature;
        if (receiverSignatures != null) {
            images.addAll(receiverSignatures);
        }
        // Both adapters get the same list, so a pager position and a thumbnail position always
        // refer to the same image.
        viewPagerAdapter.setItems(images);
        previewAdapter.setItems(images);

        // The note view is hidden only when both the courier note and the receive time are empty.
        if (TextUtils.isEmpty(receivedInfo.courierNote) && TextUtils.isEmpty(receivedInfo.receiveTime)) {
            courierNoteTextView.setVisibility(View.GONE);
        } else {
            String originText = "";
            // With a receive time the text is the time, a line break and the receiver name, and
            // the courier note, when present, is appended directly after that.
            if (!TextUtils.isEmpty(receivedInfo.receiveTime)) {
                originText = StringBuilderWrapper.startBuilder(originText)
                        .append(receivedInfo.receiveTime).append("\n")
                        .append(receivedInfo.receiverName)
                        .toString();
                if (!TextUtils.isEmpty(receivedInfo.courierNote)) {
                    originText = WebStringUtils.concat(originText, "");
                }
            }
            if (!TextUtils.isEmpty(receivedInfo.courierNote)) {
                originText = StringBuilderWrapper.startBuilder(originText)
                        .append(receivedInfo.courierNote)
                        .toString();
            }
            courierNoteTextView.setOriginText(originText);
        }

        // With no receiver photos the first page is a signature, so the signature title is used;
        // otherwise the first page is a photo and gets the consignee proof title.
        proofTitleTextView.setText( receivedInfo.receiverImage == null
                || receivedInfo.receiverImage.size() == 0 ? receivedInfo.receiverSignatureTitle
                : receivedInfo.consigneeProof);
    }

    private void initPreviewAdapter() {
        previewAdapter = new ImagesPreviewAdapter(this, new ImagesPreviewAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                // The jump is made without scroll animation; when the position changes, the
                // pager's onPageSelected then updates the highlight and the title.
                pager.setCurrentItem(position, false);
            }
        });
        previews.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false));
        GapDecoration.Builder builder = new GapDecoration.Builder();
        builder.loadGapFromResources(this);
        builder.setOrientation(GapDecoration.Orientation.HORIZONTAL);
        GapDecoration decoration = builder.build();
        previews.addItemDecoration(decoration);
        previews.setAdapter(previewAdapter);
    }

    private void initView() {
        pager = findViewById(R.id.received_view_pager);
        previews = findViewById(R.id.recycler_previews);
        courierNoteTextView = findViewById(R.id.courier_note_text_view);
        proofTitleTextView = findViewById(R.id.proof_title_text_view);
        ImageView closeBtn = findViewById(R.id.delivery_proof_close_image_view);
        extraInfoLayout = findViewById(R.id.extra_info_layout);
        // The close button finishes the activity.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs before initPreviewAdapter, so previewAdapter can still be null when this listener is
     * created, which is why onPageSelected checks it.
     */
    private void initZoomAdapter() {
        viewPagerAdapter = new ImagesZoomPagerAdapter(this);
        pager.setAdapter(viewPagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (previewAdapter != null && previews != null) {
                    previewAdapter.setSelectedItem(position);
                    previews.scrollToPosition(position);
                }
                // The title changes only when there are photos, because with signatures alone
                // every page already has the signature title. A position at or past the photo
                // count is a signature; with two photos, position 2 shows the signature title.
                if (receivedInfo.receiverImage != null && receivedInfo.receiverImage.size() != 0) {
                    proofTitleTextView.setText( position >= receivedInfo.receiverImage.size()
                            ? receivedInfo.receiverSignatureTitle
                            : receivedInfo.consigneeProof);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // If building the animations fails, the error is logged and no tap listener is set, so
        // tapping a photo does nothing.
        try {
            final long duration = 350;

            // The hide set moves the panel down by 100 dp while fading it out over 350 ms;
            // AnimationSet(false) lets each child keep its own interpolator.
            TranslateAnimation hideTranslate = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, DimensionUtils.dpToPx(this, 100));
            hideTranslate.setDuration(duration);
            hideTranslate.setRepeatMode(Animation.REVERSE);

            AlphaAnimation hideAlpha = new AlphaAnimation(1f, 0f);
            hideAlpha.setDuration(duration);
            hideAlpha.setRepeatMode(Animation.REVERSE);

            final AnimationSet hideSet = new AnimationSet(false);
            hideSet.addAnimation(hideTranslate);
            hideSet.addAnimation(hideAlpha);

            hideSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel becomes GONE only after the hide animation ends, so it stays
                    // visible while it slides out.
                    if (extraInfoLayout != null) {
                        extraInfoLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // The show set mirrors the hide set: the panel starts 100 dp lower and transparent and
            // moves up to its laid-out position.
            TranslateAnimation showTranslate = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, DimensionUtils.dpToPx(this, 100), Animation.ABSOLUTE, 0f);
            showTranslate.setDuration(duration);
            showTranslate.setRepeatMode(Animation.REVERSE);

            AlphaAnimation showAlpha = new AlphaAnimation(0f, 1f);
            showAlpha.setDuration(duration);
            showAlpha.setRepeatMode(Animation.REVERSE);

            final AnimationSet showSet = new AnimationSet(false);
            showSet.addAnimation(showTranslate);
            showSet.addAnimation(showAlpha);

            // Tapping the photo toggles the extra info panel
            viewPagerAdapter.setTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void a() {
                    // The panel's visibility is the toggle state. A visible panel is animated
                    // away; otherwise it is made visible first so that the show animation can be
                    // seen.
                    if (extraInfoLayout.getVisibility() == View.VISIBLE) {
                        extraInfoLayout.startAnimation(hideSet);
                    } else {
                        extraInfoLayout.setVisibility(View.VISIBLE);
                        extraInfoLayout.startAnimation(showSet);
                    }
                }
            });
        } catch (Throwable e) {
            AppLogger.e("LazReceivedActivity", "ePod animation error");
        }
    }
}
