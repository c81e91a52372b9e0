/*
 * A full-screen dialog that previews review media in a looping ViewPager2, with a page counter and
 * delete and back buttons. showImages builds a PreviewAdapter and places the pager on the chosen
 * media. Delete opens a confirmation dialog whose listeners call back into removeMedia and the
 * registered PreviewDeleteListener. The pager and listener fields are package-visible so
 * DeleteConfirmListener can use them.
 */
package com.alvavia.android.review.write.preview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.alvavia.android.review.tracker.ReviewTracker;
import com.alvavia.android.review.write.component.entity.MediaEntity;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.List;

/**
 * A dialog for previewing media
 */
public final class PreviewDialog extends AppCompatDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    private PreviewAdapter adapter;
    private ImageView backButton;
    private ImageView deleteButton;
    private FontTextView countText;
    /**
     * Package-visible so DeleteConfirmListener can move it after a deletion.
     */
    ViewPager2 viewPager;
    /**
     * Optional. Null means deletions are not reported outside the dialog.
     */
    PreviewDeleteListener deleteListener;
    /**
     * Keeps the "n/total" counter in step with every page change.
     */
    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public final void onPageSelected(int i) {
            updatePageCount();
        }
    };

    private void updatePageCount() {
        // The adapter is null until showImages runs.
        if (adapter != null) {
            String text = adapter.getPageText(viewPager.getCurrentItem());
            countText.setText(text);
        }
    }

    /**
     * Called from DeleteConfirmListener. Removing the last media closes the preview; otherwise
     * only the counter is refreshed.
     */
    static void removeMedia(PreviewDialog dialog, MediaEntity entity) {
        if (dialog.adapter != null) {
            dialog.adapter.removeItem(entity);
            if (dialog.adapter.isEmpty()) {
                dialog.cancel();
            } else {
                dialog.updatePageCount();
            }
        }
    }

    public PreviewDialog(Context context) {
        // Passing 0 makes the dialog use the context's default dialog theme.
        super(context, 0);
        View contentView = LayoutInflater.from(context).inflate(R.layout.arise_review_dialog_preview_images, null);
        setContentView(contentView);
        backButton = contentView.findViewById(R.id.iv_preview_back);
        deleteButton = contentView.findViewById(R.id.iv_preview_delete);
        countText = contentView.findViewById(R.id.tv_preview_count);
        viewPager = contentView.findViewById(R.id.vp_preview_image);
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        setOnCancelListener(this);

        // A transparent, edge-to-edge window, so only the inflated layout is visible.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A full-screen preview.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0f;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    /**
     * Intentionally empty; cancelling needs no extra handling.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_preview_back) {
            cancel();
        } else if (id == R.id.iv_preview_delete) {
            // The tap is tracked even before the adapter exists.
            ReviewTracker.trackPreviewDelete(false);
            if (adapter != null) {
                Context context = getContext();
                // The position is captured now because confirmation happens later in a separate
                // dialog.
                int position = viewPager.getCurrentItem();
                MediaEntity media = adapter.getItem(position);
                LazDialog.Builder builder = new LazDialog.Builder();
                builder.setTitle(context.getResources().getString(R.string.arise_review_delete_photo_title));
                builder.setMessage(context.getResources().getString(R.string.arise_review_delete_photo_message));
                // The confirmation cannot be dismissed by back or an outside tap, so one of the
                // two buttons must be pressed.
                builder.setCancelable(false);
                builder.setLeftButtonText(context.getResources().getString(R.string.arise_review_delete_no));
                builder.setLeftCallback(new CancelDeleteListener());
                builder.setRightButtonText(context.getResources().getString(R.string.arise_review_delete_yes));
                builder.setRightCallback(new DeleteConfirmListener(this, media, position));
                builder.create(context).show();
            }
        }
    }


    /**
     * Set PreviewDeleteListener
     */
    public final void setDeleteListener(PreviewDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Display media in ViewPager
     *
     * @param mediaList media list
     * @param media     specified media, needs to locate at this position
     */
    public final void showImages(List<MediaEntity> mediaList, MediaEntity media) {
        // Matched by reference (==), not equals. If nothing matches, the index stays 0 and the
        // first media is shown.
        int index = 0;
        for (int it = 0; it < mediaList.size(); it++) {
            MediaEntity m = mediaList.get(it);
            if (m == media) {
                index = it;
                break;
            }
        }
        this.adapter = new PreviewAdapter(mediaList);
        this.viewPager.setAdapter(this.adapter);
        // Starts deep in the looping range so backward swipes work. A multiple of the size keeps
        // the modulo aligned; for example, 3 items with the chosen media at index 2 gives 3002,
        // and 3002 % 3 is 2.
        int targetIndex = mediaList.size() * 1000 + index;
        this.viewPager.setCurrentItem(targetIndex, false);
        // Shown only after the adapter and position are set, so the first frame shows the chosen
        // media.
        show();
    }


    public interface PreviewDeleteListener {
        void onDeleted(MediaEntity entity);
    }
}
