/*
 * Runs the video post page, where a user attaches a recorded video, writes a description of
 * limited length, and can pick products and hashtags before submitting through KolViewModel.
 * onCreate either forwards to a redirect URL and finishes at once, or finds the views, reads the
 * launch intent into the view model, and then attaches LiveData observers in bind; LiveData hands
 * those observers the latest values once the activity is started. Typing, the shoot page, the
 * product and hashtag pickers and the confirmation dialogs all push new values into the view
 * model. The observers redraw the UI and set or clear bits in a ValidStateTester mask, and a
 * submit goes through only while that mask is empty. A "success" result opens videoParams.nextUrl
 * with the logged-in user id filled in.
 */
package com.zalnotra.android.videoproduction.biz.kol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.google.android.material.internal.FlowLayout;
import com.zalnotra.android.base.navigator.InternalNavigator.NavigatorBuilder;
import com.zalnotra.android.base.util.DimensionUtils;
import com.zalnotra.android.event.UploadOverEventMessage;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.biz.player.VideoPlayerActivity;
import com.zalnotra.android.videoproduction.model.HashTagItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.ui.VideoCommonDialog;
import com.zalnotra.android.videoproduction.utils.ImageLoader;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videoproduction.utils.ViewUtils;
import com.zalnotra.android.videopublisher.entity.PublisherVideoInfo;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zalnotra.nav.Dragon;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

/**
 * 上传视频发布页
 */
public class KolPostActivity extends BaseVPActivity implements View.OnClickListener {
  
  private static final String TAG                      = "KolPostActivity";
  
  // 拍摄页
  private static final int    REQUEST_CODE_VIDEO_SHOOT          = 3334;
  // 选择商品页
  private static final int    REQUEST_CODE_SELECT_PRODUCT       = 3335;
  
  /**
   * Request code for the hashtag picker; its result replaces the hashtag list in onActivityResult.
   */
  private static final int    REQUEST_CODE_SELECT_HASHTAG       = 3336;
  

  /**
   * Copied from videoParams.affiliateEnabled in initData and passed to the product picker as
   * KEY_AFFILIATE.
   */
  private       boolean enableAffiliateTab;
  
  /**
   * True when topicId is greater than zero; only then does the hashtag list take part in
   * validation.
   */
  private       boolean isTopic;
  
  private       KolViewModel viewModel;

  /**
   * Bitmask of fields that currently fail validation; observers in bind update it, and submit and
   * back navigation read it.
   */
  private ValidStateTester validStateTester = new ValidStateTester();
  
  private View      cancel;
  private EditText  editText;
  private TextView  charNum;
  
  private ImageView productIcon;
  
  private View                uploadBg;
  private Group               uploadStateEmpty; // 无视频时的上传页，背景蒙层
  private TUrlImageView       videoCover; // 封面图
  private ImageView           playIcon; // 封面图叠加播放Icon
  private ImageView           deleteIcon; // 封面图删除Icon
  /**
   * Shown together with the cover, play and delete icons when a video is attached;
   * uploadStateEmpty is shown instead when none is.
   */
  private Group               uploadStateWithVideo;
  
  private TextView  selectProductText; // 未选择商品时的提示
  private LinearLayout productContainer; // 商品图片展示容器
  private TextView  tagProductText; // 添加商品（已选择商品仍存在）
  
  private TextView hashTagText;
  private ImageView hashTagIcon;
  private FlowLayout hashTagContainer;
  private TextView selectHashTagText;


  private Group      selectProductGroup;
  private Group      selectHashTagGroup;

  /**
   * Stays -1 until initData copies videoParams.topicId; sent with submit, the shoot page and the
   * hashtag picker.
   */
  private Long       topicId = -1L;
  /**
   * Forwarded to the shoot page as "1" or "0".
   */
  private boolean    async;
  
  private View     submit;

  /**
   * Created once per activity instance, so every submit tap on this page sends the same key to the
   * view model.
   */
  private String   idempotentKey   = UUID.randomUUID().toString();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This is videoParams as the base class holds it; initData replaces it from the intent extra
    // only after this check.
    String redirectUrl = videoParams.redirectUrl;

    // A non-empty redirectUrl skips the whole post page: the target is launched with no result
    // expected and this activity finishes before any view or view model is set up.
    if (!TextUtils.isEmpty(redirectUrl)){ // redirect to the given url only

      // launch redirect page
      NavigatorBuilder builder = new NavigatorBuilder(this);
      builder.setSourceUrl(redirectUrl);
      builder.build().launch(-1);
      finish();
      return;
    }

    // Obtained through ViewModelProviders so the model is scoped to this activity and keeps its
    // LiveData values across configuration changes.
    viewModel = ViewModelProviders.of(this).get(KolViewModel.class);
    viewModel.init(this);
    setContentView(R.layout.vp_activity_kol_post);
    // Views must exist before initData and bind, because both touch the view fields and groups
    // found here.
    initViews();
    initData();
    bind(savedInstanceState);
  }

  private void initViews() {
    cancel = findViewById(R.id.cancel);
    cancel.setOnClickListener(this);

    editText = (EditText) findViewById(R.id.editText);
    selectProductGroup= (Group) findViewById(R.id.select_product_group);
    selectHashTagGroup= (Group) findViewById(R.id.select_hashTag_group);
    editText.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Input over the limit is cut back to the first maxContentNumber characters. For example,
        // with a limit of 100, pasting 105 characters keeps the first 100, moves the cursor to the
        // end and shows the over-limit tip.
        if(s.length() > videoParams.maxContentNumber){
          String str = s.toString().substring(0,videoParams.maxContentNumber);
          // setText calls this watcher again with the cut text, which then takes the else branch
          // and posts the same string.
          editText.setText(str);
          editText.setSelection(videoParams.maxContentNumber);
          showTipsAlert(String.format(getString(R.string.vp_kol_over_text_max_count),videoParams.maxContentNumber));
          viewModel.getPostContent().postValue(str);
        }else {
          viewModel.getPostContent().postValue(s.toString());
        }

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    charNum = (TextView) findViewById(R.id.charNum);
    // Before any text is entered, the counter shows only the maximum, such as "100".
    charNum.setText(UtTrackHelper.newStringBuilder("").append(videoParams.maxContentNumber).toString());
    
    productIcon = (ImageView) findViewById(R.id.productIcon);
    hashTagIcon = (ImageView) findViewById(R.id.hashTagIcon);
    submit = findViewById(R.id.submit);
    submit.setOnClickListener(this);
    
    uploadStateEmpty = (Group) findViewById(R.id.uploadStateEmpty);
    uploadStateWithVideo = (Group) findViewById(R.id.uploadStateWithVideo);
    
    videoCover = (TUrlImageView) findViewById(R.id.videoCover);
    playIcon = (ImageView) findViewById(R.id.playIcon);
    videoCover.setOnClickListener(this);
    ViewUtils.expandClickArea(playIcon, 10);
    
    deleteIcon = (ImageView) findViewById(R.id.deleteIcon);
    deleteIcon.setOnClickListener(this);
    ViewUtils.expandClickArea(deleteIcon, 10);
    
    uploadBg = findViewById(R.id.uploadBg);
    uploadBg.setOnClickListener(this);
    
    selectProductText = (TextView) findViewById(R.id.selectProductText);
    selectProductText.setOnClickListener(this);
    findViewById(R.id.productArrow).setOnClickListener(this);
    
    tagProductText = (TextView) findViewById(R.id.tagProductText);
    tagProductText.setOnClickListener(this);
    
    productContainer = (LinearLayout) findViewById(R.id.productContainer);
    productContainer.setOnClickListener(this);
    
    selectHashTagText = (TextView) findViewById(R.id.selectHashTagText);
    selectHashTagText.setOnClickListener(this);
    findViewById(R.id.hashTagArrow).setOnClickListener(this);

    hashTagText = (TextView) findViewById(R.id.hashTagText);
    hashTagText.setOnClickListener(this);

    hashTagContainer = findViewById(R.id.hashTagContainer);
    hashTagContainer.setOnClickListener(this);
  }

  private void initData() {
    Intent intent = getIntent();
    PublisherVideoInfo videoData = intent.getParcelableExtra("videoInfoV2");
    VideoParams params = intent.getParcelableExtra("videoParams");

    if (params != null) {
      videoParams = params;
    }

    enableAffiliateTab = videoParams.affiliateEnabled;
    this.topicId = videoParams.topicId;
    isTopic = topicId>0 ;

    async = this.videoParams.async;
    // The hashtag group is always removed, and the product group is removed too when products are
    // shown. A ConstraintLayout Group forces its visibility onto the views it references, so
    // removing it lets those views keep their own visibility. Keeping the product group and
    // setting it to GONE hides all of its views.
    ViewGroup group = (ViewGroup) selectProductGroup.getParent();
    group.removeView(selectHashTagGroup);
    if(!videoParams.isShowProduct){
      selectProductGroup.setVisibility(View.GONE);
    }else{
      ViewGroup productGroupParent = (ViewGroup) selectProductGroup.getParent();
      productGroupParent.removeView(selectProductGroup);
    }
    // The video is taken from the videoInfoV2 Parcelable first, then from the separate videoId
    // extras. With neither, the model is cleared and the shoot page opens at once.
    if(videoData == null) {
      String videoId = intent.getStringExtra("videoId");
      if (TextUtils.isEmpty(videoId)) {
        viewModel.updateVideoModel(null);
        // 启动视频拍摄页
        goToShootVideo();

      } else {
        String videoLocalPath = intent.getStringExtra("videoLocalPath");
        String coverLocalPath = intent.getStringExtra("coverLocalPath");
        String coverUrl = intent.getStringExtra("coverUrl");
        VideoModel videoModel = new VideoModel(videoId, videoLocalPath, coverLocalPath, coverUrl);
        viewModel.updateVideoModel(videoModel);
      }
    }else{
      VideoModel videoModel = new VideoModel(videoData);
      viewModel.updateVideoModel(videoModel);
    }

  }

  /**
   * Only when the user is logged in, rebuilds nextUrl with the userId query value replaced by the
   * account id. For example, ?userId=0&tab=post becomes ?userId=<account id>&tab=post.
   */
  private void adjustMyPostLink() {
    String nextUrl = videoParams.nextUrl;
    if (!TextUtils.isEmpty(nextUrl)) {
      if (LazAccountProvider.getInstance().isLoggedIn()) {
        String replaceKey   = "userId";
        String replaceValue = LazAccountProvider.getInstance().getId();

        try {
          if (!TextUtils.isEmpty(nextUrl) && !TextUtils.isEmpty(replaceKey) && !TextUtils.isEmpty(replaceValue)) {
            Uri         uri         = Uri.parse(nextUrl);
            Set<String> paramNames  = uri.getQueryParameterNames();
            // The query is cleared and re-added name by name, so any other parameters keep their
            // first value. A name that appears more than once ends up with a single value.
            Uri.Builder newUrlPlant = uri.buildUpon().clearQuery();
            // A URL with no userId parameter gets no userId added, because only names that already
            // exist are written back.
            for (String paramName : paramNames) {
              String paramValue = uri.getQueryParameter(paramName);
              newUrlPlant.appendQueryParameter(paramName,
                      TextUtils.equals(paramName, replaceKey) ? replaceValue : paramValue);
            }
            nextUrl = newUrlPlant.build().toString();
          }
        } catch (Exception e) {

        }
      }

      // Written back in every case with a non-empty nextUrl, so logged-out users keep the original
      // link.
      videoParams.nextUrl = nextUrl;
    }
  }

  /**
   * Returns true only when the focused view is an EditText and the touch lies outside its window
   * bounds. Because the comparisons are strict, a touch exactly on the edge counts as outside.
   */
  private boolean isShouldHideKeyboard(View v, MotionEvent event) {
    if (v != null && (v instanceof EditText)) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
              + v.getWidth();
      if (event.getX() > left && event.getX() < right
              && event.getY() > top && event.getY() < bottom) {
        // 点击EditText的事件，忽略它。
        return false;
      } else {
        return true;
      }
    }
    // 如果焦点不是EditText则忽略，因为焦点不是EditText可能导致v为null的情况。
    return false;
  }

      @UiThread
  private void refreshSubmitState() {
    if (validStateTester.test()) {
      submit.setEnabled(true);
    } else {
      submit.setEnabled(false);
    }
  }
  
  public static void start(Context context, UploadOverEventMessage message) {
    Intent i = new Intent(context, KolPostActivity.class);
    i.putExtra("videoInfoV2", (Parcelable) message.publisherVideoInfo);
    i.putExtra("videoParams", (Parcelable) message.videoParams);
    i.putExtra("videoId", message.videoId);
    i.putExtra("videoLocalPath", message.videoLocalPath);
    i.putExtra("coverLocalPath", message.coverLocalPath);
    i.putExtra("coverUrl", message.coverUrl);
    i.putExtra("videoWidth", message.videoWidth);
    i.putExtra("videoHeight", message.videoHeight);
    context.startActivity(i);
  }

  @Override
  public String getPageName() {
    return "sv_post_detail";
  }

  @Override
  public String getPageSpmB() {
    return "sv_post_detail";
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Checked only on ACTION_DOWN, so a drag that starts inside the text field does not hide the
    // keyboard when it moves out.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      // isShouldHideKeyboard returns true only for a non-null focused view, so calling
      // v.getWindowToken() here cannot hit a null view.
      if (isShouldHideKeyboard(v, ev)) {
        hideKeyboard(v.getWindowToken());
      } else {
        if (editText != null) {
          editText.setCursorVisible(true);
        }
      }
    }
    // The event is always passed on, so hiding the keyboard never swallows the tap itself.
    return super.dispatchTouchEvent(ev);
  }

  /**
   * With a null token, nothing changes and false is returned. Otherwise the cursor is hidden and
   * the result of the InputMethodManager call is returned.
   */
  protected boolean hideKeyboard(IBinder token) {
    if (token != null) {
      if (editText != null) {
        editText.setCursorVisible(false);
      }
      InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
      return im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    return false;
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled child page or missing data leaves the current video, products and hashtags
    // untouched.
    if (Activity.RESULT_OK != resultCode || null == data) {
      return;
    }

    if (requestCode == REQUEST_CODE_VIDEO_SHOOT) {
      // Same order as initData: the Parcelable first, then the separate extras. Here, though, a
      // missing videoId still builds a model rather than reopening the shoot page.
      PublisherVideoInfo publisherVideoInfo = data.getParcelableExtra("videoInfoV2");
      if(publisherVideoInfo == null) {
        String videoId = data.getStringExtra("videoId");
        String videoLocalPath = data.getStringExtra("videoLocalPath");
        String coverLocalPath = data.getStringExtra("coverLocalPath");
        String coverUrl = data.getStringExtra("coverUrl");
        VideoModel videoModel = new VideoModel(videoId, videoLocalPath, coverLocalPath, coverUrl);
        viewModel.updateVideoModel(videoModel);
      }else {
        VideoModel videoModel = new VideoModel(publisherVideoInfo);
        viewModel.updateVideoModel(videoModel);
      }

    } else if (requestCode == REQUEST_CODE_SELECT_PRODUCT) {
      // 更新已选中的商品，未变化时不更新
      boolean equal = false;
      ArrayList<ProductItem> selectedItemList = data.getParcelableArrayListExtra("KEY_SELECTED_SET");
      // equal ends true only if every returned item is already selected and the returned list is
      // at least as long as the current one. For example, current [A,B] with returned [B,A] gives
      // true. Returned [A] fails the size check, and returned [A,B,C] fails on C.
      for (int i = 0; selectedItemList != null && i < selectedItemList.size(); i++) {
        if ( viewModel.getProducts().getValue() != null
                && selectedItemList.size() >= viewModel.getProducts().getValue().size()
                && viewModel.getProducts().getValue().contains(selectedItemList.get(i))) {
          equal = true;
        } else {
          equal = false;
          break;
        }
      }

      // An empty or null result is always posted, because the loop never runs and equal stays
      // false. This is how clearing all products reaches the observer.
      if(!equal || selectedItemList == null || selectedItemList.isEmpty()){
        viewModel.getProducts().postValue(selectedItemList);
      }

    } else if (requestCode == REQUEST_CODE_SELECT_HASHTAG) {
      // 更新已选中的hashTag
      ArrayList<HashTagItem> selectedItemList = data.getParcelableArrayListExtra("KEY_SELECTED_SET");
      // Hashtags are posted on every OK result, even when unchanged, so the hashtag observer
      // always redraws.
      viewModel.getHashTags().postValue(selectedItemList);
    }
  }
  
  @Override
  public void onBackPressed() {
    // Leaves without a prompt only when validSum equals totalSum, that is, when all four keys are
    // set. In any other state the quit dialog is shown first.
    if(validStateTester.validSum == validStateTester.totalSum){
      // 无编辑，不需确认放弃发布
      finish();
      return;
    }
    
    cancel(new Runnable() {
      @Override
      public void run() {
        // Runs only after the user confirms in QuitPostAlert; it goes through the normal back
        // handling instead of a plain finish.
        KolPostActivity.super.onBackPressed();
      }
    });
  }

  @Override
  public void onClick(View v) {

    int id = v.getId();
    // IDs are compared against the fields' getId() values and, for the arrow and container views,
    // R.id constants. Each tap target listed in initViews maps to exactly one branch here.
    if (id == uploadBg.getId()) {
      // 启动视频拍摄页
      goToShootVideo();
      
    } else if (id == videoCover.getId()) {
      // 启动视频播放页
      goToPlayerPage();
      
    } else if (id == deleteIcon.getId()) {
      // 删除已上传的视频
      handleDeleteVideo();
      
    }
    else if (id == submit.getId()) {
      // 立即发布
      submit(topicId);
      
    } else if (id == cancel.getId()) {
      // 放弃发布
      if (validStateTester.validSum == validStateTester.totalSum) {
        finish();
      } else {
       // Uses the same rule as onBackPressed, but finishes directly once the user confirms.
       cancel(new Runnable() {
         @Override
         public void run() {
           finish();
         }
       });
      }
      
    } else if (id == selectProductText.getId() ||
               id == R.id.productArrow ||
               id == R.id.productContainer ||
               id == R.id.tagProductText) {
      // 选择商品
      gotoSelectProduct();
      
    } else if (id == selectHashTagText.getId() ||
            id == R.id.hashTagArrow ||
            id == R.id.hashTagContainer ||
            id == R.id.hashTagText) {
      // 选择hashTag
      gotoSelectHashTag();

    }
  }
  
  private void goToShootVideo() {
    // updateShowDialog runs before showDialog is read below, so the extra carries the freshly
    // updated value; a null value is sent as false.
    viewModel.updateShowDialog();
    SpmUtils.sendClick("sv_post_detail", "video_upload", null);
    NavigatorBuilder builder = new NavigatorBuilder(this);
    builder.setSourceUrl("shopapp://native.m.shopapp.example/videoShoot");
    // A missing videoUsage or ownerType falls back to "feed" or "BUYER". Numeric limits and the
    // ratio are sent as their decimal strings, and the result comes back to onActivityResult under
    // REQUEST_CODE_VIDEO_SHOOT.
    builder.addQueryParameter("videoUsage", (videoParams.videoUsage == null ? "feed" : videoParams.videoUsage));
    builder.addQueryParameter("ownerType", (videoParams.ownerType == null ? "BUYER" : videoParams.ownerType));
    builder.addQueryParameter("affiliateEnabled", videoParams.affiliateEnabled ? "1" : "0");
    builder.addQueryParameter("topicId",videoParams.topicId.toString());
    builder.addQueryParameter("minDuration", String.valueOf(videoParams.minDuration));
    builder.addQueryParameter("maxDuration", String.valueOf(videoParams.maxDuration));
    builder.addQueryParameter("ratio", String.valueOf(videoParams.ratio));
    builder.addQueryParameter("async", async?"1":"0");

    builder.initExtras();
    builder.putExtraBoolean("showDialog",viewModel.getShowDialog().getValue() == null ? false : viewModel.getShowDialog().getValue());
    builder.build().launch(REQUEST_CODE_VIDEO_SHOOT);
  }


  private void gotoSelectHashTag() {
    SpmUtils.sendClick("sv_post_detail","video_select_hashTag_click",null);
    Bundle bundle = new Bundle();
    // Opens the same picker URL as product selection with KEY_PROCESS 1. The current products go
    // along as KEY_EXTRACT_INFO, and the topic id is sent as well.
    bundle.putParcelableArrayList("KEY_SELECTED_SET", viewModel.getHashTags().getValue());
    bundle.putParcelableArrayList("KEY_EXTRACT_INFO", viewModel.getProducts().getValue());
    bundle.putInt("KEY_PROCESS",1);
    bundle.putInt("KEY_MAX_COUNT",videoParams.maxProudcts);
    bundle.putLong("topicId",topicId);
    NavigatorBuilder builder = new NavigatorBuilder(this);
    builder.setSourceUrl("shopapp://native.m.shopapp.example/video/product");
    builder.initExtras();
    builder.putExtras(bundle);
    builder.build().launch(REQUEST_CODE_SELECT_HASHTAG);
  }

  private void gotoSelectProduct() {
    SpmUtils.sendClick("sv_post_detail", "video_select_product_click", null);
    // 跳转到选择商品页
    Bundle bundle = new Bundle();
    // KEY_PROCESS 0 selects product mode; the current selection is sent so the picker opens with
    // it pre-checked.
    bundle.putParcelableArrayList("KEY_SELECTED_SET", viewModel.getProducts().getValue());
    bundle.putInt("KEY_PROCESS",0);
    bundle.putBoolean("KEY_AFFILIATE",enableAffiliateTab);
    bundle.putInt("KEY_MAX_COUNT",videoParams.maxProudcts);

    NavigatorBuilder builder = new NavigatorBuilder(this);
    builder.setSourceUrl("shopapp://native.m.shopapp.example/video/product");
    builder.initExtras();
    builder.putExtras(bundle);
    builder.build().launch(REQUEST_CODE_SELECT_PRODUCT);
  }
  
  private void goToPlayerPage() {
    VideoModel videoModel = viewModel.getVideoData().getValue();
    SpmUtils. sendClick("sv_post_detail", "video_play", null);
    if (videoModel != null) {
      String videoLocalPath = videoModel.videoLocalPath;
      String videoId = videoModel.videoId;
      // The local file is preferred, and the video id is used when the local path is null or
      // empty. The cover uses the local path whenever it is non-null, even if it is empty.
      String videoPath = TextUtils.isEmpty(videoLocalPath) ? videoId : videoLocalPath;
      String coverLocalPath = videoModel.coverLocalPath;
      String coverUrl = videoModel.coverUrl;
      String coverPath = coverLocalPath == null ? coverUrl : coverLocalPath;
      VideoPlayerActivity.start(this, videoPath, coverPath, null);
    }
  }
  
  private void handleDeleteVideo() {
    SpmUtils.sendClick("sv_post_detail", "video_removed", null);
    new DeleteVideoAlert().setCallback(new VideoCommonDialog.DialogCallback() {
      @Override
      public void onBtnClick(int which) {
        // Only the positive button clears the model; the video observer then shows the empty state
        // and marks the video key as failing.
        if (Dialog.BUTTON_POSITIVE == which) {
          viewModel.updateVideoModel(null);
        }
      }
    }).show(getSupportFragmentManager(), null);
  }
  
  /**
   * Rewrites nextUrl with the user id first, then opens it only if it is non-empty; otherwise
   * nothing is opened.
   */
  private void gotoMyPost() {
    adjustMyPostLink();
    String nextUrl = videoParams.nextUrl;
    if (!TextUtils.isEmpty(nextUrl)) {
      goToH5MyPostPage(nextUrl);
    }
  }
  
  /**
   * Launches the native post list with request code -1, so no result comes back to
   * onActivityResult.
   */
  private void goToNativeMyPostPage() {
    NavigatorBuilder builder = new NavigatorBuilder(this);
    builder.setSourceUrl("shopapp://native.m.shopapp.example/kolPost");
    builder.addQueryParameter("","true");
    builder.initExtras();
    builder.putExtraBoolean("",true);
    builder.build().launch(-1);
  }
  
  private void cancel(final Runnable runnable) {
    QuitPostAlert quitPostAlert = new QuitPostAlert();
    quitPostAlert.setCallback(new VideoCommonDialog.DialogCallback() {
      @Override
      public void onBtnClick(int which) {
        // The passed action runs only on the positive button; any other button leaves the page
        // open.
        if (Dialog.BUTTON_POSITIVE == which && runnable != null) {
          runnable.run();
        }
      }
    }).show(getSupportFragmentManager(), null);
  }
  
  private void submit(Long topicId) {
    SpmUtils.sendClick(getPageName(), "feed_submit_btn_click", null);
    // A passing mask sends the topic id and idempotentKey to the view model. The outcome arrives
    // later through getResult, which is observed in bind.
    if (validStateTester.test()) {
      viewModel.submit(topicId,idempotentKey);
    } else {
      int tipId;
      // Only the first failing key is reported, checked in the order description, video, product,
      // then hashtag. For example, validSum 20 (4|16) skips the description and reports the
      // missing video.
      if (validStateTester.validateItem(ValidStateTester.VALID_KEY_DESCRIPTION)) {
        tipId = R.string.vp_kol_not_finish_content;
      } else if (validStateTester.validateItem(ValidStateTester.VALID_KEY_VIDEO)) {
        tipId = R.string.vp_kol_not_upload_vedio;
      } else if (validStateTester.validateItem(ValidStateTester.VALID_KEY_SELECT_PRODUCT)) {
        tipId = R.string.vp_kol_not_finish_select_product;
      } else {
        tipId = R.string.laz_video_production_hashtag_tip;
      }
      showTipsAlert(getString(tipId));
    }

  }
  
  private void goToH5MyPostPage(String nextUrl) {
    // The same tracking value is appended to the target URL and set as a next-page property on the
    // default UT tracker, so the opened page reports it either way.
    Dragon dragon = Dragon.fromUrl(this, nextUrl);
    dragon.appendQueryParameter("", "a211g0.sv_post_detail.video_submit_result.1");
    dragon.start();
    HashMap<String, String> pros = new HashMap<>(1);
    pros.put("", "a211g0.sv_post_detail.video_submit_result.1");
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(pros);
  }

  private void bind(Bundle bundle) {
    viewModel.loadingStatus.observe(this, new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer integer) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // 1 shows the loading indicator, 2 hides it, and any other value is ignored.
            // runOnUiThread runs the block at once when called on the UI thread.
            if (integer == 1) {
              onShowLoading();
            }else if(integer == 2){
              onDismissLoading();
            }
          }
        });
      }
    });
    viewModel.getPostContent().observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String content) {
        // The description key is cleared on every change, empty text included, and the counter is
        // refreshed. For example, 12 characters with a limit of 100 shows "12/100".
        validStateTester.turnOffValidSum(ValidStateTester.VALID_KEY_DESCRIPTION);
        if(content != null && content.length()>0){
          charNum.setText(content.length()+"/"+videoParams.maxContentNumber);
        }else{
          charNum.setText(UtTrackHelper.newStringBuilder("").append(videoParams.maxContentNumber).toString());
        }
      }
    });
    viewModel.getVideoData().observe(this, new Observer<VideoModel>() {
      @Override
      public void onChanged(@Nullable VideoModel videoModel) {
        // A null model shows the upload placeholder and marks the video key as failing. A present
        // model shows its cover, local path first and then the URL, and clears the key.
        if(videoModel == null){
          uploadStateEmpty.setVisibility(View.VISIBLE);
          uploadStateWithVideo.setVisibility(View.GONE);
          validStateTester.turnOnValidSum(ValidStateTester.VALID_KEY_VIDEO);
        }else {
          uploadStateWithVideo.setVisibility(View.VISIBLE);
          uploadStateEmpty.setVisibility(View.GONE);
          String coverPath = videoModel.coverLocalPath == null ? videoModel.coverUrl : videoModel.coverLocalPath;
          videoCover.setImageUrl(coverPath);
          validStateTester.turnOffValidSum(ValidStateTester.VALID_KEY_VIDEO);
        }
      }
    });
    viewModel.getProducts().observe(this, new Observer<ArrayList<ProductItem>>() {
      @Override
      public void onChanged(@Nullable ArrayList<ProductItem> productItems) {
        //商品
        if(productItems== null||productItems.isEmpty()){
          // Empty or null lists restore the empty icon and prompts and drop any old thumbnails.
          productIcon.setImageResource(R.drawable.vp_tag_product_empty);
          selectProductText.setVisibility(View.VISIBLE);
          productContainer.setVisibility(View.GONE);
          tagProductText.setVisibility(View.VISIBLE);
          productContainer.removeAllViews();
        }else{
          productIcon.setImageResource(R.drawable.vp_tag_product_not_empty);
          selectProductText.setVisibility(View.GONE);
          productContainer.setVisibility(View.VISIBLE);
          tagProductText.setVisibility(View.GONE);
          productContainer.removeAllViews();
          // Thumbnails are rebuilt from scratch each time: one 28dp square per product with an 8dp
          // right gap and rounded corners.
          for(int i=0 ; i<productItems.size(); i++) {
            TUrlImageView imageView = new TUrlImageView(KolPostActivity.this);
            imageView.setImageUrl(productItems.get(i).imageUrl);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtils.dpToPx(imageView.getContext(), 28.0f), DimensionUtils.dpToPx(imageView.getContext(), 28.0f));
            params.rightMargin = DimensionUtils.dpToPx(imageView.getContext(), 8.0f);
            productContainer.addView(imageView, params);
            ImageLoader.setImageShapeFeatureInFloat(imageView, 4, Color.parseColor(""), 1.0f);
          }
        }
        // The product key is cleared whether the list is empty or not.
        validStateTester.turnOffValidSum(ValidStateTester.VALID_KEY_SELECT_PRODUCT);
      }
    });

    viewModel.getHashTags().observe(this, new Observer<ArrayList<HashTagItem>>() {
      @Override
      public void onChanged(@Nullable ArrayList<HashTagItem> hashTagItems) {
        if(hashTagItems== null||hashTagItems.isEmpty()){
          hashTagIcon.setImageResource(R.drawable.icon_hash_tag_not_selected);
          selectHashTagText.setVisibility(View.VISIBLE);
          hashTagContainer.setVisibility(View.GONE);
          hashTagText.setVisibility(View.VISIBLE);
          hashTagContainer.removeAllViews();
          // Only on topic posts does an empty hashtag list mark the hashtag key as failing;
          // otherwise hashtags never block submission.
          if(isTopic){
            validStateTester.turnOnValidSum(ValidStateTester.VALID_KEY_SELECT_HASHTAG);
          }
        }else {
          hashTagIcon.setImageResource(R.drawable.icon_hash_tag);
          selectHashTagText.setVisibility(View.GONE);
          hashTagContainer.setVisibility(View.VISIBLE);
          hashTagText.setVisibility(View.GONE);
          hashTagContainer.removeAllViews();
          for (int i = 0; i < hashTagItems.size(); i++) {
            TextView itemView = new TextView(KolPostActivity.this);
            // The last tag shows its bare themeName, and every earlier tag is built through
            // String.format with a "," argument.
            itemView.setText(i == hashTagItems.size() - 1 ? hashTagItems.get(i).themeName : String.format("", hashTagItems.get(i).themeName, ","));
            itemView.setTextColor(0xFF1B5EE2);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            hashTagContainer.addView(itemView);
          }
          // A non-empty list clears the hashtag key again on topic posts.
          if (isTopic) {
            validStateTester.turnOffValidSum(ValidStateTester.VALID_KEY_SELECT_HASHTAG);
          }
        }
      }
    });
    viewModel.getResult().observe(this,s -> {
      // On "success", the page moves on and finishes only when SessionRuntime is enabled. "begin"
      // is ignored, and any other string is shown to the user as the tip text.
      if("success".equals(s)){
        if(SessionRuntime.getInstance().isEnabled()){
          gotoMyPost();
          finish();
        }
      }else if(!"begin".equals(s)){
        showTipsAlert(s);
      }
    });
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Keeps the set of failing form fields as bits in validSum, with each key on its own bit. test()
   * passes when no bit is set. validateItem reports whether one key is failing, and totalSum is
   * the value validSum reaches when all four keys are set.
   */
  private class ValidStateTester {
    private static final int VALID_KEY_DESCRIPTION = 2;
    private static final int VALID_KEY_VIDEO = 4;
    private static final int VALID_KEY_SELECT_PRODUCT = 8;
    private static final int VALID_KEY_SELECT_HASHTAG = 16;

    /**
     * 2|4|8|16 equals 30.
     */
    private int totalSum = VALID_KEY_DESCRIPTION | VALID_KEY_VIDEO | VALID_KEY_SELECT_PRODUCT | VALID_KEY_SELECT_HASHTAG;
    // 只要校验不通过项集合
    private int validSum = 0;

    /**
     * Passes only when no key is marked as failing.
     */
    private boolean test() {
      return validSum == 0;
    }

    /**
     * Clears only the given bit; clearing a bit that is already clear changes nothing.
     */
    private void turnOffValidSum(int key) {
      validSum &= (~key);
    }
    /**
     * Sets the given bit; setting it twice has the same effect as once.
     */
    private void turnOnValidSum(int key) {
      validSum |= key;
    }

    /**
     * True when the key's bit is set in validSum. Masking with totalSum as well keeps any bit
     * outside the four keys from counting.
     */
    private boolean validateItem(int key) {
      return (validSum & totalSum & key) > 0;
    }
  }
}
