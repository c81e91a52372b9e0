/*
 * Runs the feedback screen: the user writes text, attaches up to four gallery photos and submits
 * them through Mtop requests. onCreate builds the toolbar and views, restores a saved draft, and
 * reads remote config for the hint text and the per-country minimum length. A submit click sizes a
 * CountDownLatch to the number of attached photos and starts one encode-and-upload per photo. A
 * pool thread then waits on that latch and sends the feedback with the collected image URLs.
 * Leaving without a successful send writes the text, type and photo paths back to the repository,
 * so the next visit restores them.
 */
package com.zalnotra.android.myaccount;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.core.basic.ActivityTaskRunnable;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.alvavia.android.trade.shopping.structure.CartCallbackAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.utils.SnackbarUtils;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.fastinbox.tree.TreeLogger;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.linklaunch.DispatchRunnable;
import com.zalnotra.android.myaccount.feedback.FeedbackDetailLauncher;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.android.myaccount.network.MtopRequestSender;
import com.zalnotra.android.myaccount.oldlogic.feedback.FeedbackCache;
import com.zalnotra.android.myaccount.oldlogic.feedback.FeedbackRepository;
import com.zalnotra.android.myaccount.oldlogic.feedback.FeedbackType;
import com.zalnotra.android.myaccount.oldlogic.feedback.ImageUploadResult;
import com.zalnotra.android.myaccount.tracking.PageTracker;
import com.zalnotra.android.myaccount.utils.PermissionSettingsHelper;
import com.zalnotra.android.nexp.netdiagnosis.NetworkDiagnosisManager;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.android.utils.TlogUploader;
import com.zalnotra.core.network.networking.gson.GsonProvider;
import com.zalnotra.core.utils.GuavaUtils;
import com.zalnotra.core.utils.LazRes;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.g_2;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Each public static method takes the activity as its first argument and forwards to a private
 * instance method, so code outside the class can reach those members.
 */
public class LazUserFeedbackActivity extends LazActivity implements g_2 {
  /**
   * Config namespace. The tip keys below are completed with a language or country code.
   */
  private static final String FEED_BACK = "feedback";
  private static final String FEED_BACK_TIP = "feedback_tip_";
  private static final String FEED_BACK_TIP_LINK = "feedback_tip_link_";
  /**
   * Request code for the permission request made from the photo button; a grant opens the gallery
   * right away.
   */
  private static final int PICK_AND_SHOW_PHOTO_REQUEST_CODE = 2314;

  private static final String TAG = "LazUserFeedbackActivity1";

  /**
   * Request code whose granted result displays the saved draft photos.
   */
  private static final int RESTORE_PHOTOS_REQUEST_CODE = 2313;

  /**
   * Request code for the gallery pick; onActivityResult matches on it to attach the chosen image.
   */
  private static final int RESULT_PHOTO_ALBUM = 10012;

  private EditText inputField;
  private TextView hint1;
  private TextView hint2;
  private View helpCenterMenuItem;
  private View submitMenuItem;
  private FontTextView submitButton;

  private View uploadPhotoButton;
  private LinearLayout photosContainer;
  private RadioGroup feedbackTypeRadioGroup;
  private View inputArea;
  private TextView charsIndicator;
  /**
   * Counter colour while the length is below MIN_CHARS; validSpan is used at or above it.
   */
  private ForegroundColorSpan warningSpan;
  private ForegroundColorSpan validSpan;
  private SpannableStringBuilder builder;
  /**
   * Holds the EditText's own Editable rather than a copy, so once assigned its length always
   * matches the field.
   */
  private Editable content;
  /**
   * How many times the plain permission-denied message has been shown. After the first time, later
   * denials get the message with a settings action.
   */
  private int count;

  private View additionalSpace;

  private FeedbackCache mFeedbackCache;

  private NestedScrollView scrollView;

  /**
   * The same object as this, kept for the settings click listener in the snackbar.
   */
  private Activity activity;

  /**
   * Created anew for each submit in uploadPhotos, with one count per photo. Each upload outcome
   * counts it down, and runSubmitFeedback waits for zero.
   */
  private CountDownLatch countDownLatch;

  /**
   * Server URLs of photos uploaded in the current submit round, cleared when the round starts. Its
   * size is compared with photoPaths to tell whether every upload produced a URL.
   */
  private List<String> imageUrls;

  /**
   * Time of the last permission request, used to measure how quickly a denial came back.
   */
  private long startTime;

  private static final int MAX_PHOTOS = 4;

  /**
   * In milliseconds. A denial returned faster than this is treated as one that came without a
   * prompt.
   */
  private static final int DEFAULT_DURATION = 300;
  /**
   * Only used as the denominator of the counter; for example, 37 typed characters display as
   * 37/1000.
   */
  private static final int MAX_CHARS = 1000;
  /**
   * Not final because initMinChars replaces the default of 1 with a per-country value from remote
   * config.
   */
  private int MIN_CHARS = 1;

  private String mCurrentFeedBackLink;

  /**
   * Local paths of the attached photos, in the order they were added. Its size sets the latch
   * count, the four-photo cap and which draft slots are written.
   */
  private List<String> photoPaths = new ArrayList<>();
  private FeedbackRepository feedbackRepository;

  /**
   * Set only when the submit request succeeds, so that onStop skips writing a draft after the
   * repository was cleared.
   */
  private boolean isFeedbackSent;

  /**
   * Loading dialog shown during a submit. Depending on the customer-care switch it is created in
   * addSubmitActionToToolbar or in initUI, and the submit callbacks dismiss it.
   */
  private LoadingDialog dialog;

  @Override
  public String getPageName(){
    return "feedback_page";
  }

  @Override
  public String getPageSpmB() {
    return "feedback_page";
  }

  /**
   * Sends an exposure hit to the analytics tracker with the same identifying fields as the submit
   * events. Any exception is swallowed, so tracking cannot stop onCreate.
   */
  private void feedbackExposure() {
    try {
      final HashMap<String, String> data = new HashMap<>();
      data.put("nick", getNickname());
      data.put("type", getFeedbackType().getType());
      data.put("title", getFeedbackTitle());
      data.put("feedbackSource", getFeedbackSource());
      data.put("feedbackContext", getFeedbackContext());

      int duration = FeedbackDetailLauncher.DEFAULT_VALUE;
      final UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(
          getPageName(),
          2201,
          "feedback_exposure",
          "",
          String.valueOf(0),
          data);
      UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    } catch (Exception e) {
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The order of these steps matters. The layout must exist before any findViewById, and the
    // repository must exist before extractScreenshot and initUI read drafts. setupToolbar runs
    // before initUI so restoreUserText can find submitMenuItem, and initData runs after initUI
    // because it writes hint2.
    mFeedbackCache = new FeedbackCache(this);
    activity = this;
    setContentView(R.layout.activity_user_feedback);
    StatusBarHelper.setStatusBarDefault(this);
    feedbackRepository = new FeedbackRepository(this);
    // A screenshot passed in the intent is placed into photo slot 0 before the UI restore steps
    // run.
    extractScreenshot();
    setupToolbar();
    initUI();
    initData();
    // Registers for both config namespaces so onConfigUpdate can reapply the hint and the minimum
    // length. onDestroy unregisters the same pair.
    OrangeConfig.getInstance().registerListener(new String[] {FEED_BACK, "feedback_country_switch"}, this);
    feedbackExposure();
  }

  @Override
  public boolean useDefaultToolBar() {
    return true;
  }

  private void initData(){
    String lang = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getSubtag();
    String country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
    String feedBackTipToken = getString(R.string.feedback_tip);
    // Looks up a per-language key; for example, language en gives feedback_tip_en. When the config
    // has no such key, the bundled string is used.
    String feedBackTip = OrangeConfig.getInstance().getConfig(FEED_BACK, FEED_BACK_TIP + lang, feedBackTipToken);

    String feedBackTipLink = getFeedBackTipLink(country, lang);
    // The per-country key works the same way, with getFeedBackTipLink as the fallback value.
    mCurrentFeedBackLink = OrangeConfig.getInstance().getConfig(FEED_BACK, FEED_BACK_TIP_LINK + country, feedBackTipLink);
    hint2.setText(feedBackTip);
    initMinChars();
  }

  private String getFeedBackTipLink(String country, String lang){
    return "https://h5-bot.shop.example/intl/index.htm?from=YOUR_BOT_ID&_lang=en-US";
  }

  private void initMinChars(){
    // MIN_CHARS stays as it is unless the customer-care switch covers this country.
    if (!FeedbackDetailLauncher.CustomerCareSwitch.isEnabledForCountry())
      return;
    // The config value is a JSON object that maps a country code to a minimum character count.
    String minimum = OrangeConfig.getInstance().getConfig("feedback_country_switch", "minimum_character", "{\"es\":\"1\",\"pt\":\"1\"}");
    String country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
    JSONObject jsonObject = JSON.parseObject(minimum);
    // Defaults to 1. For a country missing from the map, getString yields null, parseInt throws
    // and the catch keeps 1; an entry of "5" gives MIN_CHARS 5.
    int count = 1;
    if (null != jsonObject){
        String countStr = jsonObject.getString(country);
        try {
            count = Integer.parseInt(countStr);
        }catch (Throwable e){
        }
    }
    MIN_CHARS = count;
  }

  private void setupToolbar() {
    toolbar.setTitle(R.string.feedback_feedback);
    // The navigation click asks for confirmation instead of leaving directly, matching the
    // back-key handling in onKeyDown.
    toolbar.initWithMenu(new ToolbarMenuHandler(this) {
      @Override
      public void onNavigationClick(View view) {
        showExitDialog();
      }
    }, 0);
    toolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.NEW_ARROW);
    toolbar.styleTitle();
    toolbar.applyThemeColors();

    // Only one toolbar action is added: a help-center button when customer care is shown,
    // otherwise the submit button. In the first case initUI adds an in-page submit button instead.
    if (FeedbackDetailLauncher.CustomerCareSwitch.shouldShowCustomerCare())
      addHelpCenterActionToToolbar();
    else
      addSubmitActionToToolbar();

  }

  private void addHelpCenterActionToToolbar() {
    // Gravity 0 gives the action view no gravity flags; the end margin spaces it from the toolbar
    // edge.
    final Toolbar.LayoutParams lp = new Toolbar.LayoutParams(0);
    lp.setMarginEnd((int) getResources().getDimension(R.dimen.laz_ui_adapt_18dp));
    final View actionView = getLayoutInflater().inflate(R.layout.user_help_center_toolbar_content, null);
    helpCenterMenuItem = actionView.findViewById(R.id.help_center_btn);

    helpCenterMenuItem.setOnClickListener(v -> {
      // Uses the production help-center page only in the ONLINE environment; every other Mtop
      // environment gets the pre-release page.
      EnvModeEnum envMode = LazUserMtopUtils.getEnvMode();
      String url = EnvModeEnum.ONLINE.equals(envMode) ? "https://www.shop.example/helpcenter/?hybrid=1" : "https://pre-www.shop.example/helpcenter/?hybrid=1";
      com.huawei.secure.android.common.encrypt.aes.a_2.j(this,url);
      int duration = FeedbackDetailLauncher.DEFAULT_VALUE;
      PageTracker.trackEvent(getPageName(),"customer_care_click",new HashMap<>());
    });

    toolbar.addView(actionView, lp);
  }

  private void addSubmitActionToToolbar() {
    final Toolbar.LayoutParams lp = new Toolbar.LayoutParams(0);
    lp.setMarginEnd((int) getResources().getDimension(R.dimen.laz_ui_adapt_18dp));

    final View actionView = getLayoutInflater().inflate(R.layout.user_feedback_toolbar_content, null);
    // When customer care is hidden, this is where the loading dialog is created, and the submit
    // click below depends on it.
    dialog = new LoadingDialog(this);
    submitMenuItem = actionView.findViewById(R.id.submit_btn);
    submitMenuItem.setOnClickListener(v1 -> {
      // content is set by the TextWatcher or by restoring a saved draft, so it stays null until
      // there is text. The minimum is checked against the current Editable length.
      if (null != content && content.length() >= MIN_CHARS) {
        dialog.show();
        uploadPhotos();
      } else {
        String minimum = LazGlobal.application.getResources().getString(R.string.feedback_minimum_character_count_format);
        // The resource uses %@ as its placeholder; with MIN_CHARS 5 the toast shows 5 in that
        // position.
        minimum = minimum.replace("%@", String.valueOf(MIN_CHARS));
        ToastBuilder toastBuilder = new ToastBuilder();
        toastBuilder.setMessage(minimum);
        toastBuilder.build(LazGlobal.application).show(null);
      }
      // Fires on every click, whether or not the text was long enough.
      feedbackSubmitTracker("feedback_submit_click");
    });

    toolbar.addView(actionView, lp);
  }

  /**
   * Builds the same payload as feedbackSubmitTracker, minus feedbackEntry, and sends it under a
   * fixed event id. Exceptions are swallowed.
   */
  private void feedbackCleoClickTracker() {
    try {
      final HashMap<String, String> data = new HashMap<>();
      data.put("info", inputField.getText().toString());
      data.put("imageurl", GuavaUtils.joinList(imageUrls, ","));
      data.put("nick", getNickname());
      data.put("type", getFeedbackType().getType());
      data.put("title", getFeedbackTitle());
      data.put("feedbackSource", getFeedbackSource());
      data.put("feedbackContext", getFeedbackContext());

      int duration = FeedbackDetailLauncher.DEFAULT_VALUE;

      PageTracker.trackEvent(getPageName(), "feedback_cleo_click", data);
    } catch (Exception e) {
    }
  }

  /**
   * The payload reflects the field's current text and the URLs from the latest upload round. It is
   * sent for the click, send, success and failure events, each under its own id.
   */
  private void feedbackSubmitTracker(String eventId) {
    try {
      final HashMap<String, String> data = new HashMap<>();
      data.put("info", inputField.getText().toString());
      data.put("imageurl", GuavaUtils.joinList(imageUrls, ","));
      data.put("nick", getNickname());
      data.put("type", getFeedbackType().getType());
      data.put("title", getFeedbackTitle());
      data.put("feedbackSource", getFeedbackSource());
      data.put("feedbackContext", getFeedbackContext());
      data.put("feedbackEntry", getFeedbackEntry());

      int duration = FeedbackDetailLauncher.DEFAULT_VALUE;

      PageTracker.trackEvent(getPageName(), eventId, data);
    } catch (Exception e) {
    }
  }

  /**
   * Returns null, not empty, when the intent exists but carries no feedbackEntry extra.
   */
  private String getFeedbackEntry(){
    Intent intent = getIntent();
    return intent != null ? intent.getStringExtra("feedbackEntry") : "";
  }

  /**
   * Gives empty when there is no intent or URI, and null when the URI lacks the parameter. It also
   * gives empty when getQueryParameter throws, as it does for an opaque URI.
   */
  private String getFeedbackContext() {
    Intent intent = getIntent();
    Uri uri = intent == null ? null : intent.getData();
    if (uri != null) {
      try {
        return uri.getQueryParameter("feedbackContext");
      } catch (Exception e) {
      }
    }
    return "";
  }

  @NonNull
  private String getFeedbackSource() {
    return mFeedbackCache.getFeedbackSource();
  }

  @NonNull
  private String getNickname() {
    // Logged-out users are reported as guest in both tracking and the submit request.
    return LazAccountProvider.getInstance().isLoggedIn() ? LazAccountProvider.getInstance().getName() : "guest";
  }

  private String getFeedbackTitle() {
    // Title and type are the same string, both taken from the cached feedback type.
    return getFeedbackType().getType();
  }

  private FeedbackType getFeedbackType() {
    return mFeedbackCache.getType();
  }


  private void initUI() {
    scrollView = (NestedScrollView) findViewById(R.id.scroll_view);

    hint1 = (TextView) findViewById(R.id.input_hint_1);
    hint2 = (TextView) findViewById(R.id.input_hint_2);

    charsIndicator = (TextView) findViewById(R.id.num_chars_indicator);
    warningSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colour_promotion_info));
    validSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.user_feedback_hint_1));
    builder = new SpannableStringBuilder();
    // The initial counter reads 0/1000, with the span covering only the digit 0, in the warning
    // colour.
    builder.append("0/" + MAX_CHARS);
    builder.setSpan(warningSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    charsIndicator.setText(builder);

    inputField = (EditText) findViewById(R.id.input_field);
    // Stops the outer NestedScrollView from intercepting the touch so the multi-line input can
    // scroll itself. Returning false lets the EditText still handle the event.
    inputField.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        scrollView.requestDisallowInterceptTouchEvent(true);
        return false;
      }
    });


    inputArea = findViewById(R.id.feedback_input_box);
    inputArea.setOnClickListener(v -> {
      activateTextArea();
      scrollView.smoothScrollTo(0, inputArea.getTop());

      // the text area only needs activating once
      inputArea.setOnClickListener(null);
    });
    // Runs after inputField, hints and charsIndicator are bound, because it uses them through
    // activateTextArea and the counter.
    restoreUserText();

    uploadPhotoButton = findViewById(R.id.upload_photo_btn);
    uploadPhotoButton.setOnClickListener(v -> {
      // Opens the gallery only when permission is already held; otherwise the flow continues in
      // onRequestPermissionsResult under PICK_AND_SHOW_PHOTO_REQUEST_CODE.
      boolean hasPermission = hasUserGrantedStoragePermission();
      if (hasPermission) {
        fireGalleryIntent();
      } else {
        requestStoragePermission(PICK_AND_SHOW_PHOTO_REQUEST_CODE);
      }
    });
    photosContainer = (LinearLayout) findViewById(R.id.photo_attachment);
    restorePhotos();

    feedbackTypeRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
    restoreRadioGroup();

    additionalSpace = findViewById(R.id.additional_space);
    // Posted so that adjustBottomAreaHeight reads heights and tops after the first layout pass,
    // when they are no longer zero.
    additionalSpace.post(() -> adjustBottomAreaHeight());

    // With customer care shown, the toolbar holds the help-center button. This block therefore
    // adds an in-page submit button with the same length check and tracking as the toolbar one,
    // plus its own loading dialog.
    if (FeedbackDetailLauncher.CustomerCareSwitch.shouldShowCustomerCare()){
      dialog = new LoadingDialog(this);
      com.zalnotra.core.view.FontTextView text = findViewById(R.id.intro_label);
      text.setText(R.string.feedback_help_center_guide_message);
      text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      text.setVisibility(FontTextView.VISIBLE);

      submitButton = findViewById(R.id.txt_submit);
      submitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (null != content && content.length() >= MIN_CHARS) {
            dialog.show();
            uploadPhotos();
          } else {
            String minimum = LazGlobal.application.getResources().getString(R.string.feedback_minimum_character_count_format);
            minimum = minimum.replace("%@", String.valueOf(MIN_CHARS));
            ToastBuilder toastBuilder = new ToastBuilder();
            toastBuilder.setMessage(minimum);
            toastBuilder.build(LazGlobal.application).show(null);
          }
          feedbackSubmitTracker("feedback_submit_click");
        }
      });
      submitButton.setVisibility(FontTextView.VISIBLE);
    }
  }

  private ForegroundColorSpan getRightSpan(@NonNull String text) {
    // For example, with MIN_CHARS 5 a restored 3-character draft gets warningSpan and a
    // 5-character one gets validSpan.
    return text.length() >= MIN_CHARS ? validSpan : warningSpan;
  }

  private void restoreRadioGroup() {
  }

  private void restoreUserText() {
    String text = feedbackRepository.getSavedText();
    if (!TextUtils.isEmpty(text)) {
      inputField.setText(text);
      content = inputField.getText();
      activateTextArea();
      builder = new SpannableStringBuilder();
      // The span covers only the count digits: a 42-character draft shows 42/1000 with the span on
      // the first 2 characters.
      builder.append(text.length() + "/" + MAX_CHARS);
      ForegroundColorSpan span = getRightSpan(text);
      builder.setSpan(span, 0, String.valueOf(text.length()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      charsIndicator.setText(builder);
      // submitMenuItem exists only in the toolbar without customer care. Its enabled state
      // compares against MIN_CHARS as it stands here, before initData has run initMinChars.
      if (null != submitMenuItem && !FeedbackDetailLauncher.CustomerCareSwitch.shouldShowCustomerCare())
        submitMenuItem.setEnabled(text.length() >= MIN_CHARS);
    }
  }

  private void restorePhotos() {
    /***
     * create a delayed task, make sure this is the last task to be done, we don't want to block the
     * whole UI initialization routine.
     *
     */
    new Handler().post(new ActivityTaskRunnable(this, 1));
  }


  private void activateTextArea() {
    // Hides both hints, shows and focuses the field, asks for the soft keyboard, then adds a
    // watcher that keeps the counter and content current. A new watcher is added on every call.
    hint1.setVisibility(View.GONE);
    hint2.setVisibility(View.GONE);

    inputField.setVisibility(View.VISIBLE);
    inputField.requestFocus();

    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // SHOW_IMPLICIT is a request that the system may decline, for example when a hardware keyboard
    // is in use.
    imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);

    inputField.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Reuses the shared builder: clear drops the old text and its spans before the new count
        // is written.
        builder.clear();
        String lengthStr = String.valueOf(editable.length());
        builder.append(lengthStr + "/" + MAX_CHARS);
        // A length equal to MIN_CHARS already counts as valid, matching the check the submit
        // buttons use.
        ForegroundColorSpan span = editable.length() < MIN_CHARS ? warningSpan : validSpan;
        builder.setSpan(span, 0, lengthStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        charsIndicator.setText(builder);
        content = editable;
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == RESTORE_PHOTOS_REQUEST_CODE) {
      // Only grantResults[0] decides, which is the first permission in the request array. An empty
      // array, as on a cancelled request, counts as denied.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        displaySavedPhotos();
      }
    } else if (requestCode == PICK_AND_SHOW_PHOTO_REQUEST_CODE) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        fireGalleryIntent();
      } else {
        // Measured from startTime, which requestStoragePermission sets.
        long duration = System.currentTimeMillis() - startTime;
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "duration:" + duration);
        Snackbar snackbar;
        // a denial that arrives almost instantly means the system no longer shows the permission prompt
        if (duration > DEFAULT_DURATION && count == 0) {
          // Example: a first denial after 1200 ms shows the plain message and raises count to 1.
          // Any later denial, or one within 300 ms, gets the message with a settings button.
          count++;
          snackbar = SnackbarUtils.makeStyledSnackbar(additionalSpace, R.string.account_feedback_permission_toast);
        } else {
          // The settings action tries a manufacturer-specific permission screen when
          // Build.MANUFACTURER exactly equals one of the listed strings. If starting that screen
          // fails, it opens the app settings through PermissionSettingsHelper instead.
          snackbar = SnackbarUtils.makeStyledSnackbar(additionalSpace, R.string.account_feedback_permission_tips);
          snackbar.setAction(snackbar.getContext().getText(R.string.account_feedback_setting), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Activity activity = LazUserFeedbackActivity.this.activity;
              switch (Build.MANUFACTURER) {
                case "Huawei":
                  try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageName", activity.getPackageName());
                    intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.permissionmanager.ui.MainActivity"));
                    activity.startActivity(intent);
                  } catch (Exception e) {
                    PermissionSettingsHelper.openAppSettings(activity);
                  }
                  break;
                case "LG":
                  try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageName", activity.getPackageName());
                    intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$AccessLockSummaryActivity"));
                    activity.startActivity(intent);
                  } catch (Exception e) {
                    PermissionSettingsHelper.openAppSettings(activity);
                  }
                  break;
                case "Letv":
                  try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageName", activity.getPackageName());
                    intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.PermissionAndApps"));
                    activity.startActivity(intent);
                  } catch (Exception e) {
                    PermissionSettingsHelper.openAppSettings(activity);
                  }
                  break;
                case "OPPO":
                  try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageName", activity.getPackageName());
                    intent.setComponent(new ComponentName("com.color.safecenter",
                        "com.color.safecenter.permission.PermissionManagerActivity"));
                    activity.startActivity(intent);
                  } catch (Exception e) {
                    PermissionSettingsHelper.openAppSettings(activity);
                  }
                  break;
                case "Sony":
                  try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("packageName", activity.getPackageName());
                    intent.setComponent(new ComponentName("com.sonymobile.cta",
                        "com.sonymobile.cta.SomcCTAMainActivity"));
                    activity.startActivity(intent);
                  } catch (Exception e) {
                    PermissionSettingsHelper.openAppSettings(activity);
                  }
                  break;
                case "Meizu":
                  try {
                    Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("packageName", activity.getPackageName());
                    activity.startActivity(intent);
                  } catch (Exception e) {
                    PermissionSettingsHelper.openAppSettings(activity);
                  }
                  break;
                // Unmatched manufacturers go straight to the app settings screen, with the general
                // settings screen as a last resort if that throws.
                default:
                  try {
                    PermissionSettingsHelper.openAppSettings(activity);
                  } catch (Exception e) {
                    try {
                      activity.startActivity(new Intent("android.settings.SETTINGS"));
                    } catch (Exception e1) {
                    }
                  }
                  break;
              }
            }
          });
        }
        snackbar.show();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == RESULT_PHOTO_ALBUM) {
      // A cancelled pick returns null data or no URI, which leaves the attachments unchanged.
      Uri selectedImage = data == null ? null : data.getData();
      if (selectedImage != null) {
        String realPath = feedbackRepository.getRealPath(selectedImage);
        // A URI the repository cannot resolve to a path is ignored without telling the user.
        if (TextUtils.isEmpty(realPath)) {
        } else {
          showAlbumPhotos(selectedImage, realPath, true);
        }
      }
    }
  }

  private void showAlbumPhotos(@NonNull Uri selectedImage, @NonNull String imagePath, boolean flag) {
    // The view is only inflated here. It is added to photosContainer in bindAlbumPhoto, whose
    // parameters match those handed to FeedbackPhotoCallback.
    final View attachment = getLayoutInflater().inflate(R.layout.attached_photo_layout, null);
    ImageView imageView = (ImageView) attachment.findViewById(R.id.photo_image_view);
    View removeButton = attachment.findViewById(R.id.remove_photo_btn);
    feedbackRepository.loadAlbumPhoto(selectedImage, imagePath, new FeedbackPhotoCallback(this, imageView, attachment, removeButton));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed and replaced by the confirmation dialog; returning true keeps the
    // default back handling from running.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showExitDialog();

      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  private void showExitDialog() {
    LazDialog.Builder builder = new LazDialog.Builder();
    builder.setTitle(getString(R.string.feedback_exit_title));
    builder.setMessage(getString(R.string.feedback_exit_content));
    // Not cancelable, so the user must pick a button. The left button only dismisses the dialog,
    // through dismissExitDialog.
    builder.setCancelable(false);
    builder.setLeftButtonText(getString(R.string.feedback_cancel));
    builder.setLeftCallback(LazUserFeedbackActivity::dismissExitDialog);
    builder.setRightButtonText(getString(R.string.feedback_exit));
    builder.setRightCallback(new CartCallbackAdapter(this));
    LazDialog dialog = builder.create(this);
    dialog.show();
  }

  private void adjustBottomAreaHeight() {
    // Example: a content height of 2000, a spacer top of 1500 and a toolbar of 150 give 350;
    // adding an input-area top of 200 makes the spacer 550 pixels tall.
    int distanceToBottom = getContentViewHeight() - additionalSpace.getTop() - LazRes.getDimensionPixelSize(R.dimen.laz_ui_toolbar_height);
    distanceToBottom += inputArea.getTop();
    ViewGroup.LayoutParams lp = additionalSpace.getLayoutParams();
    lp.height = distanceToBottom;
    additionalSpace.setLayoutParams(lp);
  }

  private int getContentViewHeight() {
    return findViewById(android.R.id.content).getHeight();
  }

  /**
   * Public and static with the callback's parameter shape, so it can be passed as a method
   * reference in showExitDialog.
   */
  public static void dismissExitDialog(View v, LazDialog dialog) {
    closeDialog(v, dialog);
  }

  private static void closeDialog(View v, LazDialog dialog) {
    dialog.dismiss();
  }

  private void cacheContent() {
    feedbackRepository.saveFeedbackType(getFeedbackType());
    feedbackRepository.saveText(inputField.getText().toString());
    // Writes all four slots every time. With two photos, slots 0 and 1 get paths and slots 2 and 3
    // are blanked, so a path from a longer earlier draft is not restored.
    for (int i = 0; i < photoPaths.size(); i++) {
      feedbackRepository.savePhotoPath(i, photoPaths.get(i));
    }
    if (photoPaths.size() < MAX_PHOTOS) {
      for (int i = photoPaths.size(); i < MAX_PHOTOS; i++) {
        feedbackRepository.savePhotoPath(i, "");
      }
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Acts only when the activity is finishing, not when it is merely backgrounded. A successful
    // send skips this, so the cleared cache stays empty.
    if (isFinishing()) {
      if (!isFeedbackSent) {
        cacheContent();
        isFeedbackSent = false;
      }
    }
  }

  @Override
  protected void onDestroy() {
    OrangeConfig.getInstance().unregisterListener(new String[] {FEED_BACK, "feedback_country_switch"}, this);
    super.onDestroy();
  }

  private void fireGalleryIntent() {
    startActivityForResult(galleryIntent(), RESULT_PHOTO_ALBUM);
  }

  private static Intent galleryIntent() {
    // ACTION_PICK on the external images collection lets the user choose one image and returns its
    // content URI in the result data.
    return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
  }

  public static void uploadPhotoData(LazUserFeedbackActivity activity, String imageData) {
    activity.doUploadPhoto(imageData);
  }

  private void doUploadPhoto(String imageData) {
    // An empty encoding still counts the latch down, so runSubmitFeedback is not left waiting.
    // imageUrls then ends up one short, which stops the submit later.
    if (TextUtils.isEmpty(imageData)) {
      countDownLatch.countDown();
      return;
    }
    MtopRequestSender.Builder requestBuilder = new MtopRequestSender.Builder();
    requestBuilder.setApiName("mtop.lazada.mobile.app.feedback.imageupload");
    // Values come first and keys second in addParam, as in the submit request; here the encoded
    // image goes under data.
    requestBuilder.addParam(imageData, "data");
    requestBuilder.setMethod(MethodEnum.POST);
    MtopRequestSender sender = new MtopRequestSender(requestBuilder);
    sender.setListener(new IRemoteBaseListener() {
      @Override
      public void onError(int requestType, MtopResponse response, Object requestContext) {
        countDownLatch.countDown();
      }

      @Override
      public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
        if (response != null) {
          // Only a result with a non-empty model counts as an uploaded URL. Any other success
          // still counts the latch down.
          ImageUploadResult result = parseImageUploadResult(response.getDataJsonObject().toString());
          if (result != null && !TextUtils.isEmpty(result.model)) {
            imageUrls.add(result.model);
          }
        }
        countDownLatch.countDown();
      }

      @Override
      public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        countDownLatch.countDown();
      }
    });
    sender.send();
  }

  public static void notifySubmitNetworkError(LazUserFeedbackActivity activity) {
    activity.showSubmitNetworkError();
  }

  private void showSubmitNetworkError() {
    // Dismisses the loading dialog before the toast, so the screen is usable again after a failed
    // submit.
    dialog.dismiss();
    Toast.makeText(this, R.string.system_network_error_description, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onConfigUpdate(String group, boolean fromCache) {
    initData();
  }

  public static void onAlbumPhotoLoaded(LazUserFeedbackActivity activity, ImageView imageView, View attachment,
      View removeButton, String imagePath, Bitmap bitmap) {
    activity.bindAlbumPhoto(imageView, attachment, removeButton, imagePath, bitmap);
  }



  public static void restoreSavedPhotos(LazUserFeedbackActivity activity) {
    activity.restorePhotosIfAny();
  }

  private void restorePhotosIfAny() {
    // Nothing is restored unless the repository reports saved photos; otherwise each slot up to
    // the first empty one is loaded.
    if (!feedbackRepository.hasSavedPhotos()) {
      return;
    }
    displaySavedPhotos();
  }

  private void bindAlbumPhoto(ImageView imageView, View attachment, View removeButton, String imagePath, Bitmap bitmap) {
    imageView.setImageBitmap(bitmap);
    photoPaths.add(imagePath);
    // Index 0 puts the newest photo first, ahead of the earlier attachments.
    photosContainer.addView(attachment, 0, buildAttachedPhotoLayoutParams());
    // The upload button hides once the fourth photo is attached, which is how the four-photo cap
    // is kept; removing any photo brings the button back.
    if (photoPaths.size() == MAX_PHOTOS) {
      uploadPhotoButton.setVisibility(View.GONE);
    }
    removeButton.setOnClickListener(v -> {
      // Removes the first path equal to this one, so two attachments of the same file remove one
      // entry per click.
      photoPaths.remove(imagePath);
      photosContainer.removeView(attachment);
      if (uploadPhotoButton.getVisibility() == View.GONE) {
        uploadPhotoButton.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Gives each attachment the photo gap as its right margin and fixed top and bottom margins, at
   * wrap-content size.
   */
  private LinearLayout.LayoutParams buildAttachedPhotoLayoutParams() {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.user_feedback_photo_gap);
    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.user_feedback_photo_top_margin);
    layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.user_feedback_photo_bottom_margin);
    return layoutParams;
  }

  private boolean hasUserGrantedStoragePermission() {
    // Must match the permission sets in requestStoragePermission. API 33 and up needs media images
    // plus media location, API 29 to 32 needs read storage plus media location, and older versions
    // need write storage.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return ContextCompat.checkSelfPermission(LazUserFeedbackActivity.this, Manifest.permission.READ_MEDIA_IMAGES)
          == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(LazUserFeedbackActivity.this, Manifest.permission.ACCESS_MEDIA_LOCATION)
          == PackageManager.PERMISSION_GRANTED;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return ContextCompat.checkSelfPermission(LazUserFeedbackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(LazUserFeedbackActivity.this, Manifest.permission.ACCESS_MEDIA_LOCATION)
          == PackageManager.PERMISSION_GRANTED;
    } else {
      return ContextCompat.checkSelfPermission(LazUserFeedbackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED;
    }
  }

  private void requestStoragePermission(int requestCode) {
    // This timestamp is read in onRequestPermissionsResult to tell an instant denial from one the
    // user made.
    startTime = System.currentTimeMillis();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      ActivityCompat.requestPermissions(
          LazUserFeedbackActivity.this,
          new String[] {
              Manifest.permission.READ_MEDIA_IMAGES,
              Manifest.permission.ACCESS_MEDIA_LOCATION}, requestCode);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ActivityCompat.requestPermissions(
          LazUserFeedbackActivity.this,
          new String[] {
              Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.ACCESS_MEDIA_LOCATION}, requestCode);
    } else {
      ActivityCompat.requestPermissions(
          LazUserFeedbackActivity.this,
          new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
  }


  private void startSubmittingFeedback() {
    // Runs on the AsyncTask pool because submitFeedback blocks on the latch until every photo
    // upload reports back.
    AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> submitFeedback(this));
  }

  private void startUploadingAPhoto(@NonNull String imagePath) {
    FeedbackActivityHolder activityHolder = new FeedbackActivityHolder(this);
    feedbackRepository.encodePhoto(imagePath, activityHolder);
  }

  private void extractScreenshot() {
    // The extra is parsed as a URI string and resolved through the repository, the same way as a
    // gallery pick; an unresolved path leaves the cache untouched.
    String screenshot = getIntent().getStringExtra("screenshot_filepath");
    if (!TextUtils.isEmpty(screenshot)) {
      Uri uri = Uri.parse(screenshot);
      String imagePath = feedbackRepository.getRealPath(uri);
      if (!TextUtils.isEmpty(imagePath)) {
        mFeedbackCache.clearDraft();
        mFeedbackCache.setPhotoUri(0, imagePath);
      }
    }
  }

  private void uploadPhotos() {
    // The latch count equals the number of attachments. With no photos it starts at zero, and the
    // submit thread passes await at once.
    countDownLatch = new CountDownLatch(photoPaths.size());

    // The list is created on the first submit and reused afterwards, so the upload callbacks of
    // every round add to the same object.
    if (null == imageUrls) {
      imageUrls = new ArrayList<>();
    } else {
      imageUrls.clear();
    }

    // start async task to submit
    for (String photoPath : photoPaths) {
      startUploadingAPhoto(photoPath);
    }

    // Started after all uploads were kicked off; it waits on the latch, not on this loop.
    startSubmittingFeedback();
  }

  private void displaySavedPhotos() {
    // Stops at the first empty slot, matching how cacheContent blanks the unused slots after the
    // last path.
    for (int i = 0; i < MAX_PHOTOS; i++) {
      String imagePath = feedbackRepository.getSavedPhotoPath(i);
      if (TextUtils.isEmpty(imagePath)) {
        break;
      }
      final View attachment = getLayoutInflater().inflate(R.layout.attached_photo_layout, null);
      ImageView imageView = (ImageView) attachment.findViewById(R.id.photo_image_view);
      View removeButton = attachment.findViewById(R.id.remove_photo_btn);
      // As with a gallery pick, the view is added only later, in bindSavedPhoto.
      feedbackRepository.loadSavedPhoto(imagePath, new FeedbackImageCallback(this, imageView, imagePath, attachment, removeButton));
    }
  }

  private ImageUploadResult parseImageUploadResult(String content) {
    // Gson maps the response's data JSON onto ImageUploadResult; a JSON null gives null, which the
    // caller checks for.
    return GsonProvider.getInstance().getGson().fromJson(content, ImageUploadResult.class);
  }

  public static void submitFeedback(LazUserFeedbackActivity activity) {
    activity.runSubmitFeedback();
  }

  private void runSubmitFeedback() {
    // wait until every photo upload has finished
    try {
      countDownLatch.await();
    } catch (InterruptedException e) {
      // An interrupt abandons the submit without sending anything.
      return;
    }
    NetworkDiagnosisManager.postDiagnosisTask();
    // Fewer URLs than photos means at least one upload failed or returned no model. In that case
    // the UI thread is handed a DispatchRunnable and no feedback request is sent.
    if (imageUrls.size() < photoPaths.size()) {
      runOnUiThread(new DispatchRunnable(this, 1));
      return;
    }
    MtopRequestSender.Builder requestBuilder = new MtopRequestSender.Builder();
    requestBuilder.setApiName("mtop.lazada.mobile.ulysses.app.feedback.upload");
    // Unlike the image upload request, this one is built with needLogin and needEcode.
    requestBuilder.needLogin();
    requestBuilder.needEcode();
    // The text is read from the field at send time.
    requestBuilder.addParam(inputField.getText().toString(), "info");
    requestBuilder.addParam(GuavaUtils.joinList(imageUrls, ","), "imageurl");
    requestBuilder.addParam(getNickname(), "nick");
    requestBuilder.addParam(getFeedbackType(), "type");
    requestBuilder.addParam(getFeedbackTitle(), "title");
    requestBuilder.addParam(getFeedbackSource(), "feedbackSource");
    requestBuilder.addParam(getFeedbackContext(), "feedbackContext");
    requestBuilder.addParam(getFeedbackEntry(), "feedbackEntry");
    requestBuilder.setMethod(MethodEnum.POST);
    MtopRequestSender sender = new MtopRequestSender(requestBuilder);
    // Captures the same text for the log upload further down.
    HashMap<String, String> tlogParams = new HashMap<>();
    tlogParams.put("content", inputField.getText().toString());
    sender.setListener(new IRemoteBaseListener() {
      @Override
      public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
        // The cache is cleared and the flag set before finish, so onStop sees isFeedbackSent and
        // writes no draft.
        feedbackRepository.clearCache();
        isFeedbackSent = true;
        dialog.dismiss();
        ToastBuilder toastBuilder = new ToastBuilder();
        toastBuilder.setIconType(0);
        toastBuilder.setMessage(getString(R.string.feedback_success_content));
        toastBuilder.setDuration(1);
        toastBuilder.build(activity).show(null);
        feedbackSubmitTracker("feedback_submit_success");
        // Zero animations, so the toast is the only visible transition when the screen closes.
        overridePendingTransition(0, 0);
        finish();
      }

      @Override
      public void onError(int requestType, MtopResponse response, Object requestContext) {
        // A failure leaves the text and photos in place. The user can submit again, and the next
        // round rebuilds the latch and the URL list.
        dialog.dismiss();
        feedbackSubmitTracker("feedback_submit_failed");
      }

      @Override
      public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        dialog.dismiss();
      }
    });
    sender.send();
    // The log upload is opt-in per country: with the default {"es":"false"} it never happens, and
    // it needs the current country's entry to be the string true.
    if (FeedbackDetailLauncher.CustomerCareSwitch.isEnabledForCountry()) {
      String uploadSwitch = OrangeConfig.getInstance().getConfig("feedback_country_switch", "should_upload_tlog", "{\"es\":\"false\"}");
      String country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
      JSONObject jsonObject = JSON.parseObject(uploadSwitch);
      if (jsonObject != null && "true".equals(jsonObject.getString(country))) {
        TlogUploader.getInstance().uploadTlog(tlogParams);
      }
    }
    // Sent right after the request is dispatched, before its outcome is known.
    feedbackSubmitTracker("feedback_submit_send");
  }

  public static void onSavedPhotoLoaded(LazUserFeedbackActivity activity, ImageView imageView, String imagePath,
      View attachment, View removeButton, String account, Bitmap bitmap) {
    activity.bindSavedPhoto(imageView, imagePath, attachment, removeButton, account, bitmap);
  }

  public static void confirmExit(LazUserFeedbackActivity activity, View view, LazDialog dialog) {
    activity.exitAfterConfirm(view, dialog);
  }

  private void exitAfterConfirm(View view, LazDialog dialog) {
    // onBackPressed does not pass through onKeyDown, so the exit dialog is not shown a second
    // time.
    dialog.dismiss();
    onBackPressed();
  }

  private void bindSavedPhoto(ImageView imageView, String imagePath, View attachment,
      View removeButton, String account, Bitmap bitmap) {
    // Attaches a restored photo the same way bindAlbumPhoto attaches a picked one, including the
    // four-photo cap and the remove handler.
    imageView.setImageBitmap(bitmap);
    photoPaths.add(imagePath);
    photosContainer.addView(attachment, 0, buildAttachedPhotoLayoutParams());
    if (photoPaths.size() == MAX_PHOTOS) {
      uploadPhotoButton.setVisibility(View.GONE);
    }
    removeButton.setOnClickListener(v -> {
      photoPaths.remove(imagePath);
      photosContainer.removeView(attachment);
      if (uploadPhotoButton.getVisibility() == View.GONE) {
        uploadPhotoButton.setVisibility(View.VISIBLE);
      }
    });
  }
}
