/*
 * Runs the payment page: it builds an ArisePaymentEngine, feeds it the launching intent's
 * parameters, and renders the components the engine returns into a RecyclerView plus a sticky
 * bottom container. Start-up order matters. onCreate parses the intent, builds the engine and
 * registers the broadcast receiver; onViewCreated then binds views and calls onNewIntent, which
 * may check Google Pay readiness before requestData. Place-order clicks go to the add-card view
 * holder, Google Pay, ArisePaypalActivity or a queued 90000 event, and third-party results return
 * through onActivityResult or a local broadcast. Back and close both use the spm parameter to
 * decide whether backUrl is opened before the activity finishes.
 */
package com.alvavia.android.payment.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.component.ArisePaymentBaseComponent;
import com.alvavia.android.payment.core.component.PayMethodComponent;
import com.alvavia.android.payment.core.component.PlaceOrderComponent;
import com.alvavia.android.payment.core.component.RootComponent;
import com.alvavia.android.payment.core.holder.AddCardViewHolder;
import com.alvavia.android.payment.core.mode.ComponentTag;
import com.alvavia.android.payment.core.mode.entity.Cashier;
import com.alvavia.android.payment.core.router.PaymentRouter;
import com.alvavia.android.payment.core.track.PaymentTrackUtils;
import com.alvavia.android.payment.klarna.KlarnaManager;
import com.alvavia.android.payment.payment.intercept.PaymentInterceptComponent;
import com.alvavia.android.payment.payment.mapping.PaymentComponentMapping;
import com.alvavia.android.payment.payment.parser.IntentData;
import com.alvavia.android.payment.payment.ultron.CashierEngine;
import com.alvavia.android.payment.payment.ultron.IndependenceCashierEngine;
import com.alvavia.android.payment.paypal.ArisePaypalActivity;
import com.alvavia.android.payment.utils.PaymentHelper;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.payment.widget.LoadingDialogFactory;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentsClient;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.TradeRecyclerViewHolder;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.trade.kit.core.widget.IBasicWidgetFactory;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.utils.GooglePayHelper;
import com.zalnotra.android.trade.kit.widget.PaymentLoadingDialog;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.internal.utility.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentFragment extends LazLoadingFragment implements IPaymentPage {

  private static final String TAG = "PaymentFragment";
  /**
   * Substrings searched for in the spm parameter. A match names the source page in getFromPage and
   * suppresses the backUrl redirect in backClick and close.
   */
  private static final String SPM_ORDER_LIST = "order_list";
  private static final String SPM_ORDER_DETAIL = "order_details";

  /**
   * Stays true unless the deep link's wrapped URL carries nativeFullScreen=true. Full-screen mode
   * hides the close icon and keeps the back icon visible.
   */
  private boolean isPopup = true;
  private ArisePaymentEngine mEngine;
  private LinearLayoutManager mLayoutManager;
  private CommonDxRecyclerAdapter mComponentAdapter;
  private RelativeLayout layoutPaymentHeader;
  private IconFontTextView arisePaymentBackIcon;
  private IconFontTextView arisePaymentCloseIcon;
  private FontTextView arisePaymentTitle;
  private CoordinatorLayout layoutPaymentBody;
  private RecyclerView mRecyclerView;
  private LinearLayout containerPaymentStickBottom;
  private RetryLayoutView retryLayoutView;
  /**
   * Replaced by onNewIntent, which carries forward the empty fields from the previous value and
   * always keeps the previous cashier.
   */
  private IntentData intentData;
  /**
   * Dialog used only by showDdcDialog and dismissDdcDialog; it is created once and reused.
   */
  private PaymentLoadingDialog mPaymentLoadingDialog;
  /**
   * Generic loading widget created lazily by showLoading and cleared in onDestroy.
   */
  private BasicWidget mLoadingDialog;
  /**
   * Looked up from the activity after each body refresh, and null until then. Its checked state
   * becomes is_save_card when the add-card flow saves a card.
   */
  private CheckBox checkboxMakedef;

  private LocalBroadcastManager localBroadcastManager;
  private IntentFilter filter;

  private PaymentsClient paymentsClient;

  /**
   * Registered in onCreate for the paypal_result_second action. On a success result it copies
   * tokens, email and country from the extras into the CALL_THIRD_SDK component, then posts event
   * 90000 carrying the placeOrder component from the same bundle.
   */
  private BroadcastReceiver receiver =
      new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
          com.taobao.tao.messagekit.core.a_2.b = false;
          if ("paypal_result_second".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // Without extras there is neither a placeOrder component nor any tokens, so nothing is
            // posted and no message is shown.
            if (bundle == null) {
              return;
            }
            if ("success".equals(intent.getStringExtra("paypal_result_second"))) {
              ArisePaymentBaseComponent placeOrder = null;
              // instanceof also rejects a missing entry, so an absent placeOrder returns here
              // before the adapter is scanned.
              if (bundle.getSerializable("placeOrder") instanceof ArisePaymentBaseComponent) {
                placeOrder = (ArisePaymentBaseComponent) bundle.getSerializable("placeOrder");
              }
              else {
                return;
              }
              ArisePaymentBaseComponent callThirdSdk = null;
              // The loop does not break, so if several components carry the CALL_THIRD_SDK tag,
              // the last one in adapter order receives the fields.
              for (int j = 0; j < mComponentAdapter.getItemCount(); j++) {
                Component component = mComponentAdapter.getComponent(j);
                if (ComponentTag.CALL_THIRD_SDK.desc.equals(component.getTag())) {
                  callThirdSdk = (ArisePaymentBaseComponent) component;
                }
              }
              if (callThirdSdk == null || placeOrder == null) {
                return;
              }
              // Each field is written only when non-empty, leaving any earlier value in the
              // component otherwise. email is stored as accountDisplayName and countryCode as
              // countryIssue.
              if (!TextUtils.isEmpty(bundle.getString("paymentNonceToken"))) {
                callThirdSdk.writeField(
                        "paymentExtraFieldMap", "paymentNonceToken", bundle.getString("paymentNonceToken"));
              }
              if (!TextUtils.isEmpty(bundle.getString("paymentAuthToken"))) {
                callThirdSdk.writeField(
                        "paymentExtraFieldMap", "paymentAuthToken", bundle.getString("paymentAuthToken"));
              }
              if (!TextUtils.isEmpty(bundle.getString("email"))) {
                callThirdSdk.writeField("paymentExtraFieldMap", "accountDisplayName", bundle.getString("email"));
              }
              if (!TextUtils.isEmpty(bundle.getString("countryCode"))) {
                callThirdSdk.writeField("paymentExtraFieldMap", "countryIssue", bundle.getString("countryCode"));
              }
              // The queued event carries the placeOrder instance read from the bundle, not a
              // component looked up in the adapter.
              mEngine
                      .getEventCenter()
                      .postQueued(
                              LazEvent.Builder.of(90000, getActivity())
                                      .setData(placeOrder)
                                      .build());
            } else {
              // Any result other than success passes the bundle's exception string to
              // AppUtils.showTextToast.
              androidx.savedstate.AppUtils.showTextToast(getActivity(), bundle.getString("exception"));
            }
          }
        }
      };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i("AriseDebug", "ArisePaymentFragment onCreate");
    // intentData must be set before initEngine, which picks the ultron engine from
    // intentData.cashier.
    intentData = IntentData.from(getActivity().getIntent());
    Uri uri = getActivity().getIntent().getData();
    // Deep links in the "zaldelio" scheme wrap the real page URL in __original_url__. The wrapped
    // URL is decoded and checked for the nativeFullScreen flag.
    if(uri != null && ("zaldelio".equals(uri.getScheme()) && !TextUtils.isEmpty(uri.getQueryParameter("__original_url__")))) {
      uri = Uri.parse(Uri.decode(uri.getQueryParameter("__original_url__")));
      if("true".equals(uri.getQueryParameter("nativeFullScreen"))){
        isPopup = false;
      }
    }
    // The engine must exist before onViewCreated, which builds the adapter from it.
    // registerBroadcastReceiver needs the activity, which is attached by onCreate.
    initEngine();
    registerBroadcastReceiver();
    if (com.taobao.tao.messagekit.core.a_2.b) {
      String bizName = getTradeBizName();
      com.taobao.tao.messagekit.core.a_2.s(bizName);
    }

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_arise_payment, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
    layoutPaymentHeader = contentView.findViewById(R.id.layout_payment_header);
    arisePaymentBackIcon = contentView.findViewById(R.id.arise_payment_back_icon);
    arisePaymentCloseIcon = contentView.findViewById(R.id.arise_payment_close_icon);
    arisePaymentTitle = contentView.findViewById(R.id.arise_payment_title);
    layoutPaymentBody = contentView.findViewById(R.id.layout_payment_body);
    mRecyclerView = contentView.findViewById(R.id.recycler_arise_payment);
    containerPaymentStickBottom = contentView.findViewById(R.id.container_payment_stick_bottom);
    retryLayoutView = contentView.findViewById(R.id.retry_layout_view);

    // initView needs the views bound above and mEngine from onCreate. onNewIntent then re-reads
    // the activity intent and starts the first data request.
    initView(contentView);
    onNewIntent(getActivity().getIntent());
  }

  /**
   * When the engine has a pay-method component, back is delegated: the component gets back=true
   * and is posted as event 90000, and the activity stays open. Otherwise the activity finishes,
   * first opening backUrl for the Tradition cashier unless spm points at the order list or order
   * detail.
   */
  private void backClick() {
    PaymentTrackUtils.trackPaymentAddCardLeave(getFromPage());
    boolean needFinish = true;
    PayMethodComponent payMethodComponent = mEngine.getPayMethodComponent();
    if (payMethodComponent != null) {
      payMethodComponent.writeField("back", "true");
      mEngine
              .getEventCenter()
              .postQueued(
                      LazEvent.Builder.of(90000, getActivity())
                              .setData(payMethodComponent)
                              .build());
      needFinish = false;
    }
    // getActivity is null once the fragment is detached, and then nothing is finished.
    if (needFinish && null != getActivity()) {
      if (Cashier.Tradition.equals(intentData.cashier)) {
        String backUrl = intentData.backUrl;
        String spm = getSpm();
        boolean isIntercept =
                !TextUtils.isEmpty(spm) && (spm.contains(SPM_ORDER_LIST) || spm.contains(SPM_ORDER_DETAIL));
        if (!isIntercept && !TextUtils.isEmpty(backUrl)) {
          mEngine.getRouter(PaymentRouter.class).openUrlWithBundle(getActivity(), null, intentData.backUrl);
        }
      }
      getActivity().finish();
    }
  }

  /**
   * Returns the spm entry of the intent params, or null when intentData or its params are absent.
   * The cast assumes the value is a String.
   */
  private String getSpm() {
    if (intentData != null && intentData.params != null) {
      String spm = (String) intentData.params.get("spm");
      android.taobao.windvane.extra.uc.a_2.b("spm:", spm, TAG);
      return spm;
    }
    return null;
  }

  /**
   * A null intentData or the Mini cashier selects IndependenceCashierEngine; every other cashier
   * selects CashierEngine. The remaining parts of the config are the same for both.
   */
  private void initEngine() {
    TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
    builder.setUltronEngine(this.intentData != null && !Cashier.Mini.equals(intentData.cashier) ? new CashierEngine() : new IndependenceCashierEngine());
    builder.setComponentListeners(new PaymentInterceptComponent());
    builder.setComponentMapping(new PaymentComponentMapping());
    builder.setSegmentFilter(new android.taobao.windvane.util.CommerceUtils());
    // showLoading asks this factory for its widget and falls back to a ProgressDialogWidget when
    // it returns null.
    builder.setWidgetFactory(new LoadingDialogFactory());
    builder.setRouter(new PaymentRouter());

    mEngine = new ArisePaymentEngine(this, new TradeEngineConfig(builder));
  }

  private void initView(View contentView) {
    mLayoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(mLayoutManager);
    mComponentAdapter = new CommonDxRecyclerAdapter(getActivity(), mEngine);
    mRecyclerView.setAdapter(mComponentAdapter);
    // Touching the list moves focus to the RecyclerView and clears any focused child. Returning
    // false lets the touch still reach the list for scrolling.
    mRecyclerView.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            mRecyclerView.requestFocus();
            if (mRecyclerView.getFocusedChild() != null) {
              mRecyclerView.getFocusedChild().clearFocus();
            }
            return false;
          }
        });
    arisePaymentCloseIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // close(false) may open backUrl before finishing, unlike the no-argument close(), which
        // passes true.
        close(false);
      }
    });
    arisePaymentBackIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        backClick();
      }
    });
    // Full-screen pages swap the close icon for a back icon sized at 24 adapted pixels.
    if (!isPopup) {
      arisePaymentCloseIcon.setVisibility(View.GONE);
      arisePaymentBackIcon.setVisibility(View.VISIBLE);
      arisePaymentBackIcon.setText(getActivity().getResources().getString(R.string.laz_trade_icon_back));
      arisePaymentBackIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,
              ScreenUtils2.getAdaptDimensionPixelSize(getActivity(), 24));
    }
    arisePaymentTitle.setText(R.string.payment_title);
  }

  /**
   * Checks in this order: order list match, then order detail match, then the activity's page name
   * if it provides one, else the empty string.
   */
  private String getFromPage() {
    String spm = getSpm();
    if (!TextUtils.isEmpty(spm)) {
      if (spm.contains(SPM_ORDER_LIST)) {
        return SPM_ORDER_LIST;
      }else if (spm.contains(SPM_ORDER_DETAIL)) {
        return SPM_ORDER_DETAIL;
      }
    }
    if(getActivity() instanceof PageNameProvider) {
      return ((PageNameProvider)getActivity()).getPageName();
    }
    return "";
  }

  /**
   * Called from onViewCreated with the activity intent, and publicly for later intents. The new
   * IntentData takes the previous checkoutOrderId, backUrl and entranceName wherever it leaves
   * them empty, and always takes the previous cashier, so it keeps matching the engine chosen in
   * initEngine.
   */
  public void onNewIntent(Intent newIntent) {
    IntentData originIntent = this.intentData;
    this.intentData = IntentData.from(newIntent);
    if(originIntent != null) {
      if(TextUtils.isEmpty(this.intentData.checkoutOrderId)) {
        this.intentData.checkoutOrderId = originIntent.checkoutOrderId;
      }
      if(TextUtils.isEmpty(this.intentData.backUrl)) {
        this.intentData.backUrl = originIntent.backUrl;
      }
      if(TextUtils.isEmpty(this.intentData.entranceName)) {
        this.intentData.entranceName = originIntent.entranceName;
      }
      this.intentData.cashier = originIntent.cashier;
    }
    mEngine.setIntentData(this.intentData);
    // Any value other than the exact string true disables Google Pay; when the key is absent the
    // default is true.
    String enablePay = OrangeConfig.getInstance().getConfig("arise_trade_config", "enable_google_pay", "true");

    if ("true".equals(enablePay)) {
      PaymentTrackUtils.trackPaymentEvent("payment_page", "google_pay_init", null);
      paymentsClient = GooglePayHelper.createPaymentsClient(getActivity());

      // The first data request waits for this asynchronous readiness check. Both outcomes call
      // startEngine, so the page still loads when the check fails, with enableGooglepay=false.
      GooglePayHelper.checkReadyToPay(paymentsClient, getActivity(), new OnCompleteListener<Boolean>() {
        @Override
        public void onComplete(@NonNull Task<Boolean> task) {
          if (task.isSuccessful()) {
            PaymentTrackUtils.trackPaymentEvent("payment_page", "google_pay_init_success", null);
            startEngine(Boolean.TRUE.equals(task.getResult()));
          } else {
            task.getException();
            PaymentTrackUtils.trackPaymentEvent("payment_page", "google_pay_init_failed", null);
            startEngine(false);
          }
        }
      });
    } else {
      // Without Google Pay the params are sent unchanged, with no enableGooglepay entry.
      mEngine.requestData(PaymentHelper.mapToBundle(intentData.params));
    }
  }

  /**
   * Adds enableGooglepay as the string true or false, creating the map when absent, and stores the
   * map back so a later retry from showError sends the same flag. Does nothing once onDestroy has
   * cleared mEngine, for example if the readiness callback arrives after destruction.
   */
  public void startEngine(boolean enableGooglePay) {
    if (mEngine != null) {
      Map<String, Object> params = intentData.params;
      if (params  == null) {
        params = new HashMap<>();
      }
      params.put("enableGooglepay", enableGooglePay? "true" : "false");
      this.intentData.params = params;
      mEngine.requestData(PaymentHelper.mapToBundle(params));
    }
  }

  /**
   * Other request codes go to the base fragment and then to the engine. For Google Pay, only
   * RESULT_OK continues the order: the token is set on the PLACE_ORDER component, which is posted
   * as event 90000. Cancel and error results are only tracked.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 991 is the request code of the Google Pay payment sheet
    if (requestCode != 991) {
      super.onActivityResult(requestCode, resultCode, data);
      mEngine.onActivityResult(requestCode, resultCode, data);
    } else if (resultCode == Activity.RESULT_OK) {
      String token = GooglePayHelper.getTokenFromIntent(data);
      PlaceOrderComponent placeOrder =
          (PlaceOrderComponent)
              mEngine
                  .getUltron(CashierEngine.class)
                  .findComponentByTag(ComponentTag.PLACE_ORDER.desc);
      // If no PLACE_ORDER component is found, the token is dropped and the success event is not
      // tracked.
      if (placeOrder != null) {
        placeOrder.setExternalToken(token);
        mEngine
            .getEventCenter()
            .postQueued(
                LazEvent.Builder.of(90000, getActivity())
                    .setData(placeOrder)
                    .build());

        PaymentTrackUtils.trackPaymentEvent("payment_page", "google_pay_request_ok", null);
      }
    } else if (resultCode == Activity.RESULT_CANCELED) {
      PaymentTrackUtils.trackPaymentEvent("payment_page", "google_pay_request_cancel", null);
    } else if (resultCode == AutoResolveHelper.RESULT_ERROR) {
      Status status = AutoResolveHelper.getStatusFromIntent(data);
      HashMap<String, String> props = new HashMap<>();
      // When status is null, the error event is tracked with an empty props map.
      if (status != null) {
        props.put("status", status.getStatusMessage());
      }
      PaymentTrackUtils.trackPaymentEvent("payment_page", "google_pay_request_error", props);
    }
  }

  /**
   * Acts on the first component in adapter order tagged ADD_CARD or CALL_THIRD_SDK, tracks 25004
   * or 25002 for it, and returns. With neither tag present, it tracks 25002 and takes exactly one
   * path: the b_2.a event, Klarna pre-authorisation, or event 90000. An empty adapter skips
   * tracking and posts 90000 directly.
   */
  @Override
  public void onPlaceOrderClick(PlaceOrderComponent placeOrderComponent) {
    if (mComponentAdapter.getItemCount() != 0) {
      // Order decides the route. For example, components [X, CALL_THIRD_SDK, ADD_CARD] go to
      // handleCallThirdSdk because that tag is met first.
      for (int pos = 0; pos < mComponentAdapter.getItemCount(); pos++) {
        Component component = mComponentAdapter.getComponent(pos);
        if (ComponentTag.ADD_CARD.desc.equals(component.getTag())) {
          handleAddCardGetToken(pos, placeOrderComponent);
          mEngine.getEventCenter().postQueued(TrackEvent.Builder.create(mEngine.getPageTrackKey(), 25004).setPageName("payment_page").setComponent(placeOrderComponent).build());
          return;
        } else if (ComponentTag.CALL_THIRD_SDK.desc.equals(component.getTag())) {
          handleCallThirdSdk(component, placeOrderComponent);
          mEngine.getEventCenter().postQueued(TrackEvent.Builder.create(mEngine.getPageTrackKey(), 25002).setComponent(placeOrderComponent).setPageName("payment_page").build());
          return;
        }
      }
      mEngine.getEventCenter().postQueued(TrackEvent.Builder.create(mEngine.getPageTrackKey(), 25002).setComponent(placeOrderComponent).setPageName("payment_page").build());
      // isNeedDdc is checked before isNeedKlarnaPreAuth, so a component needing both only gets the
      // DDC event.
      if (placeOrderComponent.isNeedDdc()) {
        mEngine
            .getEventCenter()
            .postQueued(
                LazEvent.Builder.of(com.ali.ha.fulltrace.b_2.a, getActivity())
                    .setData(placeOrderComponent)
                    .build());
      } else if (placeOrderComponent.isNeedKlarnaPreAuth()) {
        new KlarnaManager(mEngine, 90000).startAuth(placeOrderComponent);
      } else {
        mEngine
            .getEventCenter()
            .postQueued(
                LazEvent.Builder.of(90000, getActivity())
                    .setData(placeOrderComponent)
                    .build());
      }
    } else {
      mEngine
          .getEventCenter()
          .postQueued(
              LazEvent.Builder.of(90000, getActivity())
                  .setData(placeOrderComponent)
                  .build());
    }
  }

  /**
   * An empty title falls back to the payment_title string. The back icon is hidden only in popup
   * mode without a pay-method component, the same case in which backClick would finish the page.
   */
  @Override
  public void refreshPageHeader(RootComponent pageComponent) {
    if (TextUtils.isEmpty(pageComponent.getTitle())) {
      arisePaymentTitle.setText(R.string.payment_title);
    } else {
      arisePaymentTitle.setText(pageComponent.getTitle());
    }
    PayMethodComponent payMethodComponent = mEngine.getPayMethodComponent();
    arisePaymentBackIcon.setVisibility(
            (payMethodComponent == null && isPopup) ? View.GONE : View.VISIBLE);
  }

  /**
   * Empty; list contents arrive through refreshPageBody instead.
   */
  public void refreshList() {
  }

  /**
   * A non-empty list replaces the sticky views. A null or empty list only hides the container and
   * leaves its old children attached.
   */
  @Override
  public void refreshStickBottom(List<View> list) {
    if (list != null && list.size() > 0) {
      containerPaymentStickBottom.removeAllViews();
      containerPaymentStickBottom.setVisibility(View.VISIBLE);
      for (View v : list) {
        containerPaymentStickBottom.addView(v);
      }
    } else {
      containerPaymentStickBottom.setVisibility(View.GONE);
    }

    // A one-shot layout listener pads the body's bottom by the container's measured height, so the
    // body's content ends above it. For example, a 150 px container gives 150 px of bottom
    // padding; a hidden container resets the padding to zero.
    containerPaymentStickBottom
            .getViewTreeObserver()
            .addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                      @Override
                      public void onGlobalLayout() {
                        // Removed first so it runs for a single layout pass; each call to
                        // refreshStickBottom registers a new listener.
                        containerPaymentStickBottom
                                .getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);

                        int headerHight = containerPaymentStickBottom.getHeight();
                        if (headerHight > 0) {
                          layoutPaymentBody.setPadding(0, 0, 0, headerHight);
                        }
                        if (containerPaymentStickBottom.getVisibility() == View.GONE) {
                          layoutPaymentBody.setPadding(0, 0, 0, 0);
                        }
                      }
                    });
  }

  @Override
  public void showError(String title, String message, String icon, String primaryBtnText, String primaryBtnAction) {
    layoutPaymentBody.setVisibility(View.INVISIBLE);
    // Retry resends the current intentData params, including any enableGooglepay flag that
    // startEngine added.
    retryLayoutView.setOnRetryListener(
            new RetryLayoutView.RetryListener() {
              @Override
              public void onRetry() {
                if (mEngine != null) {
                  mEngine.requestData(PaymentHelper.mapToBundle(intentData.params));
                }
              }
            });
    retryLayoutView.showError(
            new ErrorInfo(
                    null, message, null, true, primaryBtnText, icon, primaryBtnAction));

    // Any loading widget from showLoading is dismissed once the error is on screen.
    dismissLoading();
  }

  /**
   * Hides the retry view and shows the body again, so a successful retry after showError restores
   * the list.
   */
  @Override
  public void refreshPageBody(List<Component> componentList) {
    if (retryLayoutView != null) {
      if (retryLayoutView.getVisibility() == View.VISIBLE) {
        retryLayoutView.hide();
      }
    }
    layoutPaymentBody.setVisibility(View.VISIBLE);
    // Each valid toast component with text is shown once as a long toast and then marked invalid,
    // so the same component passed in a later refresh does not toast again.
    for (Component component : componentList) {
      if (component instanceof LazToastComponent) {
        if (!((LazToastComponent) component).isInvalid()
                && !TextUtils.isEmpty(((LazToastComponent) component).getText())) {
          ToastBuilder builder = new ToastBuilder();
          builder.setDuration(Toast.LENGTH_LONG);
          builder.setMessage(((LazToastComponent) component).getText());
          builder.setIconType(((LazToastComponent) component).getToastType());
          builder.build(LazGlobal.application).show(null);
          ((LazToastComponent) component).setInvalid(true);
        }
      }
    }
    mComponentAdapter.setData(componentList);
    // Posted so the lookup runs after the new data has been handed to the list. Only the first
    // view with that id in the activity is kept.
    if (mRecyclerView != null) mRecyclerView.post(() -> {
      if (getActivity() != null) {
        checkboxMakedef = getActivity().findViewById(R.id.checkbox_makedef);
      }
    });
  }

  /**
   * Works only while the add-card row is laid out: findViewHolderForAdapterPosition returns null
   * otherwise, and then no card is saved. is_save_card is left out of extra when the checkbox was
   * never found.
   */
  private void handleAddCardGetToken(int pos, PlaceOrderComponent placeOrderComponent) {
    if (pos < 0) {
      return;
    }
    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
    if (viewHolder instanceof TradeRecyclerViewHolder) {
      AbsLazTradeViewHolder absLazTradeViewHolder = ((TradeRecyclerViewHolder) viewHolder).getViewHolder();
      if (absLazTradeViewHolder instanceof AddCardViewHolder) {
        JSONObject extra = new JSONObject();
        if (null != checkboxMakedef) {
          extra.put("is_save_card", checkboxMakedef.isChecked());
        }
        ((AddCardViewHolder) absLazTradeViewHolder).saveCard(placeOrderComponent, extra, null);
      }
    }
  }

  /**
   * CARD_GOOGLE_PAY opens the Google Pay sheet with the client created in onNewIntent, and its
   * result returns in onActivityResult. Any other channel opens ArisePaypalActivity with both
   * components in the extras. WALLET_PAYPAL_PAYLATER also adds the action type, the SDK token from
   * paymentExtraFieldMap when present, and the amount and currency.
   */
  private void handleCallThirdSdk(Component component, PlaceOrderComponent placeOrderComponent) {
    if (ComponentTag.CALL_THIRD_SDK.desc.equals(component.getTag())) {
      String channelCode = component.getFields().getString("channelCode");
      if ("CARD_GOOGLE_PAY".equals(channelCode)) {
        PaymentTrackUtils.trackPaymentEvent("payment_page", "google_pay_request_payment", null);
        GooglePayHelper.startPayment(paymentsClient, getActivity(), placeOrderComponent.getPayAmount(), placeOrderComponent.getMerchantName(), placeOrderComponent.getPayCurrency());
      } else {
        Intent intent = new Intent(getActivity(), ArisePaypalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("callThirdSdk", component);
        // The receiver reads the placeOrder key back when the success broadcast arrives.
        bundle.putSerializable("placeOrder", placeOrderComponent);
        bundle.putBoolean("isBound", component.getFields().getBoolean("isBound"));
        if ("WALLET_PAYPAL_PAYLATER".equals(channelCode)) {
          bundle.putString("actionType", "paylaterPlaceOrderAndCallSdk");
          if (null != component.getFields().getJSONObject("paymentExtraFieldMap")) {
            bundle.putString("token", component.getFields().getJSONObject("paymentExtraFieldMap").getString("paymentOptionSdkToken"));
          }
          bundle.putString("payAmount", placeOrderComponent.getPayAmount());
          bundle.putString("payCurrency", placeOrderComponent.getPayCurrency());
        }
        bundle.putString("from", "payment_page");
        com.taobao.tao.messagekit.core.a_2.b = true;
        intent.putExtras(bundle);
        startActivity(intent);
      }
    }
  }

  /**
   * Goes through getPageContext, which is getActivity, so this must run while attached, as in
   * onCreate. onDestroy unregisters the receiver.
   */
  private void registerBroadcastReceiver() {
    localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
    filter = new IntentFilter();
    filter.addAction("paypal_result_second");
    localBroadcastManager.registerReceiver(receiver, filter);
  }

  private void unregisterBroadcastReceiver() {
    if (localBroadcastManager != null) {
      localBroadcastManager.unregisterReceiver(receiver);
    }
  }

  @Override
  public void close() {
    close(true);
  }

  /**
   * With isPageFinish false, the Tradition cashier opens its backUrl first, unless spm points at
   * the order list or order detail. The activity finishes afterwards in every case.
   */
  @Override
  public void close(boolean isPageFinish) {
    PaymentTrackUtils.trackPaymentAddCardLeave(getFromPage());
    String spm = getSpm();
    boolean isIntercept = !TextUtils.isEmpty(spm) && (spm.contains(SPM_ORDER_LIST) || spm.contains(SPM_ORDER_DETAIL));
    if (!isIntercept && !isPageFinish) {
      if (Cashier.Tradition.equals(intentData.cashier) && !TextUtils.isEmpty(intentData.backUrl)) {
        mEngine.getRouter(PaymentRouter.class).openUrlWithBundle(getActivity(), null, intentData.backUrl);
      }
    }
    getActivity().finish();
  }

  @Override
  public String getTradeBizName() {
    return "ArisePayment";
  }

  @Override
  public ViewGroup getBottomContainer() {
    return containerPaymentStickBottom;
  }

  @Override
  public void showTips(String localizedStr, String msg) {
  }

  @Override
  public void removeComponent(Component component) {
  }

  public void removeComponentByComponentId(String componentId) {
  }

  /**
   * Returns early when the fragment is detached or the activity is finishing. The ordinary loading
   * widget is dismissed first so only one indicator shows, and the DDC dialog is created once and
   * then reused.
   */
  @Override
  public void showDdcDialog(boolean isCancel, String path, String text) {
    Log.i(TAG, "showDdcDialog---jsonFileName:" + path + "---text:" + text);
    if (isDetached()) {
      return;
    }
    if (getActivity() != null && getActivity().isFinishing()) {
      return;
    }
    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();
    }
    if (mPaymentLoadingDialog == null) {
      mPaymentLoadingDialog = new PaymentLoadingDialog(getActivity());
    }
    mPaymentLoadingDialog.setCancelable(isCancel);
    mPaymentLoadingDialog.showLoading(text, path);
  }

  @Override
  public void dismissDdcDialog() {
    if (mPaymentLoadingDialog != null) {
      mPaymentLoadingDialog.dismiss();
    }
  }

  /**
   * Creates the widget lazily on first use and reuses it after that. If the engine has no widget
   * factory, nothing is shown and mLoadingDialog stays null.
   */
  @Override
  public void showLoading() {
    if (mLoadingDialog == null) {
      IBasicWidgetFactory widgetFactory = mEngine.getWidgetFactory();
      if (null == widgetFactory) {
        return;
      }
      mLoadingDialog = widgetFactory.createWidget(getActivity());
      if (null == mLoadingDialog) {
        mLoadingDialog = new BasicWidget.ProgressDialogWidget(getActivity());
      }
    }
    mLoadingDialog.show();
  }

  @Override
  public void dismissLoading() {
    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();
    }
  }

  @Override
  public Context getPageContext() {
    return getActivity();
  }

  /**
   * The leave event is tracked before teardown, while getFromPage can still read the activity.
   * Afterwards mEngine is null, which startEngine and the retry listener check for.
   */
  @Override
  public void onDestroy() {
    PaymentTrackUtils.trackPaymentAddCardLeave(getFromPage());
    super.onDestroy();
    unregisterBroadcastReceiver();
    if (mEngine != null) {
      mEngine.release();
    }
    mEngine = null;
    mLoadingDialog = null;
  }

  /**
   * Not a Fragment callback, so it takes effect only if the host activity forwards key events
   * here. Other keys return false so the host handles them.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // BACK is consumed here so backClick decides whether the page
    // finishes.
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      backClick();
      return true;
    }
    return false;
  }

  /**
   * Requires the fragment to be attached, since getActivity is dereferenced directly.
   */
  public Intent getIntent() {
    return getActivity().getIntent();
  }

}
