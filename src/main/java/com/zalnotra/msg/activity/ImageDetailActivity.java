/*
 * start picks one address from an image message and passes it as an intent extra. onCreate builds
 * a black full-screen container holding a zoomable view, loads that address with Phenix, and shows
 * the drawable once loading succeeds. A long press hands the view to ImageSaver.
 */
package com.zalnotra.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.bases.AbsBaseActivity;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;
import com.zalnotra.msg.ui.util.ImageSaver;
import com.zalnotra.msg.ui.view.MultiTransformImageView;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.File;

/**
 * Full-screen viewer of an image message: the big image (else the image, the local file or the oss
 * url) in a zoomable view; a long press saves it to the gallery.
 */
public class ImageDetailActivity extends AbsBaseActivity {
    static final String EXTRA_IMAGE_URL = "image_url";

    MultiTransformImageView imageView;

    /** Opens the viewer for an image message; messages without image content are ignored. */
    public static void start(Context context, MessageVO messageVO) {
        // Nothing starts for a null context, a null message, or content that is not an
        // ImageContent. Content with no usable address is dropped just below.
        if (context == null || messageVO == null || !(messageVO.content instanceof ImageContent)) {
            return;
        }
        String url = imageUrlOf((ImageContent) messageVO.content);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, url);
        // Android needs the new-task flag to start an activity from a context that is not an
        // activity, such as the application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static String imageUrlOf(ImageContent content) {
        if (!TextUtils.isEmpty(content.imageBigUrl)) {
            return content.imageBigUrl;
        }
        if (!TextUtils.isEmpty(content.imageUrl)) {
            return content.imageUrl;
        }
        if (!TextUtils.isEmpty(content.localUrl) && new File(content.localUrl).exists()) {
            return "file://" + content.localUrl;
        }
        return content.ossUrl;
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new MultiTransformImageView(this, null);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        imageView.setOnLongClickListener(v -> {
            ImageSaver.saveImage(imageView, null);
            return true;
        });
        String url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        if (!TextUtils.isEmpty(url)) {
            Phenix phenix = Phenix.instance();
            // Phenix gets the application context only when it has none yet, so the viewer can
            // load images even if nothing set the loader up earlier.
            if (phenix.applicationContext() == null) {
                phenix.with(getApplicationContext());
            }
            // Only success is listened for, so a failed load leaves the black background with no
            // image.
            phenix.load(url).succListener(event -> {
                imageView.setImageDrawable(((SuccPhenixEvent) event).getDrawable());
                return true;
            }).fetch();
        }
    }
}
