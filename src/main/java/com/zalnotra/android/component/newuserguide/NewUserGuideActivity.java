/*
 * Shows a full-screen sequence of guide pictures with a button that steps through them.
 * startNewUserGuide packs the arguments into intent extras under the keys below and starts the
 * activity. onCreate reads the images back, builds the layout in code and shows the first picture.
 * Each button tap calls showNext, which advances the shared index and finishes the activity after
 * the last picture.
 */
package com.zalnotra.android.component.newuserguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Full-screen guide for a new feature: its guide pictures one after the other, with a button
 * that shows the next picture and closes the guide after the last one.
 */
public class NewUserGuideActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Intent extra keys; startNewUserGuide and onCreate must use the same keys for the values to
     * travel.
     */
    private static final String EXTRA_BIZ_TYPE = "guide_biz_type";
    private static final String EXTRA_ORIENTATION = "guide_orientation";
    private static final String EXTRA_IMAGES = "guide_images";
    private static final String EXTRA_TITLE = "guide_title";
    private static final String EXTRA_SUB_TITLE = "guide_sub_title";
    private static final String EXTRA_SPM = "guide_spm";
    private static final String EXTRA_BUTTON = "guide_button";

    /**
     * Drawable resource ids, in the order they are shown.
     */
    private int[] images;
    /**
     * Position of the picture on screen; it goes from 0 up to images.length, and reaching that
     * value closes the guide.
     */
    private int index;
    private ImageView imageView;

    /**
     * Opens the guide. bizType names the feature, orientation lays out picture and button (0 side
     * by side, otherwise one above the other), images are drawable ids; title, subTitle and spm
     * are kept with the guide; buttonText labels the button.
     */
    public static void startNewUserGuide(Context context, int bizType, int orientation, int[] images, String title,
            String subTitle, String spm, String buttonText) {
        // With nothing to show, no activity is started.
        if (context == null || images == null || images.length == 0) {
            return;
        }
        Intent intent = new Intent(context, NewUserGuideActivity.class);
        intent.putExtra(EXTRA_BIZ_TYPE, bizType);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUB_TITLE, subTitle);
        intent.putExtra(EXTRA_SPM, spm);
        intent.putExtra(EXTRA_BUTTON, buttonText);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        images = intent.getIntArrayExtra(EXTRA_IMAGES);
        // onCreate checks again, since the activity can be started without going through
        // startNewUserGuide; with no pictures it closes at once.
        if (images == null || images.length == 0) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        // Only 0 gives a side-by-side layout; a missing extra defaults to 1 and so to a vertical
        // layout.
        root.setOrientation(intent.getIntExtra(EXTRA_ORIENTATION, 1) == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // A semi-transparent black backdrop over the screen behind.
        root.setBackgroundColor(Color.argb(0xB3, 0, 0, 0));

        imageView = new ImageView(this);
        // Lets the ImageView resize its bounds to keep the picture's aspect ratio.
        imageView.setAdjustViewBounds(true);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button button = new Button(this);
        String buttonText = intent.getStringExtra(EXTRA_BUTTON);
        // An empty or missing label leaves the button with no text set.
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }
        button.setOnClickListener(v -> showNext());
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        index = 0;
        // The first picture is shown at once; images is known to be non-empty here.
        imageView.setImageResource(images[index]);
    }

    private void showNext() {
        // With 3 pictures, taps move index to 1 and then 2, and the third tap makes it 3, which is
        // at least images.length, so the guide finishes.
        index++;
        if (index >= images.length) {
            finish();
        } else {
            imageView.setImageResource(images[index]);
        }
    }
}
