/*
 * Shows the picture whose path arrives in the PICTURE_PATH extra and lets the user accept or
 * reject it. startWithResult launches it for a result. The back view returns RESULT_CANCELED, and
 * the confirm view returns RESULT_OK with the same path under KEY_PICTURE_PATH, so the caller
 * reads the path back from the result intent.
 */
package com.zalnotra.msg.module.confirm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.msg.widget.chat.IMPhotoView;
import com.zaldelio.android.R;

public class ConfirmPictureActivity extends AppCompatActivity implements PageNameProvider, View.OnClickListener {
    public static final String KEY_PICTURE_PATH = "PICTURE_PATH";
    private String imagePath;
    private IMPhotoView image;
    private TextView back, confirm;

    public static void startWithResult(Activity context, String imagePath, int requestCode) {
        Intent intent = new Intent(context, ConfirmPictureActivity.class);
        intent.putExtra(KEY_PICTURE_PATH, imagePath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public String getPageSpmB() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.back) {
            // Cancelling sets no data intent, so the caller gets RESULT_CANCELED with null data.
            setResult(RESULT_CANCELED);
            finish();
        } else if (vid == R.id.confirm) {
            Intent intent = new Intent();
            // This intent carries the picture path back to the caller with RESULT_OK.
            intent.putExtra(KEY_PICTURE_PATH, imagePath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_picture);
        // The literal matches KEY_PICTURE_PATH. An empty or missing path finishes at once without
        // calling setResult, so the caller receives RESULT_CANCELED with no data.
        imagePath = getIntent().getStringExtra("PICTURE_PATH");
        if (TextUtils.isEmpty(this.imagePath)) {
            finish();
        } else {
            image = findViewById(R.id.picture);
            back = findViewById(R.id.back);
            back.setOnClickListener(this);
            confirm = findViewById(R.id.confirm);
            confirm.setOnClickListener(this);
            image.setPlaceHoldImageResId(R.color.msg_image_placeholder);
            image.setImageUrl(imagePath);
            image.setFadeIn(true);
        }
    }
}
