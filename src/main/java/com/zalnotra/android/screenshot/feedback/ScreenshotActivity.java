/*
 * Shows a compressed preview of the screenshot passed under screenshot_filepath and routes a tap
 * on it to the feedback page with the same path. onCreate builds everything and ends early if
 * g_2.o reports true for the path. Otherwise it starts a STANDARD compression whose callback
 * either shows the floating view or closes the screen. It then posts a message to an
 * ActivityFinishHandler that finishes the activity 5 seconds later. A touch on the decor view also
 * closes it.
 */
package com.zalnotra.android.screenshot.feedback;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.taobao.windvane.cache.g_2;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.screenshot.ActivityFinishHandler;
import com.zalnotra.android.screenshot.BitmapCallback;
import com.zalnotra.android.screenshot.ScreenshotRepository;
import com.zalnotra.android.screenshot.ScreenshotTracker;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.HashMap;

/*
 * ScreenshotActivity is responsible for displaying the captured screenshot and handling user interactions.
 * It provides functionality to:
 * - Display the screenshot as a floating view
 * - Allow users to open feedback page
 * - Handle touch events outside the screenshot
 * - Automatically dismiss after timeout
 *
 * The activity loads the screenshot file asynchronously and compresses it for display.
 */
public class ScreenshotActivity extends FragmentActivity {
    private TUrlImageView imageView;
    private String filePath;
    private View floatingView;
    private ActivityFinishHandler activityHandler;
    private ScreenshotRepository repository = new ScreenshotRepository();

    /**
     * Shared by the compression callback and the click listener so both close the preview with no
     * transition animation.
     */
    static void dismissScreenshot(ScreenshotActivity screenshotActivity) {
        screenshotActivity.finish();
        screenshotActivity.overridePendingTransition(0, 0);
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        ChameleonDimens.initActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot);
        // Created before the path check, but on an early finish no message is ever posted to it.
        this.activityHandler = new ActivityFinishHandler(this);
        this.filePath = this.getIntent().getStringExtra("screenshot_filepath");
        if (g_2.o(this.filePath)) {
            a_2.x("ScreenshotActivity", "finish ScreenShotActivity with empty file path");
            this.finish();
            this.overridePendingTransition(0, 0);
            return;
        }
        this.imageView = (TUrlImageView) this.findViewById(R.id.screenshot_image);
        this.floatingView = this.findViewById(R.id.floating_screenshot);
        // Only a usable bitmap makes the floating view visible; a null or recycled one closes the
        // screen instead.
        repository.compressAsync(this.filePath, new BitmapCallback() {
            @Override
            @UiThread
            public final void onBitmapReady(@Nullable Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    floatingView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                } else {
                    dismissScreenshot(ScreenshotActivity.this);
                }
            }
        }, ScreenshotRepository.CompressionMode.STANDARD);
        // Opens feedback with the path and feedbackEntry "screenshot", then tracks the click;
        // navigation or tracking errors are ignored and the preview closes either way.
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Dragon dragon = Dragon.fromUrl(ScreenshotActivity.this, "shopapp://native.m.shop.example/feedback");
                    dragon.putString("screenshot_filepath", ScreenshotActivity.this.filePath);
                    dragon.putString("feedbackEntry", "screenshot");
                    dragon.start();
                    overridePendingTransition(0, 0);
                    HashMap<String, String> m = new HashMap<>();
                    m.put("spm", "a2a4p.lazada_screenshot.popwindow.feedback_click");
                    ScreenshotTracker.trackControlClick(m);
                } catch (Exception ignored) {
                }
                dismissScreenshot(ScreenshotActivity.this);
            }
        });
        // Returning false leaves the touch unconsumed, and this path calls finish without the zero
        // transition override used elsewhere.
        this.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                return false;
            }
        });
        // The show event is tracked once for each onCreate that gets past the path check; tracking
        // errors are ignored.
        HashMap<String, String> m = new HashMap<>();
        m.put("spm", "a2a4p.lazada_screenshot.popwindow.show");
        try {
            ScreenshotTracker.trackCustomEvent("popwindow", 2201, "show", m);
        } catch (Exception ignored) {
        }
        // ActivityFinishHandler finishes on any message, so an empty Message.obtain() is enough;
        // with no touch or tap, the preview closes 5000 ms after onCreate.
        activityHandler.sendMessageDelayed(Message.obtain(), 5000L);
    }
}
