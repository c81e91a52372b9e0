/*
 * Builds the write-review page at run time from the form the presenter delivers: each comment
 * section becomes a text box with an optional photo block, a rating_v1 section becomes a five-star
 * bar, and the bottom part sets the submit text and the anonymous box. Edits are written straight
 * back into the form's components or, for the rating, into the Chameleon data, so submit only
 * validates the form and hands its built inputs to the presenter. The presenter calls back through
 * the WriteReviewView methods to redraw, show errors and toggle the loading dialog.
 */
package com.alvavia.android.review.write.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.write.component.ReviewFormLayout;
import com.alvavia.android.review.write.component.biz.BottomComponent;
import com.alvavia.android.review.write.component.biz.HeaderComponent2;
import com.alvavia.android.review.write.component.biz.SectionComponent;
import com.alvavia.android.review.write.component.biz.section.CommentComponent;
import com.alvavia.android.review.write.component.entity.MediaEntity;
import com.alvavia.android.review.write.presenter.ReviewWritePresenter;
import com.alvavia.android.review.write.preview.PreviewDialog;
import com.alvavia.android.review.write.upload.UploadDataSource;
import com.zaldelio.android.R;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

import java.util.Collections;

/**
 * The write-review page (link write_review): loads the form for the link's parameters, shows a
 * star bar for the rating section and a text box for the comment section with its photos (the
 * answer's and those picked here, which upload as they are picked), and submits what was entered
 * once the form's rules pass.
 */
public class WriteReviewActivity extends LazActivity implements WriteReviewView {

    private ReviewWritePresenter presenter;
    /** Holds the form's entered values ("submitData") that the rating section reads. */
    private Chameleon chameleon;
    /**
     * The link's parameters, or an empty object when there are none; passed again to the form on
     * every submit.
     */
    private JSONObject params;
    /**
     * Null until the presenter delivers the first structure, so submit does nothing before then.
     */
    private ReviewFormLayout form;
    private LoadingDialog loadingDialog;

    private TextView titleView;
    private LinearLayout sectionsView;
    private TextView errorView;
    private CheckBox anonymousView;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arise_review_activity_write_review);
        titleView = findViewById(R.id.tv_write_review_title);
        sectionsView = findViewById(R.id.ll_write_review_sections);
        errorView = findViewById(R.id.tv_write_review_error);
        anonymousView = findViewById(R.id.cb_write_review_anonymous);
        submitButton = findViewById(R.id.btn_write_review_submit);
        submitButton.setOnClickListener(v -> submit());

        chameleon = new Chameleon("review");
        presenter = new ReviewWritePresenter(this);
        // Parsing is skipped when the intent carries no data, and a null result becomes an empty
        // object, so the getString below and later submits always have an object to read.
        params = getIntent().getData() == null ? null : ReviewWritePresenter.parseParams(getIntent().getData());
        if (params == null) {
            params = new JSONObject();
        }
        // With no itemId in the link, null is passed as the item id.
        presenter.loadReviewDetail(params, chameleon, params.getString("itemId"));
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    private void submit() {
        if (form == null) {
            return;
        }
        // On a failed validation only the first section with a non-empty error message is shown;
        // if no section reports one, the tap ends with no visible message.
        if (!form.validate()) {
            for (Object section : form.getSectionList()) {
                String message = ((SectionComponent) section).getErrorMsg();
                if (!TextUtils.isEmpty(message)) {
                    showError(message);
                    break;
                }
            }
            return;
        }
        // A passing form clears any error left from an earlier attempt before the request goes
        // out.
        errorView.setVisibility(View.GONE);
        presenter.submitReview(form.buildInputs(params));
    }

    private void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshPageStructure(ReviewFormLayout structureList) {
        form = structureList;
        errorView.setVisibility(View.GONE);
        if (!form.getHeaderList().isEmpty()) {
            titleView.setText(((HeaderComponent2) form.getHeaderList().get(0)).getTitle());
        }
        // The section views are rebuilt from scratch, so a second structure replaces the first
        // instead of adding to it.
        sectionsView.removeAllViews();
        for (Object section : form.getSectionList()) {
            if (section instanceof CommentComponent) {
                final CommentComponent comment = (CommentComponent) section;
                EditText input = new EditText(this);
                input.setHint(comment.getPlaceHolder());
                // The saved text is set before the watcher is added, so filling it in does not
                // write back into the component.
                input.setText(comment.getReviewContent());
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit replaces the component's whole review text.
                        comment.setReviewContent(s.toString());
                    }
                });
                sectionsView.addView(input);
                if (comment.hasImageUploader()) {
                    LinearLayout media = new LinearLayout(this);
                    media.setOrientation(LinearLayout.VERTICAL);
                    sectionsView.addView(media);
                    bindMedia(comment, media);
                }
            } else if (TextUtils.equals(((SectionComponent) section).getType(), "rating_v1")) {
                RatingBar ratingBar = new RatingBar(this);
                ratingBar.setNumStars(5);
                ratingBar.setStepSize(1);
                // Whole stars only: the step of 1 and the int cast turn a rating of 4.0 into 4
                // under submitData.mainRating.
                ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> chameleon.updateMutableData(null,
                        Collections.singletonMap("submitData.mainRating", (int) rating)));
                sectionsView.addView(ratingBar, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        final BottomComponent bottom = form.getBottomComponent();
        if (bottom != null) {
            if (!TextUtils.isEmpty(bottom.getSubmitButtonText())) {
                submitButton.setText(bottom.getSubmitButtonText());
            }
            anonymousView.setText(bottom.getAnonymousTitle());
            // The state is set before the listener is attached, so the initial value is not
            // written back.
            anonymousView.setChecked(bottom.getIsAnonymous());
            anonymousView.setOnCheckedChangeListener((button, checked) -> bottom.setIsAnonymous(checked));
        }
    }

    /** The comment's photos: the upload hint, a thumbnail per photo (a tap previews it) and the picker's button. */
    private void bindMedia(final CommentComponent comment, final LinearLayout media) {
        // Called again after every add or delete, so the block is cleared and redrawn from the
        // comment's current media list.
        media.removeAllViews();
        TextView hint = new TextView(this);
        hint.setText(comment.getUploadImageHint());
        media.addView(hint);
        LinearLayout photos = new LinearLayout(this);
        // 72dp in pixels: on a screen of density 3 each thumbnail is 216 by 216.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        for (final MediaEntity entity : comment.getMediaList()) {
            TUrlImageView photo = new TUrlImageView(this);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setImageUrl(entity.getCoverUrl());
            photo.setOnClickListener(v -> {
                PreviewDialog preview = new PreviewDialog(this);
                // A deleted entry is removed from the comment's video or image list according to
                // its own type, then the block redraws so the strip matches.
                preview.setDeleteListener(deleted -> {
                    if (deleted.isVideoType()) {
                        comment.removeVideo(deleted);
                    } else {
                        comment.removeImage(deleted);
                    }
                    bindMedia(comment, media);
                });
                // The preview gets the whole list and opens on the tapped entry.
                preview.showImages(comment.getMediaList(), entity);
            });
            photos.addView(photo, new LinearLayout.LayoutParams(size, size));
        }
        HorizontalScrollView strip = new HorizontalScrollView(this);
        strip.addView(photos);
        media.addView(strip);
        // The add button only appears while the comment still accepts photos.
        if (comment.canAddImage()) {
            Button add = new Button(this);
            add.setText(comment.getUploadImageTitle());
            add.setOnClickListener(v -> {
                // The callback is registered before the picker starts, so the picked paths come
                // back to this comment and redraw its block.
                UploadDataSource.getInstance().setImageUploadCallback(paths -> {
                    comment.addImages(paths);
                    bindMedia(comment, media);
                });
                // The picker is limited to the number of photos the comment still has room for.
                UploadDataSource.getInstance().startImagePicker(comment.getRemainImageCount(), this);
            });
            media.addView(add);
        }
    }

    @Override
    public void refreshPageFailed(String code, String message, String title, String detail) {
        // Shows the message, or the code when the message is empty.
        showError(TextUtils.isEmpty(message) ? code : message);
    }

    @Override
    public void submitReviewFailed(String code, String message) {
        showError(TextUtils.isEmpty(message) ? code : message);
    }

    @Override
    public void submitReviewSuccess() {
        // Success only hides the error line here.
        errorView.setVisibility(View.GONE);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // Created once on first use and reused; show is skipped while it is already up, so
        // repeated calls do not stack.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public String getPageName() {
        return "write-review";
    }

    @Override
    public String getPageSpmB() {
        return "write-review";
    }
}
