/*
 * Test screen for a sharing SDK. Each button builds a ShareRequest, either from the text fields on
 * screen or from fixed values, and dispatches it. All share outcomes come back to this activity,
 * which logs them and shows a toast. Shared state is the lazily evaluated request builder, created
 * in the constructor and registered in onCreate, and the screenshot switch that builder reads.
 * Lifecycle callbacks only log, so the log shows what happens to this screen during a share.
 */
package com.zalnotra.android.share.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.share.api.IOpenShareListener;
import com.zalnotra.android.share.api.IShareRequestBuilder;
import com.zalnotra.android.share.api.ShareApiManager;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;
import com.zalnotra.android.share.api.vo.ShareInfoResponse;
import com.zalnotra.android.share.platform.fbpage.FbPageActivity;
import com.zalnotra.android.share.platform.whatsapp.WhatsAppSharePlatform;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zaldelio.android.R;

/**
 * The activity is its own click handler and the listener for every request it builds, so each
 * success, cancel or error arrives at the overrides below.
 */
public class TestShareActivity extends Activity implements View.OnClickListener, IOpenShareListener {

    /**
     * Tag shared by every log call in this class, so one filter catches the whole share flow.
     */
    private static final String SHARE_TAG = "SHARE_SDK";

    /**
     * Built in the constructor and handed to ShareApiManager.preShare in onCreate; it returns a
     * request only while the screenshot switch is checked.
     */
    private IShareRequestBuilder shareRequestBuilder;
    /**
     * Assigned in onCreate after setContentView and null before that.
     */
    private Switch screenShotSwitch;

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs raw codes only; when no result Intent was sent, data is null and the concatenation
        // prints "null".
        AppLogger.log(SHARE_TAG, "onActivityResult: " + requestCode + " resultCode: " + resultCode + " data: " + data);
    }

    /**
     * Runs before onCreate, so no views exist yet; the anonymous builder defers every view access
     * until getShareRequest is called.
     */
    public TestShareActivity() {

        ShareRequest builder = ShareRequest.build(this)
                .withTitle("我是分享文案")
                .withBizCode(ShareRequest.SHARE_SOURCE_ID.PDP.getValue())
                .withSubject("哈哈啥我是简介")
                .withWeb("https://www.store.example/products/wireless-earbuds-i1001.html")
                .withImage("https://cdn-01.example/p/earbuds.jpg")
                .withMediaType(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB)
                .setShareListener(this);

        shareRequestBuilder = new IShareRequestBuilder() {
            @Override
            public final ShareRequest getShareRequest() {
                ShareRequest shareRequest = null;
                // The switch is read at call time, not at construction, so it must already have
                // been assigned in onCreate when the manager asks for a request.
                if (screenShotSwitch.isChecked()) {
                    shareRequest = ShareRequest.build(TestShareActivity.this)
                            .withTitle("我是分享文案")
                            .withBizCode(ShareRequest.SHARE_SOURCE_ID.PDP.getValue())
                            .withSubject("哈哈啥我是简介")
                            .withWeb("https://www.store.example/products/wireless-earbuds-i1001.html")
                            .withImage("https://cdn-01.example/p/earbuds.jpg")
                            .withMediaType(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB)
                            .setShareListener(TestShareActivity.this);
                }
                // Null when the switch is off, meaning the caller gets no request to act on.
                return shareRequest;
            }
        };

    }

    @Override
    public final void finish() {
        super.finish();
        AppLogger.log(SHARE_TAG, "finish");
    }

    @Override
    public final void onCancel(@Nullable ShareRequest.SHARE_PLATFORM channel) {

        AppLogger.log(SHARE_TAG, "share cancel with channel: " + channel);
        // The channel parameter is nullable; in that case the message reads "channel: null".
        LazToast.makeText(this, "share cancel with channel: " + channel, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        // All four fields are read on every click, even for buttons that ignore them. The layout
        // must contain these ids, otherwise findViewById returns null and getText throws.
        TextView titleView = (TextView) findViewById(R.id.textViewTitle);
        String title = titleView.getText().toString();

        TextView subjectView = (TextView) findViewById(R.id.textViewSubject);
        String subject = subjectView.getText().toString();

        TextView webView = (TextView) findViewById(R.id.textViewUrl);
        String webUrl = webView.getText().toString();

        TextView imageView = (TextView) findViewById(R.id.textViewImageUrl);
        String imageUrl = imageView.getText().toString();

        // banner info
        ShareBannerInfo bannerInfo = new ShareBannerInfo();
        // The banner is attached only to the button2 request; other branches leave it unused.
        bannerInfo.backImg = "https://img.example/banner-750-150.png";
        bannerInfo.actionUrl = "http://store.example";

        ShareRequest builder = null;
        // Ids are compared in order and the first match wins. Each branch either assigns builder
        // or returns, so the shared dispatch at the end never sees null.
        if (R.id.button2 ==  view.getId()) {
            // The only branch built from user input: for example, typing a title and URL into the
            // fields sends exactly those strings with the STORE source id.
            builder = ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.STORE)
                    .withTitle(title)
                    .withSubject(subject)
                    .withWeb(webUrl)
                    .withImage(imageUrl)
                    .withBannerInfo(bannerInfo);
        } else if (R.id.button3 ==  view.getId()) {
            builder = ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("我是分享文案")
                    .withSubject("哈哈啥我是简介");
        } else if (R.id.button4 ==  view.getId()) {
            // The source id is set through withSourceId rather than as a build argument, and image
            // media type is requested instead of web.
            builder = ShareRequest.build(this)
                    .withTitle("我是分享文案")
                    .withSourceId(ShareRequest.SHARE_SOURCE_ID.STORE)
                    .withSubject("哈哈啥我是简介")
                    .withWeb("https://store-global.example")
                    .withImage("http://wx2.sinaimg.cn/mw600/673c4d7fgy1fqhya3yv6xj20go36ehdt.jpg")
                    .withMediaType(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE);
        } else if (R.id.button5 ==  view.getId()) {
            builder = ShareRequest.build(this)
                    .withBizCode(1600)
                    .withTitle("我是分享文字加链接")
                    .withSubject("哈哈啥我是简介")
                    .withImage("http://wx3.sinaimg.cn/mw600/006awcP2ly1fq85nv2hnqj30i20onqez.jpg")
                    .withWeb("https://www.store-vn.example/products/item-i1002.html")
                    .withMediaType(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB);
        } else if (R.id.button6 ==  view.getId()) {
            // Whitelist: the request names the only platforms it accepts.
            builder = ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("我是自定义渠道列表分享文案")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("https://store-global.example")
                    .withImage("http://wx3.sinaimg.cn/mw600/006awcP2ly1fq85nv2hnqj30i20onqez.jpg")
                    // 只显示这些
                    .withPlatformList(ShareRequest.SHARE_PLATFORM.COPY_LINK, ShareRequest.SHARE_PLATFORM.FACEBOOK, ShareRequest.SHARE_PLATFORM.LINE);
        } else if (R.id.button7 ==  view.getId()) {
            // Blacklist: the request names platforms to remove from whatever list would otherwise
            // apply.
            builder = ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("排除指定渠道分享文案")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("http://store-global.example")
                    .withImage("http://wx3.sinaimg.cn/mw600/006awcP2ly1fq85nv2hnqj30i20onqez.jpg")
                    // 排除下面这些
                    .withExcludedPlatformList(ShareRequest.SHARE_PLATFORM.COPY_LINK, ShareRequest.SHARE_PLATFORM.SMS, ShareRequest.SHARE_PLATFORM.INSTAGRAM);
        } else if (R.id.button8 ==  view.getId()) {
            builder = ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("排除指定渠道分享文案")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("http://store-global.example");
        } else if (R.id.button9 ==  view.getId()) {
            builder = ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("排除指定渠道分享文案")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("http://store-global.example");
        } else if (R.id.button10 ==  view.getId()) {
            builder = ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("排除指定渠道分享文案")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("http://store-global.example");
        } else if (R.id.button_mult ==  view.getId()) {
            // Three image URLs go through withImages together with image media type, rather than a
            // single withImage.
            String[] multiImage = new String[] {"https://cdn-02.example/p/image-1.jpg",
                    "https://cdn-test.example/p/image-2.webp",
                    "https://cdn-02.example/p/image-3.jpg"};
            builder = ShareRequest.build(this)
                    .withBizCode(1600)
                    .withTitle("我是标准分享标题，我不应该出现")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("https://www.store.example/products/car-washer-i1004.html")
                    .withImages(multiImage)
                    .withMediaType(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE);
        } else if (R.id.fbPage ==  view.getId()) {
            // Opens a separate activity and returns, so no share request is dispatched.
            startActivity(new Intent(this, FbPageActivity.class));
            return;
        } else if (R.id.showTestDialog ==  view.getId()) {
            // A dialog with only a title and no content view; the early return skips the share
            // call.
            Dialog dialog = new Dialog(this);
            dialog.setTitle("测试dialog");
            dialog.show();
            return;
        }else if (R.id.shareToPlatform ==  view.getId()) {
            // Builds and dispatches in one chain by passing a WhatsAppSharePlatform instance to
            // shareToPlatform instead of calling share(). It sets its own listener because it
            // returns before the common dispatch.
            ShareRequest.build(this)
                    .withBizCode(1600)
                    .withTitle("分享到WahtsApp Title")
                    .withSubject("分享到WahtsApp Subject")
                    .withWeb("https://p-p.store.example/products/ceiling-fan-i1003.html")
                    .withImage("https://cdn-02.example/p/ceiling-fan.jpg")
                    .setShareListener(this).shareToPlatform(new WhatsAppSharePlatform());
            return;
        } else {
            // An unrecognized view id ends here without building anything.
            return;
        }

        // The listener is attached here for every branch that fell through, which is why those
        // branches' chains do not set it.
        builder.setShareListener(this).share();
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_test_main_page);
        // Registers the lazily evaluated builder with the manager. The builder reads the switch
        // only when asked for a request, not when it is registered.
        ShareApiManager.getInstance().preShare(this, shareRequestBuilder);
        screenShotSwitch = (Switch) findViewById(R.id.screenShotShare);

        Window.Callback cb = getWindow().getCallback();

    }

    @Override
    public final void onError(ShareRequest.SHARE_PLATFORM channel, Throwable throwable) {
        // The throwable is shown through string concatenation, so only its toString, not its stack
        // trace, reaches the log and toast.
        AppLogger.log(SHARE_TAG, "share failed with channel: " + channel + " throwable: " + throwable);
        LazToast.makeText(this, "share failed with channel: " + channel + " throwable: " + throwable, Toast.LENGTH_LONG).show();
    }

    /**
     * Each lifecycle override below only logs after calling the superclass, so the log records the
     * order of pause, stop, start and resume events around a share.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        AppLogger.log(SHARE_TAG, "onPause");
    }

    @Override
    protected final void onResume() {
        super.onResume();
        AppLogger.log(SHARE_TAG, "onResume");
    }

    @Override
    protected final void onStart() {
        super.onStart();
        AppLogger.log(SHARE_TAG, "onStart");
    }

    @Override
    protected final void onStop() {
        super.onStop();
        AppLogger.log(SHARE_TAG, "onStop");
    }

    /**
     * Success callback for results that carry no response object; it reports only the channel.
     */
    @Override
    public final void onSuccess(ShareRequest.SHARE_PLATFORM channel) {

        AppLogger.log(SHARE_TAG, "share success with channel: " + channel);
        LazToast.makeText(this, "share success with channel: " + channel, Toast.LENGTH_LONG).show();

    }

    @Override
    public final void onSuccess(ShareRequest.SHARE_PLATFORM channel, ShareInfoResponse shareInfoResponse) {
        // The response is serialized to JSON with fastjson for the log only; the toast omits it to
        // stay short.
        AppLogger.log(SHARE_TAG, "share success with open response and channel: " + channel + " response: " + JSON
                .toJSONString(shareInfoResponse));
        LazToast.makeText(this, "share success with open response and channel: " + channel, Toast.LENGTH_LONG).show();
    }
}
